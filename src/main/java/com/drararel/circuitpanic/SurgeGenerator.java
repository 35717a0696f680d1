/*
 * Spawns surges on three wire levels at random intervals and owns the wire sprites, the surge and
 * bulb sounds and the shared surge animation sheet. The constructor loads sounds, places the wire
 * pieces and applies a LevelConfiguration, which also adds the wires to the world. tick counts
 * nextSurgeTimer down. Each time it falls below zero, a new interval is drawn and, if fewer than
 * maxNumSurges are active and the quota isn't used up, a level, direction and colour are picked
 * and passed to spawnSurge. Surges decrement numSurges and leave activeSurges themselves, freeing
 * room for later spawns.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;

import java.util.ArrayList;

public final class SurgeGenerator extends GameObject
{
	/**
	 * The "speed" bounds are the travel time given to each Surge, so a larger value makes a slower
	 * surge. Timers use the same units as tick's delta.
	 */
	public float minNextSurgeTime = 5f, maxNextSurgeTime = 10f, nextSurgeTimer = 1f, minNextSurgeSpeed = 15f, maxNextSurgeSpeed = 25f;
	/**
	 * surgesRemaining -1 means unlimited: spawning stops only at 0, and the count is decremented
	 * only while positive, so a negative value never reaches 0.
	 */
	public int yellowPercentage = 55, redPercentage = 30, bluePercentage = 15, numSurges = 0, maxNumSurges = 1, surgesRemaining = -1, initialSurges = -1;
	public ArrayList<Surge> activeSurges;
	private VSpriteSheet wireSheet;
	public StaticAsset[][] wires;
	public StaticAsset wireEnds;
	public Bulb[] bulbs;
	public VAnimations surgeAnimations;
	/**
	 * Level and direction of the previous spawn, used to avoid repeating it while its bulb is
	 * still lit.
	 */
	public int lastDirection, lastY;
	
	//left end, right end and arc control point for each of the three wire levels
	public static VCoord[] cableArcs = new VCoord[] {	new VCoord(48f, 535f), new VCoord(1210f, 535f), new VCoord(640f, 410f - (1280f/World.screenWidth) * 5f),
														new VCoord(48f, 325f), new VCoord(1208f, 325f), new VCoord(640f, 200f - (1280f/World.screenWidth) * 5f),
														new VCoord(53f, 115f), new VCoord(1203f, 115f), new VCoord(640f, 0f - (1280f/World.screenWidth) * 5f) };
	
	/**
	 * Tint applied to every wire piece and wire end.
	 */
	public VCoord wireColor;
	
	public SurgeGenerator(LevelConfiguration configs, Bulb[] levelBulbs, VCoord wireColor, VAnimations surges, VSpriteSheet wireSheet)
	{
		// Three levels, each with a left and a right wire half.
		wires = new StaticAsset[3][2];
		activeSurges = new ArrayList<Surge>();
		
		surgeAnimations = surges;
		
		this.wireColor = wireColor;
		
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Yellow Electricity v3.ogg", "Surge Yellow", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Red Electricity v3.ogg", "Surge Red", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Blue Electricity v3.ogg", "Surge Blue", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Bird Shock.ogg", "Bird Shock", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Red Lightbulb v6.ogg", "Red Light", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Blue Lightbulb v6.ogg", "Blue Light", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Yellow Lightbulb v6.ogg", "Yellow Light", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Lightbulb Appear v4.ogg", "Lightbulb Appear", false, 1f, 1);
		
		// Only these two worlds load a sound under "Lightbulb Overheat".
		if (Game.currentWorld.equals("Desert"))
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Lightbulb Overheat v1.ogg", "Lightbulb Overheat", false, 1f, 1);
		else if (Game.currentWorld.equals("OutThere"))
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/outthere/Out There Bulb Breaking.ogg", "Lightbulb Overheat", false, 1f, 1);
		
		bulbs = levelBulbs;
		lastDirection = -1;
		lastY = -1;
		
		// A single location gives the generator one instance for the framework.
		locations = new VCoord[1];
		locations[0] = new VCoord(0f, 0f, 50f);

		this.wireSheet = wireSheet;
		wires[0][0] = new StaticAsset(wireSheet.getSprite("wire_left"));
		wires[0][0].setPosition(0, 359f, 75f, 4f);
		wires[0][1] = new StaticAsset(wireSheet.getSprite("wire_right"));
		wires[0][1].setPosition(0, 858f, 80f, 4f);
		wires[1][0] = new StaticAsset(wireSheet.getSprite("wire_left"));
		wires[1][0].setPosition(0, 359f, 285f, 4f);
		wires[1][1] = new StaticAsset(wireSheet.getSprite("wire_right"));
		wires[1][1].setPosition(0, 858f, 290f, 4f);
		wires[2][0] = new StaticAsset(wireSheet.getSprite("wire_left"));
		wires[2][0].setPosition(0, 359f, 495f, 4f);
		wires[2][1] = new StaticAsset(wireSheet.getSprite("wire_right"));
		wires[2][1].setPosition(0, 858f, 500f, 4f);
		
		for (int i = 0; i < wires.length; i++)
		{
			for (int j = 0; j < wires[0].length; j++)
			{
				wires[i][j].multiplyColor = 1f;
				wires[i][j].color = wireColor;
			}
		}
		
		wireEnds = new StaticAsset(wireSheet.getSprite("wire_end"));
		wireEnds.setPosition(0, 1260f, 487f, 4f);
		wireEnds.addInstance(1260f, 274f, 4f);
		wireEnds.addInstance(1260f, 67f, 4f);
		wireEnds.addInstance(20f, 489f, 4f);
		wireEnds.addInstance(20f, 282f, 4f);
		wireEnds.addInstance(20f, 70f, 4f);
		// The three left-side ends at x = 20 get negative widths, unlike the three right-side
		// instances at x = 1260.
		wireEnds.setWidths(3, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		wireEnds.setWidths(4, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		wireEnds.setWidths(5, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		wireEnds.multiplyColor = 1f;
		wireEnds.color = wireColor;
		
		setNewConfigs(configs);
	}

	/**
	 * Sets the current surge generator configuration to those contained by <code>configs</code>.
	 * @param configs LevelConfiguration containing the configuration values to be accessed.
	 */
	public void setNewConfigs(LevelConfiguration configs)
	{
		minNextSurgeTime = configs.minSpawnSurge;
		maxNextSurgeTime = configs.maxSpawnSurge;
		// The first interval is uniform in [min, max), e.g. min 5 and max 10 gives 5 to under 10.
		nextSurgeTimer = (float)(Math.random() * (maxNextSurgeTime - minNextSurgeTime) + minNextSurgeTime);
		minNextSurgeSpeed = configs.minSpeedSurge;
		maxNextSurgeSpeed = configs.maxSpeedSurge;
		
		yellowPercentage = configs.yellowPercentage;
		redPercentage = configs.redPercentage;
		bluePercentage = configs.bluePercentage;
		maxNumSurges = configs.maxNumSurges;
		// initialSurges keeps the starting quota as the denominator for progress reports and for
		// reset.
		surgesRemaining = initialSurges = configs.numSurges;
		
		for (int i = 0; i < wires.length; i++)
			for (int j = 0; j < wires[0].length; j++)
				World.addToWorld(wires[i][j]);
		
		World.addToWorld(wireEnds);
	}
	
	@Override
	public void tick(float delta)
	{
		// The timer is redrawn even when no spawn is allowed, so a blocked spawn waits a whole new
		// interval.
		if (nextSurgeTimer < 0f)
		{
			nextSurgeTimer = (float)(Math.random() * (maxNextSurgeTime - minNextSurgeTime) + minNextSurgeTime);
			
			if (numSurges < maxNumSurges && surgesRemaining != 0)
			{
				int direction = (int)(Math.random() * 2), level = (int)(Math.random() * 3), tries = 0;
				// Rerolls only while the pick repeats the last level and direction and that bulb
				// is still lit. Reaching five rerolls skips this spawn.
				while (direction == lastDirection && level == lastY && bulbs[level * 2 + direction].lit && tries < 5)
				{
					level = (int)(Math.random() * 3);
					direction = (int)(Math.random() * 2);
					tries++;
				}
				if (tries < 5)
				{
					lastDirection = direction;
					lastY = level;
					Surge.SurgeType nextSurgeType;
					
					// nextType is 1 to 100. With yellow 55 and red 30, values 1–55 give Yellow,
					// 56–85 give Red and 86–100 give Blue.
					int nextType = (int)(Math.random() * 100) + 1;
									
					if (nextType <= yellowPercentage)
						nextSurgeType = Surge.SurgeType.Yellow;
					else if (nextType <= redPercentage + yellowPercentage)
						nextSurgeType = Surge.SurgeType.Red;
					else
						nextSurgeType = Surge.SurgeType.Blue;
					
					spawnSurge(level, direction, nextSurgeType, true, 0.5f, 2);
				}
			}
		}
		
		nextSurgeTimer -= delta;
	}
	
	public void spawnSurge(int level, int direction, Surge.SurgeType surgeType, boolean playBulb, float flash_increment, int timeOn)
	{
		// Each level owns two bulbs, one per direction, at level * 2 + direction.
		bulbs[level * 2 + direction].lightUp(surgeType, playBulb, flash_increment, timeOn);
		
		// Direction 0 runs from the level's left point to its right point, and 1 the reverse. For
		// level 1 direction 1, start is index 4 (1208, 325), end is 3 (48, 325) and the arc is 5.
		// The surge waits 2 before moving.
		Surge surge = new Surge(surgeAnimations, cableArcs[level * 3 + 0 + direction], cableArcs[level * 3 + 1 - direction], cableArcs[level * 3 + 2], (float)(Math.random() * (maxNextSurgeSpeed - minNextSurgeSpeed) + minNextSurgeSpeed), surgeType, 2f, level);
		activeSurges.add(surge);
		World.addToWorld(surge);
		numSurges++;
		
		// Progress is the percent of the quota left: with initialSurges 10 and 7 remaining, it
		// reports 70. Unlimited quotas report nothing.
		if (surgesRemaining > 0)
		{
			surgesRemaining--;
			Game.objectiveManager.surgeSpawned((int)((float)surgesRemaining/(float)initialSurges * 100f));
		}
	}

	/**
	 * No drawing of its own; the wires and surges are separate world objects.
	 */
	@Override
	public void render()
	{
		
	}

	/**
	 * This override and the other empty transform ones ignore calls, since the generator has no
	 * sprite.
	 */
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer)
	{
		
	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer)
	{
		
	}

	@Override
	public void setWidths(int instanceNum, float x, float y)
	{
		
	}

	@Override
	public void addInstance(float x, float y, float layer)
	{
		
	}

	@Override
	public void setRotation(int instanceNum, float angle)
	{
		
	}

	@Override
	public void setAlpha(int instanceNum, float alpha)
	{
		
	}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY)
	{
		
	}

	@Override
	public void reset()
	{
		// Clears the list without touching the surges themselves; they handle their own reset.
		surgesRemaining = initialSurges;
		nextSurgeTimer = (float)(Math.random() * (maxNextSurgeTime - minNextSurgeTime) + minNextSurgeTime);
		numSurges = 0;
		activeSurges.clear();
		
		// Keeps the generator in the world after a reset.
		removeFromWorld = false;
	}

	@Override
	public void removeInstance(int instanceNum)
	{
		
	}
	
	@Override
    public void destroy()
    {
		// Frees the wire and surge sheets that this generator owns.
		wireSheet.destroy();
		surgeAnimations.destroy();
    }
    
    @Override
    public void rebuild()
    {
		surgeAnimations.rebuild();
		wireSheet.rebuild();
    }
    
    @Override
    public void closing()
    {
    	// Marks both sheets destroyed with texture id -1 without calling destroy, for rebuild to
    	// recreate later.
    	wireSheet.destroyed = true;
    	wireSheet.textureID = -1;
		
    	surgeAnimations.destroyed = true;
    	surgeAnimations.textureID = -1;
    }
}
