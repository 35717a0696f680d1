package com.drararel.circuitpanic;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.graphics.VAnimations;

/**
 * A power-up sitting on one grid cell. It pops in, glows there for LIFETIME seconds (blinking for
 * the last BLINK_TIME of them) unless infinite, and is used up by the first bird that touches it.
 * Bird itself heals on Health and puts on boots on Boots; everything else a pickup does is here.
 */
public class PowerUp extends AnimatedAsset implements ICollidable
{
	public enum Type { Health, Clock, Worm, Decoy, Boots, Life }
	
	public static final float LIFETIME = 8f, BLINK_TIME = 2f, APPEAR_TIME = 0.3f, BLINK_SPEED = 0.15f;
	
	public Type powerUpType;
	public boolean infinite = false;
	
	Collider collisionBox;
	float timeAlive = 0f, appearTime = 0f, timeSinceBlink = 0f;
	boolean collected = false;
	
	/**
	 * The animation named after the type (matched without case, e.g. "health") is both played and
	 * kept as the idle animation, so a sheet holding other animations first (the tutorial's) works.
	 */
	public PowerUp(VAnimations anims, int x, int y, int gridX, int gridY, Type type)
	{
		// The type's animation also becomes the idle animation.
		super(anims, anims.indexOfAnimation(type.name()));
		
		powerUpType = type;
		
		playAnimation(type.name(), -1);
		// Layer 3 keeps it behind the birds on layer 2.
		setPosition(0, x, y, 3);
		// Starts at no size and grows to full size over APPEAR_TIME.
		setWidths(0, 0, 0);
		
		// The hitbox is 60% of the frame each way, so a bird must come well onto the cell to take
		// it.
		collisionBox = new Collider(this, x, y, (int)(frameWidth() * 0.6f), (int)(frameHeight() * 0.6f), 0);
		World.collisionBoxes.add(collisionBox);
		
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Powerup Appear", 0.3f, 0);
	}
	
	private float frameWidth()
	{
		return animations.get(animationsArrayIndex).animationWidths[animationsIndex];
	}
	
	private float frameHeight()
	{
		return animations.get(animationsArrayIndex).animationHeights[animationsIndex];
	}
	
	@Override
	public void tick(float delta)
	{
		super.tick(delta);
		
		if(appearTime < APPEAR_TIME)
		{
			appearTime += delta;
			// The scale is capped at 1. The glow sound plays once, on the tick the growth ends,
			// because appearTime then stays past APPEAR_TIME.
			float scale = Math.min(appearTime / APPEAR_TIME, 1f);
			setWidths(0, frameWidth() * scale, frameHeight() * scale);
			
			if(scale == 1f)
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Powerup Glow", 0.25f, 0);
		}
		
		// Infinite power-ups never blink or expire. Collected ones only finish their animation
		// until they are removed.
		if(infinite || collected)
			return;
		
		timeAlive += delta;
		
		if(timeAlive > LIFETIME)
		{
			removeFromWorld = true;
			// Removed directly because tick runs outside the collision pass.
			World.removeCollision(collisionBox);
		}
		else if(timeAlive > LIFETIME - BLINK_TIME)
		{
			// Blinks between full and 0.3 alpha to warn that it is about to go.
			timeSinceBlink += delta;
			if(timeSinceBlink > BLINK_SPEED)
			{
				timeSinceBlink = 0f;
				// Toggles each 0.15 s, about 13 times over the last 2 s. Overshoot is dropped when
				// timeSinceBlink resets.
				setAlpha(0, alphas[0] == 1f ? 0.3f : 1f);
			}
		}
	}
	
	@Override
	public void onCollisionEnter(ICollidable other)
	{
		// The collected flag keeps a second bird in the same collision pass from using it again.
		if(collected || !other.getClass().getSimpleName().equals("Bird"))
			return;
		
		collected = true;
		removeFromWorld = true;
		// Flagged rather than removed: this runs inside the collision pass, which drops flagged
		// colliders once it is done.
		collisionBox.removeCollision = true;
		
		switch(powerUpType)
		{
			case Health:
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Health Pickup", 0.3f, 0);
				Game.achievementManager.incrementAchievement(R.string.achievement_tutan_caw_man, 1);
				break;
			case Clock:
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Clock Slow", 0.3f, 0);
				// Either manager can be null in a level. The pickup still counts toward the
				// achievement.
				if(Game.powerUpBar != null)
					Game.powerUpBar.slowTime();
				if(Game.objectiveManager != null)
					Game.objectiveManager.clockCollected();
				Game.achievementManager.incrementAchievement(R.string.achievement_two_nests, 1);
				break;
			case Worm:
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Speed Boost", 0.3f, 0);
				if(Game.powerUpBar != null)
					Game.powerUpBar.speedBoost();
				if(Game.objectiveManager != null)
					Game.objectiveManager.speedBoostCollected();
				Game.achievementManager.incrementAchievement(R.string.achievement_caffeinated, 1);
				break;
			case Decoy:
				// The dummy takes the power-up's cell, where the generator recorded decoyX/decoyY.
				World.addToWorld(new Decoy(Game.powerUpGenerator.decoyAnimations, locations[0].x, locations[0].y));
				if(Game.objectiveManager != null)
					Game.objectiveManager.dummyCollected();
				Game.achievementManager.incrementAchievement(R.string.achievement_identity_crisis, 1);
				break;
			case Boots:
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Boots Pickup", 0.3f, 0);
				Game.achievementManager.incrementAchievement(R.string.achievement_spit_shine, 1);
				break;
			case Life:
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Revive", 0.3f, 0);
				revive();
				if(Game.objectiveManager != null)
					Game.objectiveManager.reviveCollected();
				Game.achievementManager.incrementAchievement(R.string.achievement_more_lives_cat, 1);
				break;
		}
	}
	
	/**
	 * Brings back the first dead bird (Rob, Gus, then Larry) on a free cell, in a puff of smoke
	 * and with the same 3 s of grace a bandage gives.
	 */
	private void revive()
	{
		Bird[] birds = {Game.regularRob, Game.grumpyGus, Game.lankyLarry};
		
		for(int i = 0; i < birds.length; i++)
		{
			// Only the first dead bird comes back. If none is dead, the Life is used up for
			// nothing.
			if(birds[i].currentState == Bird.State.Dead)
			{
				// reset() puts the bird back on a free cell, alive and listening, and places the
				// smoke emitter there.
				birds[i].reset();
				birds[i].smokeEmitter.emmitOnce();
				birds[i].gracePeriod = 3f;
				Game.scoreBoard.birdRevived();
				return;
			}
		}
	}
	
	@Override
	public void onCollisionLeave(ICollidable other)
	{
		
	}
	
	@Override
	public void reset()
	{
		removeFromWorld = true;
		// A restart always clears power-ups, infinite ones too.
		World.removeCollision(collisionBox);
	}
}
