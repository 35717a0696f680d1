/*
 * Tracks the three objectives of the current story level, counts gameplay events toward them, and
 * stores each completion as one byte in a file in the app's files directory.
 * loadObjectivesFromFile picks the level's three entries and seeds the completed flags. Event
 * hooks then set or revoke those flags, and nearly all of them do nothing outside the Story game
 * type. End-of-level checks run in roundComplete or getNumGoalsCompleted, and
 * writeCompletedObjectives saves the true flags. numObjectivesCompletedForWorld, canGoNext and
 * unlockedNewLevel read that same byte layout back.
 */
package com.drararel.circuitpanic;

import com.drararel.circuitpanic.EndGameManager.GameType;
import com.drararel.circuitpanic.ObjectiveData.Type;
import com.drararel.circuitpanic.Surge.SurgeType;
import com.drararel.circuitpanic.UnlockDisplay.BannerType;
import com.drararel.tonearm.io.VAssetLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ObjectiveManager 
{
	/**
	 * Set by loadObjectivesFromFile. Level and world are 1-based and feed the byte offsets of the
	 * save file, so a value of 0 would produce negative offsets.
	 */
	public String pathToObjectives;
	public int level;
	public int world;
	
	/**
	 * Per-round counters. reset clears them, they only ever increase, and each is compared against
	 * an objective's goal with greater-or-equal.
	 */
	private int yellowSurgesJumped = 0;
	private int redSurgesJumped = 0;
	private int blueSurgesJumped = 0;
	private int healthCollected = 0;
	private int bootsCollected = 0;
	private int clocksCollected = 0;
	private int dummiesCollected = 0;
	private int surgesBlockedDummy = 0;
	private int speedBoostsCollected = 0;
	private int blueSurgesJumpedSpeed = 0;
	private int redSurgesJumpedSpeed = 0;
	private int surgesJumpedSpeed = 0;
	private int frisbeesAvoided = 0;
	private int multipliersCollected = 0;
	/**
	 * birdDied increments this in every game type, not only Story. updateGameTime reads it to
	 * decide whether Survived can still complete.
	 */
	private int birdsDied = 0;
	/**
	 * Per-bird flags keyed by the bird names "Larry", "Gus" and "Rob". The All-booted and
	 * all-healed objectives complete only when all three flags in a group are true.
	 */
	private boolean lankyLarryBooted = false;
	private boolean grumpyGusBooted = false;
	private boolean regularRobBooted = false;
	private boolean lankyLarryHealed = false;	
	private boolean grumpyGusHealed = false;
	private boolean regularRobHealed = false;
	
	/**
	 * A star snapshot taken once at construction. unlockedNewLevel compares later counts against
	 * it, and nothing in this class refreshes it.
	 */
	private int initialStars = 0;
	
	/**
	 * Parallel arrays: completed[i] is the live state of objectives[i] for the round being played.
	 * The entries stay null until loadObjectivesFromFile runs, so every hook that reads
	 * objectiveType depends on that call happening first.
	 */
	public ObjectiveData[] objectives;
	public boolean[] completed;
	
	public ObjectiveManager()
	{
		objectives = new ObjectiveData[3];
		completed = new boolean[3];
		
		// Sums stars over world numbers 1 to 6, as MainMenu does.
		for(int i = 1; i <= 6; i++)
		{
			initialStars += numObjectivesCompletedForWorld(i);
		}
	}
	
	/**
	 * Recounts stars across worlds 1 to 6 and reports whether the total crossed a multiple of ten
	 * since construction. For example, 19 stars at start and 21 now gives 1 versus 2, so it
	 * returns 2. Going from 20 to 29 stays in bucket 2 and returns -1. Because initialStars is
	 * never updated, it keeps returning the same value on later calls once a threshold is crossed.
	 */
	public int unlockedNewLevel()
	{
		int currentStars = 0;
		
		for(int i = 1; i <= 6; i++)
		{
			currentStars += numObjectivesCompletedForWorld(i);
		}
		
		if(initialStars / 10 != currentStars / 10)
		{
			return currentStars / 10;
		}
		else
		{
			return -1;
		}
	}
	
	public void loadObjectivesFromFile(String pathToObjectives, int level, int world)
	{
		this.pathToObjectives = pathToObjectives;
		this.level = level;
		this.world = world;
		
		// The loader returns every objective for the world, three per level in order. Level 2, for
		// example, takes indices 3, 4 and 5. The array must hold at least 3 * level entries.
		ObjectiveData[] objectives = VAssetLoader.loadObjectiveData(pathToObjectives, world);	
		
		this.objectives[0] = objectives[(level-1) * 3];
		this.objectives[1] = objectives[(level-1) * 3 + 1];
		this.objectives[2] = objectives[(level-1) * 3 + 2];
		
		// "Don't do X" objectives start out completed and are revoked when X happens
		for(int i = 0; i < 3; i++)
		{
			if(this.objectives[i].objectiveType == Type.NoBumpToucan)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoLighting)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoResurectionsUsed)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotBumped)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotElectrocutedSpeed)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotFried)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotHitSlowTime)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotLineSurge)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoHitFrisbee)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoChameleon)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBumpDummy)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBumpToucan)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBirdsDead)
			{
				completed[i] = true;
			}
			else
			{
				// Clearing the other types here stops flags left over from a previously loaded
				// level from carrying into this one.
				this.completed[i] = false;
			}
		}
	}
	
	/**
	 * Restarts the current level's round without reloading objectives. It zeroes every counter and
	 * per-bird flag and then re-seeds completed the same way loading does. It does nothing outside
	 * Story mode.
	 */
	public void reset()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		yellowSurgesJumped = 0;
		redSurgesJumped = 0;
		blueSurgesJumped = 0;
		healthCollected = 0;
		bootsCollected = 0;
		clocksCollected = 0;
		multipliersCollected = 0;
		frisbeesAvoided = 0;
		birdsDied = 0;
		surgesBlockedDummy = 0;
		dummiesCollected = 0;
		speedBoostsCollected = 0;
		blueSurgesJumpedSpeed = 0;
		redSurgesJumpedSpeed = 0;
		surgesJumpedSpeed = 0;
		lankyLarryBooted = false;
		grumpyGusBooted = false;
		regularRobBooted = false;
		lankyLarryHealed = false;
		grumpyGusHealed = false;
		regularRobHealed = false;
		// All three flags are cleared first, so the loop below only has to set the "don't do"
		// types back to true.
		completed[0] = false;
		completed[1] = false;
		completed[2] = false;
		
		for(int i = 0; i < 3; i++)
		{
			if(this.objectives[i].objectiveType == Type.NoBumpToucan)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoLighting)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoResurectionsUsed)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotBumped)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotElectrocutedSpeed)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotFried)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotHitSlowTime)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NotLineSurge)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoHitFrisbee)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoChameleon)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBumpDummy)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBumpToucan)
			{
				completed[i] = true;
			}
			else if(this.objectives[i].objectiveType == Type.NoBirdsDead)
			{
				completed[i] = true;
			}
		}
	}

	/**
	 * Settles the end-of-level objectives against the current game state and then counts every
	 * true flag. It writes into completed as a side effect and never clears a flag. Unlike
	 * roundComplete, it does not test AllAliveEnd.
	 */
	public int getNumGoalsCompleted() 
	{
		int num = 0;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.FinalMultiplier)
			{
				if(Game.scoreBoard.displayMultiplier >= objectives[i].goal)
				{
					completed[i] = true;
				}
			}
			if(objectives[i].objectiveType == Type.AllBirdsAtEnd)
			{
				// All three birds must be in a state other than Dead at the moment of the call. An
				// earlier death that was later revived still passes.
				if(Game.regularRob.currentState != Bird.State.Dead &&
				   Game.grumpyGus.currentState != Bird.State.Dead &&
				   Game.lankyLarry.currentState != Bird.State.Dead)
				{
					completed[i] = true;
				}
			}
			if(objectives[i].objectiveType == Type.LevelEndSpeedBoost)
			{
				// Rob's timeModifier differing from 1.0 is the test this class uses throughout for
				// a speed boost being active.
				if(Game.regularRob.timeModifier != 1.0f)
				{
					completed[i] = true;
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(completed[i])
			{
				num++;
			}
		}
		
		return num;
	}
	
	/**
	 * Performs the same end-of-level checks as getNumGoalsCompleted, plus AllAliveEnd, but returns
	 * no count. It is not gated by game type.
	 */
	public void roundComplete()
	{
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.FinalMultiplier)
			{
				if(Game.scoreBoard.displayMultiplier >= objectives[i].goal)
				{
					completed[i] = true;
				}
			}
			else if(objectives[i].objectiveType == Type.AllAliveEnd || objectives[i].objectiveType == Type.AllBirdsAtEnd)
			{
				if(Game.regularRob.currentState != Bird.State.Dead &&
				   Game.grumpyGus.currentState != Bird.State.Dead &&
				   Game.lankyLarry.currentState != Bird.State.Dead)
				{
					completed[i] = true;
				}
			}
			else if(objectives[i].objectiveType == Type.LevelEndSpeedBoost)
			{
				if(Game.regularRob.timeModifier != 1.0f)
				{
					completed[i] = true;
				}
			}
		}
	}
	
	/**
	 * Saves each true flag as byte value 1 and also marks the matching ObjectiveData as completed.
	 * False flags write nothing, so an objective saved once stays completed in the file. Example:
	 * world 2, level 3, objective 1 lands at offset 2*3 + 1*15 + 1 = 22. Opening in "rw" mode
	 * creates the file if it is missing, and I/O errors are silently ignored.
	 */
	public void writeCompletedObjectives()
	{
		try
		{
			File file = new File(MainActivity.context.getFilesDir(), "objectives.vgs");
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			
			for(int i = 0; i < 3; i++)
			{
				if(completed[i])
				{
					// One byte per objective: 15 per world, 3 per level
					raf.seek((level-1) * 3 + (world-1) * 15 + i);		
					raf.writeByte(1);
					
					objectives[i].completed = true;
				}
			}
			
			raf.close();
		}
		catch(FileNotFoundException e)
		{}
		catch(IOException e)
		{}
	}
	
	/**
	 * Counts the bytes equal to 1 in the 15-byte block for a world. World 3, for example, reads
	 * offsets 30 to 44. A read past the end of the file returns -1 and is not counted, so a short
	 * or new file gives 0. The method is static and needs no loaded level.
	 */
	public static int numObjectivesCompletedForWorld(int worldNumber)
	{
		int objectivesCompleted = 0;
		
		try
		{
			File file = new File(MainActivity.context.getFilesDir(), "objectives.vgs");
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			
			raf.seek((worldNumber-1) * 15);
			
			for(int i = 0; i < 15; i++)
			{
				if(raf.read() == 1)
				{
					objectivesCompleted++;
				}
			}
			
			raf.close();
		}
		catch(FileNotFoundException e)
		{}
		catch(IOException e)
		{}
		
		return objectivesCompleted;
	}
			
	/**
	 * Level 5 is the last level of a world: five levels of three objectives fill the 15-byte
	 * block.
	 */
	public boolean canGoNext()
	{
		if(level >= 5)
		{
			return false;
		}
		else
		{
			int objectivesCompleted = 0;
			
			try
			{
				File file = new File(MainActivity.context.getFilesDir(), "objectives.vgs");
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				
				// Reads every objective byte from level 1 up to and including the current level.
				// At level 2, for example, it reads 6 bytes and needs at least 4 of them to be
				// completed. An I/O error leaves the count at whatever was read before it.
				raf.seek((world-1) * 15);
				
				for(int i = 0; i < level * 3; i++)
				{
					if(raf.read() == 1)
					{
						objectivesCompleted++;
					}
				}
				
				raf.close();
			}
			catch(FileNotFoundException e)
			{}
			catch(IOException e)
			{}
			
			// Two objectives per level played so far are needed to continue
			if(objectivesCompleted >= level * 2)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * A CompletedBy objective completes only while both of the level's other objectives are
	 * already complete and the reported percentage is at or above its goal. The method returns
	 * after the first one it completes.
	 */
	public void surgeSpawned(int percentage)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == ObjectiveData.Type.CompletedBy)
			{
				int complete = 0;
				
				for(int j = 0; j < 3; j++)
				{
					if(i != j)
					{
						if(completed[j])
						{
							complete++;
						}
					}
				}
				
				if(complete == 2)
				{
					if(objectives[i].goal <= percentage && !completed[i])
					{
						completed[i] = true;
						
						UnlockDisplay.displayBanner(BannerType.Objective, "Completed Before Below " + objectives[i].goal + "% Power");
						
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Each jump increments its color counter. While Rob's speed boost is active, the jump also
	 * counts toward the combined speed counter, and red and blue jumps also count toward their own
	 * speed counters. Every objective kind is then checked separately, and each loop stops at the
	 * first newly completed match. Yellow has no speed-specific counter.
	 */
	public void jumpedSurge(SurgeType intensity)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		if(intensity == SurgeType.Yellow)
		{
			yellowSurgesJumped++;
			
			if(Game.regularRob.timeModifier != 1.0f)
			{
				surgesJumpedSpeed++;
			}
		}
		else if(intensity == SurgeType.Red)
		{
			redSurgesJumped++;
			
			if(Game.regularRob.timeModifier != 1.0f)
			{				
				redSurgesJumpedSpeed++;
				surgesJumpedSpeed++;
				
				for(int i = 0; i < 3; i++)
				{
					if(objectives[i].objectiveType == ObjectiveData.Type.JumpRedSurgesSpeed)
					{
						if(redSurgesJumpedSpeed >= objectives[i].goal && !completed[i])
						{
							completed[i] = true;
							
							// Pluralises by goal: a goal of 1 reads "Surge", any other goal reads
							// "Surges".
							UnlockDisplay.displayBanner(BannerType.Objective, "Jumped " + objectives[i].goal + " Red Surge" + (objectives[i].goal == 1 ? "" : "s") + " With Speed Boost");
							break;
						}
					}
				}
			}
		}
		else if(intensity == SurgeType.Blue)
		{
			blueSurgesJumped++;
			
			if(Game.regularRob.timeModifier != 1.0f)
			{
				blueSurgesJumpedSpeed++;
				surgesJumpedSpeed++;
				
				for(int i = 0; i < 3; i++)
				{
					if(objectives[i].objectiveType == ObjectiveData.Type.JumpBlueSurgesSpeed)
					{
						if(blueSurgesJumpedSpeed >= objectives[i].goal && !completed[i])
						{
							completed[i] = true;
							
							UnlockDisplay.displayBanner(BannerType.Objective, "Jumped " + objectives[i].goal + " Blue Surge" + (objectives[i].goal == 1 ? "" : "s") + " With Speed Boost");
							break;
						}
					}
				}
			}
		}
		
		// This check sits outside the color branches so that yellow jumps made while boosted also
		// count toward SurgesJumpedSpeed.
		if(Game.regularRob.timeModifier != 1.0f)
		{
			for(int i = 0; i < 3; i++)
			{
				if(objectives[i].objectiveType == ObjectiveData.Type.SurgesJumpedSpeed)
				{
					if(surgesJumpedSpeed >= objectives[i].goal && !completed[i])
					{
						completed[i] = true;
						
						UnlockDisplay.displayBanner(BannerType.Objective, "Jumped " + objectives[i].goal + " Surge" + (objectives[i].goal == 1 ? "" : "s") + " With Speed Boost");
						break;
					}
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == ObjectiveData.Type.JumpYellowSurges)
			{
				if(yellowSurgesJumped >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Jumped " + objectives[i].goal + " Yellow Surge" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == ObjectiveData.Type.JumpRedSurges)
			{
				if(redSurgesJumped >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Jumped " + objectives[i].goal + " Red Surge" + (objectives[i].goal == 1 ? "" : "s"));						
					break;
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == ObjectiveData.Type.JumpBlueSurges)
			{
				if(blueSurgesJumped >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective,  "Jumped " + objectives[i].goal + " Blue Surge" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == ObjectiveData.Type.JumpSurges)
			{
				// JumpSurges uses the sum of all three color counters, so any mix of colors
				// reaching the goal completes it.
				if(yellowSurgesJumped + redSurgesJumped + blueSurgesJumped >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective,  "Jumped " + objectives[i].goal + " Surge" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
	}
	
	/**
	 * Every bandage counts toward HealthCollected. A bird counts as healed for AllBandaged only if
	 * its current animation's asset name ends with " Burned" when the bandage is collected. A bird
	 * whose name is not Rob, Larry or Gus sets no flag.
	 */
	public void bandageCollected(Bird bird)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		healthCollected++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.HealthCollected)
			{
				if(healthCollected >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Collected " + objectives[i].goal + " Bandage" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
		
		if(bird.animations.get(bird.animationsArrayIndex).assetName.endsWith(" Burned"))
		{
			if(bird.name.equals("Rob"))
			{
				regularRobHealed = true;
			}
			else if(bird.name.equals("Larry"))
			{
				lankyLarryHealed = true;
			}
			else if(bird.name.equals("Gus"))
			{
				grumpyGusHealed = true;
			}
			
			// Completes AllBandaged once all three birds have been healed while burned, then
			// returns so only one such objective is marked per call.
			if(lankyLarryHealed && regularRobHealed && grumpyGusHealed)
			{
				for(int i = 0; i < 3; i++)
				{
					if(objectives[i].objectiveType == Type.AllBandaged)
					{
						if(!completed[i])
						{
							completed[i] = true;
							
							UnlockDisplay.displayBanner(BannerType.Objective, "Healed All 3 Birds");							
							return;
						}
					}
				}
			}
		}
	}
	
	public void clockCollected()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		clocksCollected++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.ClocksCollected)
			{
				if(clocksCollected >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Collected " + objectives[i].goal + " Clock" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
	}
	
	/**
	 * Every pickup counts toward BootsCollected, and the collecting bird is recorded regardless of
	 * its animation state. AllBooted completes the first time all three birds have collected boots
	 * in the same round.
	 */
	public void bootsCollected(Bird bird)
	{		
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		bootsCollected++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.BootsCollected)
			{
				if(bootsCollected >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Collected " + objectives[i].goal + " Pair" + (objectives[i].goal == 1 ? "" : "s") + " of Boots");					
					break;
				}
			}
		}
		
		if(bird.name.equals("Rob"))
		{
			regularRobBooted = true;
		}
		else if(bird.name.equals("Larry"))
		{
			lankyLarryBooted = true;
		}
		else if(bird.name.equals("Gus"))
		{
			grumpyGusBooted = true;
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.AllBooted)
			{
				if(lankyLarryBooted && regularRobBooted && grumpyGusBooted)
				{
					if(!completed[i])
					{
						completed[i] = true;
						
						UnlockDisplay.displayBanner(BannerType.Objective, "All 3 Birds Collected Boots");						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Revokes NoResurectionsUsed. Nothing in this class sets it back to true except reset or a new
	 * load, so one revive fails it for the round.
	 */
	public void reviveCollected()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoResurectionsUsed)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * The death counter increments in every game type, but NoBirdsDead is revoked only in Story
	 * mode.
	 */
	public void birdDied()
	{
		if(Game.endGameManager.gameType == GameType.Story)
		{
			for(int i = 0; i < 3; i++)
			{
				if(objectives[i].objectiveType == Type.NoBirdsDead)
				{
					completed[i] = false;
					break;
				}
			}
		}
		
		birdsDied++;
	}

	/**
	 * MaxMulti compares the value of the single multiplier just collected, not a running total.
	 * The collection count that follows is what PointsNoMulti checks.
	 */
	public void multiplierCollected(int value)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.MaxMulti)
			{
				if(value >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Achieved " + objectives[i].goal + "x Multiplier");
					break;
				}
			}
		}
		
		multipliersCollected++;
	}
	
	/**
	 * Counts dummies collected this round and completes the DummiesCollected objective once the
	 * count reaches its goal.
	 */
	public void dummyCollected()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		dummiesCollected++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.DummiesCollected)
			{
				if(dummiesCollected >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Collected " + objectives[i].goal + " Dumm" + (objectives[i].goal == 1 ? "y" : "ies"));					
					break;
				}
			}
		}
	}
	
	/**
	 * Revokes NoHitFrisbee for the rest of the round.
	 */
	public void hitByFrisbee()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoHitFrisbee)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * Counts frisbees dodged this round and completes FrisbeesAvoid once the count reaches its
	 * goal.
	 */
	public void dodgedFrisbee()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		frisbeesAvoided++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.FrisbeesAvoid)
			{
				if(frisbeesAvoided >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Avoided " + objectives[i].goal + " Frisbee" + (objectives[i].goal == 1 ? "" : "s"));
					break;
				}
			}
		}
	}
	
	/**
	 * A one-shot objective: the first qualifying event completes it, with no counter.
	 */
	public void dummyBlockChameleon()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.DummyBlockChameleon)
			{
				if(!completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Dummy Blocked A Chameleon");					
					break;
				}
			}			
		}
	}
	
	/**
	 * Counts speed boosts collected and completes SpeedBoostCollected once the count reaches its
	 * goal.
	 */
	public void speedBoostCollected()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		speedBoostsCollected++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.SpeedBoostCollected)
			{
				if(speedBoostsCollected >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Collected " + objectives[i].goal + " Speed Boost" + (objectives[i].goal == 1 ? "" : "s"));					
					break;
				}
			}
		}
	}
	
	/**
	 * Counts surges blocked by a dummy and completes SurgesBlockedDummy once the count reaches its
	 * goal.
	 */
	public void dummyBlockedSurge()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		surgesBlockedDummy++;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.SurgesBlockedDummy)
			{
				if(surgesBlockedDummy >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Dummy Blocked " + objectives[i].goal + " Surge" + (objectives[i].goal == 1 ? "" : "s"));					
					break;
				}
			}
		}
	}
	
	/**
	 * Any chameleon catch revokes NoChameleon, and only the first matching objective is revoked.
	 */
	public void chameleonCaughtBird()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoChameleon)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * Any bump against a dummy revokes NoBumpDummy.
	 */
	public void birdBumpedDummy()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoBumpDummy)
			{
				completed[i] = false;
				break;
			}
		}
	}

	/**
	 * A one-shot objective completed on the first blocked toucan landing.
	 */
	public void blockedToucanLand()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.BlockToucanLand)
			{
				if(!completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Blocked A Toucan From Landing");					
					break;
				}
			}
		}
	}

	/**
	 * Any toucan bump revokes NoBumpToucan.
	 */
	public void bumpedToucan()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoBumpToucan)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * A single frying can revoke up to three objectives. NotFried is always revoked.
	 * NotElectrocutedSpeed is revoked while Rob's speed boost is active. NotHitSlowTime is revoked
	 * while the global Game.timeModifier differs from 1.0, which is a separate value from Rob's.
	 */
	public void birdFried(Bird bird)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NotFried)
			{
				completed[i] = false;
				break;
			}
		}
		
		if(Game.regularRob.timeModifier != 1.0f)
		{
			for(int i = 0; i < 3; i++)
			{
				if(objectives[i].objectiveType == Type.NotElectrocutedSpeed)
				{
					completed[i] = false;
					break;
				}
			}
		}
		
		if(Game.timeModifier != 1.0f)
		{
			for(int i = 0; i < 3; i++)
			{
				if(objectives[i].objectiveType == Type.NotHitSlowTime)
				{
					completed[i] = false;
					break;
				}
			}
		}
	}
	
	/**
	 * A one-shot objective completed the first time a bird is shocked while wearing boots.
	 */
	public void shockedWithBoots()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.HitWithBoots)
			{
				if(!completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Shocked While Wearing Boots");					
					break;
				}
			}
		}
	}

	/**
	 * The same strike both revokes NoLighting and completes StruckLightning, so a level holding
	 * both can never have both complete.
	 */
	public void struckByLightning(Bird bird)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NoLighting)
			{
				completed[i] = false;
				break;
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.StruckLightning)
			{
				if(!completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Struck By Lightning");					
					break;
				}
			}
		}
	}
	
	/**
	 * A one-shot objective completed when a single bolt hits all birds; the caller decides when
	 * that has happened.
	 */
	public void allStruckByOneLightning()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.AllLightning)
			{
				if(!completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "All Birds Struck By 1 Lightning Bolt");					
					break;
				}
			}
		}
	}
	
	/**
	 * Any bump between birds revokes NotBumped.
	 */
	public void birdsBumped()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NotBumped)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * Revokes NotLineSurge; struckByWireSurge has the same effect.
	 */
	public void shockedByLineSurge()
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NotLineSurge)
			{
				completed[i] = false;
				break;
			}
		}
	}
	
	/**
	 * Survived completes once the elapsed seconds reach the goal with no bird deaths so far. For
	 * example, goal 60, seconds 60 and birdsDied 0 completes it. After any death the loop breaks,
	 * so the objective can no longer complete this round.
	 */
	public void updateGameTime(int seconds)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.Survived)
			{
				if(birdsDied == 0)
				{
					if(seconds >= objectives[i].goal && !completed[i])
					{
						completed[i] = true;
						
						UnlockDisplay.displayBanner(BannerType.Objective, "Survived for " + objectives[i].goal + " Seconds");						
						break;
					}
				}
				else
				{
					break;
				}
			}
		}
	}

	/**
	 * Points compares the running score with the goal. PointsNoMulti additionally requires that no
	 * multiplier has been collected this round.
	 */
	public void updateScore(long score)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.Points)
			{
				if(score >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Scored " + objectives[i].goal + " Points");					
					break;
				}
			}
		}
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.PointsNoMulti)
			{
				if(score >= objectives[i].goal && multipliersCollected == 0 && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Scored " + objectives[i].goal + " Points Without Multipliers");					
					break;
				}
			}
		}
	}
	
	/**
	 * Completes MaxMultiTime once the caller-reported time at maximum multiplier, in seconds,
	 * reaches the goal. The float time is compared directly against the integer goal.
	 */
	public void maxMultiplierTime(float time)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.MaxMultiTime)
			{
				if(time >= objectives[i].goal && !completed[i])
				{
					completed[i] = true;
					
					UnlockDisplay.displayBanner(BannerType.Objective, "Max Multiplier For " + objectives[i].goal + " Seconds");					
					break;
				}
			}
		}
	}

	/**
	 * Revokes NotLineSurge exactly as shockedByLineSurge does. The bird argument does not affect
	 * the result.
	 */
	public void struckByWireSurge(Bird bird)
	{
		if(Game.endGameManager.gameType != GameType.Story) return;
		
		for(int i = 0; i < 3; i++)
		{
			if(objectives[i].objectiveType == Type.NotLineSurge)
			{
				completed[i] = false;
				break;
			}
		}
	}
}
