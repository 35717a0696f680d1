/*
 * Draws one unlock banner with its text. The banner slides up from below the bottom edge at up to
 * 15 units per tick, holds there for TIME_TO_DISPLAY, then slides back out and hands control to
 * UnlockDisplay, which shows the next queued banner. moveBy is overridden so the sprite and text
 * move together, which lets tick read the text's position as the banner's.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSprite;

public class UnlockBanner extends StaticAsset {

	/**
	 * The hold time is compared against timeElapsed, which counts elapsed values after
	 * Game.timeModifier is divided out.
	 */
	final float TIME_TO_DISPLAY = 4;
	float timeElapsed = 0;
	/**
	 * direction is 1 while sliding in and -1 once the banner has arrived.
	 */
	int direction = 1;
	private VText bannerText;
	
	public UnlockDisplay.BannerType currentType;
	
	public UnlockBanner(UnlockDisplay.BannerType type, VSprite banner, String strToDisplay, int layer)
	{
		super(banner);
		currentType = type;
		bannerText = new VText(VGLRenderer.nexaLight, 5);
		bannerText.setWidths(0, 40, 45);
		bannerText.setDisplayString(strToDisplay);
		bannerText.multiplyColor = 1;
		if(type == UnlockDisplay.BannerType.Objective)
			bannerText.color = new VCoord(1,1,1);
		else
			bannerText.color = new VCoord(0.06f,0.36f,0.39f);
		// The spriteWidth factors cancel, so the banner is 1.2 times the text length wide and 1.2
		// times the scaled font cell high. For example, text 300 long gives a width of 360.
		setWidths(0, (banner.spriteWidth*(bannerText.getLength(strToDisplay)/banner.spriteWidth)*1.2f), banner.spriteHeight*((bannerText.font.cellHeight*bannerText.scales[0].y)/banner.spriteHeight)*1.2f);
		// The centre starts half the scaled height below y 0, which puts the banner just out of
		// view under the bottom edge.
		setPosition(0, 640, -(sprite.spriteHeight/2.0f)*scales[0].y, layer);
		bannerText.setPosition(0, 640, -(sprite.spriteHeight/2.0f)*scales[0].y, layer);
		tickOnPause = true;
	}
	
	@Override
	public void tick(float deltaTime)
	{
		// Dividing out Game.timeModifier keeps the banner's slide and hold speed apart from the
		// game's time scaling.
		float elapsed = deltaTime / Game.timeModifier;
		super.tick(elapsed);
		if(direction > 0)
		{
			//	Move it into position
			float amt = Math.min(15, (sprite.spriteHeight/2.0f)*scales[0].y - bannerText.locations[0].y);
			
			// Trace: a banner 60 high starts at -30 and moves 15 per tick to its target of 30. The
			// fifth tick computes 0, which flips direction.
			moveBy(0, 0, amt, 0);
			
			if(amt <= 0)
				direction = -1;
		}
		else
		{
			// The banner holds still until timeElapsed reaches 4.
			if(timeElapsed < TIME_TO_DISPLAY)
			{
				//	Lock in position
				timeElapsed += elapsed;
			}
			else
			{
				//	Move it offscreen
				float amt = Math.max(-15, -(sprite.spriteHeight/2.0f)*scales[0].y - bannerText.locations[0].y);
				
				moveBy(0, 0, amt, 0);
				
				// Once the banner is back at its start height, it flags itself for removal and
				// lets the queue show the next banner.
				if(amt >= 0)
				{
					removeFromWorld = true;
					UnlockDisplay.displayNext();
				}
			}
		}
	}
	
	@Override
	public void render()
	{
		super.render();
		bannerText.render();
	}
	
	@Override
	public void moveBy(int instance, float x, float y, float z)
	{
		super.moveBy(instance, x, y, z);
		bannerText.moveBy(instance, x, y, z);
	}
	
	@Override
	public void reset()
	{
		//	Remove all active objective banners
		if(currentType == UnlockDisplay.BannerType.Objective)
		{
			// Only objective banners respond to reset. They drop every objective banner from the
			// queue and put the new head back into the world.
			removeFromWorld = true;
			UnlockDisplay.destroyObjectiveBanners();
			UnlockDisplay.redisplayCurrent();
		}
	}
	
	@Override
	public void destroy()
	{
		removeFromWorld = true;
		UnlockDisplay.destroyObjectiveBanners();
		// An objective banner has just been taken off the queue's head with the others, so the
		// new head is shown as it is; any other banner is still the head and moves the queue on.
		if(currentType == UnlockDisplay.BannerType.Objective)
			UnlockDisplay.redisplayCurrent();
		else
			UnlockDisplay.displayNext();
	}
}
