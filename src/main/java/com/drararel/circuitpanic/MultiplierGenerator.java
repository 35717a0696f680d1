/*
 * Decides when multiplier balloons appear and how much they are worth. A countdown, drawn
 * uniformly between the level's min and max spawn times, drops by delta each tick. When it falls
 * below zero it is drawn again, and if the scoreboard multiplier is under 32 and no balloon is
 * active, a Multiplier worth double the current value is created at a random speed and added to
 * the world. It also holds the animations shared by every balloon and loads the pop sound they
 * play.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.io.LevelConfiguration;

public class MultiplierGenerator extends GameObject
{
	float nextSpawnTime;
	float minNextSpawnTime = 0.0f;
	float maxNextSpawnTime = 0.0f;
	float minSpeed = 0.0f;
	float maxSpeed = 0.0f;
	
	VAnimations multiAnimations;
	
	public Multiplier activeMultiplier;
	
	public MultiplierGenerator(LevelConfiguration configs, VAnimations multiAnimations)
	{
		// Loads the clip under the same group and name that Multiplier.popBalloon plays.
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Balloon Pop.ogg", "Balloon Pop", false, -1, 1);
		
		setNewConfigs(configs);
		this.multiAnimations = multiAnimations;
		
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 50);
	}
	
	public void setNewConfigs(LevelConfiguration configs)
	{
		minNextSpawnTime = configs.minSpawnMulti;
		maxNextSpawnTime = configs.maxSpawnMulti;
		minSpeed = configs.minSpeedMulti;
		maxSpeed = configs.maxSpeedMulti;
		
		// The draw is uniform in the min to max range: with min 4, max 10 and a random value of
		// 0.5 the next spawn comes after 7.
		nextSpawnTime = (float)(Math.random() * (maxNextSpawnTime - minNextSpawnTime)) + minNextSpawnTime;
	}
	
	@Override
	public void render() {}

	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {}

	@Override
	public void setWidths(int instanceNum, float x, float y) {}

	@Override
	public void addInstance(float x, float y, float layer) {}

	@Override
	public void setRotation(int instanceNum, float angle) {}

	@Override
	public void setAlpha(int instanceNum, float alpha) {}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}

	@Override
	public void tick(float delta)
	{
		// The check runs before the decrement, so a spawn happens on the tick after the timer
		// drops below zero.
		if(nextSpawnTime < 0)
		{
			// The timer is drawn again even when the spawn below is skipped, so a missed chance
			// waits a full new interval.
			nextSpawnTime = (float)(Math.random() * (maxNextSpawnTime - minNextSpawnTime)) + minNextSpawnTime;
			
			if(Game.scoreBoard.displayMultiplier < 32 && activeMultiplier == null)
			{
				float nextSpeed = (float)(Math.random() * (maxSpeed - minSpeed)) + minSpeed;
				// With the scoreboard at 4 this spawns an 8X balloon; storing it blocks further
				// spawns until the balloon clears the slot.
				activeMultiplier = new Multiplier(Game.scoreBoard.displayMultiplier * 2, nextSpeed, multiAnimations);
				World.addToWorld(activeMultiplier);
			}
		}
		
		nextSpawnTime -= delta;
	}

	@Override
	public void reset()
	{
		nextSpawnTime = (float)(Math.random() * (maxNextSpawnTime - minNextSpawnTime)) + minNextSpawnTime;
		// Re-arms the timer and keeps the generator in the world across a reset.
		removeFromWorld = false;
	}

	@Override
	public void removeInstance(int instanceNum) {}

	@Override
	public void destroy()
	{
		multiAnimations.destroy();
	}

	@Override
	public void rebuild()
	{
		multiAnimations.rebuild();
	}

	@Override
	public void closing()
	{
		// Marks the animations as destroyed and drops the texture id without calling destroy.
		multiAnimations.destroyed = true;
		multiAnimations.textureID = -1;
	}
}
