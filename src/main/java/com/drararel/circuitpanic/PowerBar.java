package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

/**
 * The story level's progress bar. It follows the surge generator by itself: the fill is the share
 * of the level's surges that have come and gone, empty at the start and full once none remain
 * queued or on the wires, which is when the round ends.
 */
public class PowerBar extends GameObject
{
	static final float BAR_X = 1100f, BAR_Y = 690f;
	
	StaticAsset frame, fill;
	
	public PowerBar(VSpriteSheet gui)
	{
		frame = new StaticAsset(gui.getSprite("power_frame"));
		fill = new StaticAsset(gui.getSprite("power_fill"));
		frame.setPosition(0, BAR_X, BAR_Y, 1);
		
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 1);
	}
	
	/**
	 * Sets the fill from the surge generator. For example, with 20 surges in the level, 5 still to
	 * come and 1 on a wire, the bar is 70% full.
	 */
	public void displayBar()
	{
		float progress = 0f;
		int initial = Game.surgeGenerator.initialSurges;
		
		// With no surges in the level the bar stays empty and nothing is divided by 0.
		if(initial > 0)
		{
			// A negative remaining count is taken as 0 so the bar cannot overfill.
			int done = initial - Math.max(Game.surgeGenerator.surgesRemaining, 0) - Game.surgeGenerator.activeSurges.size();
			progress = Math.min(Math.max(done / (float)initial, 0f), 1f);
		}
		
		// The fill keeps its left end where a full fill starts.
		float fullWidth = fill.sprite.spriteWidth;
		fill.setWidths(0, fullWidth * progress, fill.sprite.spriteHeight);
		// For example, a 200-wide fill at 50% is 100 wide and centred at 1050, so its left edge
		// stays at 1000.
		fill.setPosition(0, BAR_X - fullWidth / 2 + fullWidth * progress / 2, BAR_Y, 1);
	}
	
	@Override
	public void tick(float delta)
	{
		displayBar();
	}
	
	@Override
	public void render()
	{
		frame.render();
		fill.render();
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
	
	@Override
	public void reset()
	{
		// Refreshed at once so a restart does not show the last round's fill.
		displayBar();
		removeFromWorld = false;
	}
	
	@Override
	public void destroy()
	{
		frame.destroy();
	}
	
	@Override
	public void rebuild()
	{
		frame.rebuild();
	}
	
	@Override
	public void closing()
	{
		frame.closing();
	}
}
