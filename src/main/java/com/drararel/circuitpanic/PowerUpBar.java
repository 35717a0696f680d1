package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

/**
 * Runs the timed power-up effects and shows the time each has left. The clock slows the world
 * (Game.timeModifier below 1; the birds undo it in their own tick), the energy drink speeds up all
 * the birds (their timeModifier above 1). Row 0 is the clock and row 1 the energy drink; each row
 * (icon, frame and a fill that shrinks to the left) shows only while its effect runs.
 */
public class PowerUpBar extends GameObject
{
	public static final float SLOW_TIME_MODIFIER = 0.5f, SPEED_BOOST_MODIFIER = 1.5f, EFFECT_TIME = 8f;
	static final float ICON_X = 40f, BAR_X = 160f;
	static final float[] ROW_Y = {690f, 650f};
	
	/** Real seconds left of each effect, 0 when it is off. */
	public float slowTimeLeft = 0f, speedBoostLeft = 0f;
	
	StaticAsset[] icons = new StaticAsset[2], frames = new StaticAsset[2], fills = new StaticAsset[2];
	
	public PowerUpBar(VSpriteSheet gui)
	{
		icons[0] = new StaticAsset(gui.getSprite("powerup_clock"));
		icons[1] = new StaticAsset(gui.getSprite("powerup_speed"));
		
		for(int i = 0; i < 2; i++)
		{
			frames[i] = new StaticAsset(gui.getSprite("powerup_frame"));
			fills[i] = new StaticAsset(gui.getSprite("powerup_fill"));
			icons[i].setPosition(0, ICON_X, ROW_Y[i], 1);
			frames[i].setPosition(0, BAR_X, ROW_Y[i], 1);
		}
		
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 1);
	}
	
	/**
	 * Shows each row whose effect runs, with its fill cut to the share of EFFECT_TIME left.
	 */
	public void displayBar()
	{
		float[] left = {slowTimeLeft, speedBoostLeft};
		
		for(int i = 0; i < 2; i++)
		{
			// A row is hidden once its time reaches 0.
			icons[i].visible = frames[i].visible = fills[i].visible = left[i] > 0;
			
			// The fill keeps its left end where a full fill starts.
			float fullWidth = fills[i].sprite.spriteWidth;
			// Capped at 1 so the fill is never wider than the full sprite.
			float width = fullWidth * Math.min(left[i] / EFFECT_TIME, 1f);
			fills[i].setWidths(0, width, fills[i].sprite.spriteHeight);
			// For example, a 200-wide fill with 2 of 8 s left is 50 wide and centred at 85,
			// keeping its left edge at 60.
			fills[i].setPosition(0, BAR_X - fullWidth / 2 + width / 2, ROW_Y[i], 1);
		}
	}
	
	/** Starts the clock's slow time, or gives it its full time again. */
	public void slowTime()
	{
		slowTimeLeft = EFFECT_TIME;
		// A second clock restarts the full 8 s; it does not add to the time left.
		Game.timeModifier = SLOW_TIME_MODIFIER;
		displayBar();
	}
	
	/** Starts the energy drink's speed boost for all three birds, or gives it its full time again. */
	public void speedBoost()
	{
		speedBoostLeft = EFFECT_TIME;
		setBirdsModifier(SPEED_BOOST_MODIFIER);
		displayBar();
	}
	
	private void setBirdsModifier(float modifier)
	{
		// This overwrites each bird's modifier, so ending the boost sets 1 whatever it held
		// before.
		Game.regularRob.timeModifier = Game.grumpyGus.timeModifier = Game.lankyLarry.timeModifier = modifier;
	}
	
	@Override
	public void tick(float delta)
	{
		// delta comes scaled by Game.timeModifier; the effects last real seconds.
		delta = delta / Game.timeModifier;
		
		if(slowTimeLeft > 0)
		{
			slowTimeLeft -= delta;
			if(slowTimeLeft <= 0)
			{
				slowTimeLeft = 0;
				// The world speed comes back and the clock sound plays only when the effect runs
				// out, never on reset.
				Game.timeModifier = 1f;
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Clock", 0.3f, 0);
			}
		}
		
		if(speedBoostLeft > 0)
		{
			speedBoostLeft -= delta;
			if(speedBoostLeft <= 0)
			{
				speedBoostLeft = 0;
				setBirdsModifier(1f);
			}
		}
		
		displayBar();
	}
	
	@Override
	public void render()
	{
		for(int i = 0; i < 2; i++)
		{
			frames[i].render();
			fills[i].render();
			icons[i].render();
		}
	}
	
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}
	
	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {}
	
	@Override
	public void setWidths(int instanceNum, float x, float y) {}
	
	@Override
	public void addInstance(float x, float y, float layer) {}
	
	@Override
	public void removeInstance(int instanceNum) {}
	
	@Override
	public void setRotation(int instanceNum, float angle) {}
	
	@Override
	public void setAlpha(int instanceNum, float alpha) {}
	
	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}
	
	/**
	 * Ends both effects without a sound.
	 */
	@Override
	public void reset()
	{
		Game.timeModifier = 1f;
		setBirdsModifier(1f);
		slowTimeLeft = speedBoostLeft = 0;
		displayBar();
		removeFromWorld = false;
	}
	
	@Override
	public void destroy()
	{
		// Leaving the level must not leave the menus in slow time.
		Game.timeModifier = 1f;
		frames[0].destroy();
	}
	
	@Override
	public void rebuild()
	{
		frames[0].rebuild();
	}
	
	@Override
	public void closing()
	{
		frames[0].closing();
	}
}
