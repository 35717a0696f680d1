/*
 * Keeps a static queue of UnlockBanner objects in which only the head, index 0, is added to the
 * world. displayBanner appends a banner and shows it at once only when the queue was empty.
 * displayNext, called by a banner as it leaves, drops the head and shows the next one with its
 * sound. assets must be set before displayBanner runs.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class UnlockDisplay {
		
	public static VSpriteSheet assets;
	public static ArrayList<UnlockBanner> banners = new ArrayList<UnlockBanner>();
	
	public enum BannerType
	{
		Objective, Achievement, Progress, Hat
	}
	
	public static void displayBanner(BannerType type, String bannerText, int layer)
	{
		VSprite banner = null;
		
		if(type == BannerType.Objective)
		{
			banner = assets.getSprite("objective_banner");
		}
		else
		{
			banner = assets.getSprite("achievement_banner");
		}
		
		banners.add(new UnlockBanner(type, banner, bannerText, layer));
		
		// A banner that joins behind others waits until displayNext makes it the head. Progress
		// and Hat banners play no sound.
		if(banners.size() == 1)
		{
			//	We need to add this immediately to the world
			if(type == BannerType.Objective)
				Game.audioManager.player.playAudioFileFromGroup("Challenge", "Challenge Show", 0.25f, 0);
			else if(type == BannerType.Achievement)
				Game.audioManager.player.playAudioFileFromGroup("Challenge", "Achievement Unlock", 0.6f, 0);
				
			World.addToWorld(banners.get(0));
		}
	}
	
	public static void displayBanner(BannerType type, String bannerText)
	{
		displayBanner(type, bannerText, 5);
	}
	
	public static void displayNext()
	{
		if(banners.size() > 0)
		{
			// The head is the banner that has just finished, so it is removed before the next one
			// is shown.
			banners.remove(0);
			if(banners.size() > 0)
			{
				if(banners.get(0).currentType == BannerType.Objective)
					Game.audioManager.player.playAudioFileFromGroup("Challenge", "Challenge Show", 0.6f, 0);
				else if(banners.get(0).currentType == BannerType.Achievement)
					Game.audioManager.player.playAudioFileFromGroup("Challenge", "Achievement Unlock", 0.6f, 0);
				
				World.addToWorld(banners.get(0));
			}
		}
	}
	
	public static void redisplayCurrent()
	{
		if(banners.size() > 0)
		{
			// Re-adds the head without replaying its sound.
			World.addToWorld(banners.get(0));
		}
	}
	
	public static void destroyObjectiveBanners()
	{
		// remove(i--) recheck the index that the next element shifted into. Trace: [Objective,
		// Achievement, Objective] drops index 0, keeps Achievement, then drops the last item,
		// leaving [Achievement].
		for(int i = 0; i < banners.size(); i++)
		{
			if(banners.get(i).currentType == BannerType.Objective)
				banners.remove(i--);
		}
	}
}
