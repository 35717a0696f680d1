/*
 * Raises game difficulty during play by copying spawn and mix settings from a list of
 * LevelConfiguration ramps into the shared Game generators, and it shifts surge and hazard timing
 * by how many of the three birds are dead. setNewConfigs, which the constructor calls, stores the
 * ramps and records the generators' current values as a baseline. reset applies the zero-point
 * ramp as the starting setup and queues the others. Each tick then applies at most one ramp whose
 * point threshold the score has passed, refreshes part of the baseline from it, and reapplies the
 * death adjustment whenever the dead-bird count changes.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.io.LevelConfiguration;

import java.util.ArrayList;

public class DifficultyManager extends GameObject {

	/**
	 * Every ramp, including zero-point ones; reset reads this list to rebuild
	 * difficultyRampsRemaining.
	 */
	public ArrayList<LevelConfiguration> difficultyRamps = new ArrayList<LevelConfiguration>();
	/**
	 * Score-triggered ramps not yet applied; each is removed once applied, so it fires only once
	 * per game.
	 */
	public ArrayList<LevelConfiguration> difficultyRampsRemaining = new ArrayList<LevelConfiguration>();
	
	/**
	 * Dead-bird count seen on the last tick; reset sets it to -1 so the next tick always counts as
	 * a change.
	 */
	public int lastBirdDeadCount = 0;
	
	/**
	 * Baseline for hazard timing; each applied ramp and reset overwrite it.
	 */
	public float originalHazardMin, originalHazardMax;
	/**
	 * Speed and surge-time baselines are recorded only in setNewConfigs; ramps and reset leave
	 * them alone.
	 */
	public float origMinSpeed, origMaxSpeed, origMinTime, origMaxTime;
	public int origMaxNumSurges;

	public DifficultyManager(ArrayList<LevelConfiguration> difficultyRamps) {
		
		setNewConfigs(difficultyRamps);
		
		// The single location sits at the origin on layer 1.0; nothing is drawn from it.
		locations = new VCoord[1];
		locations[0] = new VCoord(0.0f, 0.0f, 1.0f);
		
	}
	
	public void setNewConfigs(ArrayList<LevelConfiguration> difficultyRamps) {
		
		this.difficultyRamps = difficultyRamps;		
		
		// Zero-point ramps are skipped here because reset applies them directly. Entries are
		// appended to whatever difficultyRampsRemaining already holds; reset clears and rebuilds
		// it.
		for (int i = 0; i < difficultyRamps.size(); i++) {
			
			if (difficultyRamps.get(i).points != 0) {
			
				difficultyRampsRemaining.add(difficultyRamps.get(i));
			
			}		
			
		}
		
		lastBirdDeadCount = 0;
		
		// Reads fields of Game.hazardGenerator and Game.surgeGenerator, so both must already be
		// assigned when this runs.
		originalHazardMin = Game.hazardGenerator.minNextTime;
		originalHazardMax = Game.hazardGenerator.maxNextTime;
		origMinSpeed = Game.surgeGenerator.minNextSurgeSpeed;
		origMaxSpeed = Game.surgeGenerator.maxNextSurgeSpeed;
		origMinTime = Game.surgeGenerator.minNextSurgeTime;
		origMaxTime = Game.surgeGenerator.maxNextSurgeTime;
		origMaxNumSurges = Game.surgeGenerator.maxNumSurges;
		
	}
	
	/**
	 * The manager draws nothing and has no instances, so these GameObject hooks do nothing.
	 */
	@Override
	public void render() {			
		
	}
	
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {				
		
	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {
		
	}

	@Override
	public void setWidths(int instanceNum, float x, float y) {
	
	}
	
	@Override
	public void addInstance(float x, float y, float layer) {
		
	}
	
	@Override
	public void setRotation(int instanceNum, float angle) {
	
	}
	
	@Override
	public void setAlpha(int instanceNum, float a) {
		
	}
	
	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {
		
	}

	@Override
	public void tick(float delta) {	

		// Ramps are checked in list order, not threshold order, so the first qualifying entry wins
		// even if a later one has a lower threshold.
		for (int i = 0; i < difficultyRampsRemaining.size(); i++) {
		
			// Strictly greater: a ramp at 500 points applies at score 501, not at 500.
			if (Game.scoreBoard.score > difficultyRampsRemaining.get(i).points) {
				
				LevelConfiguration curConfig = difficultyRampsRemaining.get(i);
				
				Game.surgeGenerator.yellowPercentage = curConfig.yellowPercentage;
				Game.surgeGenerator.redPercentage = curConfig.redPercentage;
				Game.surgeGenerator.bluePercentage = curConfig.bluePercentage;
				Game.surgeGenerator.maxNumSurges = curConfig.maxNumSurges;
				// surgesRemaining is also reset from the ramp, not only the mix and limits.
				Game.surgeGenerator.surgesRemaining = curConfig.numSurges;
									
				Game.powerUpGenerator.minNextTime = curConfig.minSpawnPowerUp;
				Game.powerUpGenerator.maxNextTime = curConfig.maxSpawnPowerUp;
				Game.powerUpGenerator.healthPercent = curConfig.bandagePercentage;
				Game.powerUpGenerator.clockPercent = curConfig.clockPercentage;
				Game.powerUpGenerator.wormPercent = curConfig.wormPercentage;
				Game.powerUpGenerator.decoyPercent = curConfig.decoyPercentage;
				Game.powerUpGenerator.bootsPercent = curConfig.bootsPercentage;
				Game.powerUpGenerator.revivePercent = curConfig.revivePercent;
										
				Game.multiplierGenerator.minNextSpawnTime = curConfig.minSpawnMulti; 
				Game.multiplierGenerator.maxNextSpawnTime = curConfig.maxSpawnMulti;					
				Game.multiplierGenerator.minSpeed = curConfig.minSpeedMulti;
				Game.multiplierGenerator.maxSpeed = curConfig.maxSpeedMulti;
				
				Game.hazardGenerator.minNextTime = curConfig.minSpawnHazard;
				Game.hazardGenerator.maxNextTime = curConfig.maxSpawnHazard;
				Game.hazardGenerator.lightningPercentage = curConfig.lightningPercentage;
				Game.hazardGenerator.wireSurgePercentage = curConfig.wireSurgePercentage;							
				Game.hazardGenerator.chameleonPercentage = curConfig.chameleonPercentage;		
				Game.hazardGenerator.bulbsPercentage = curConfig.bulbsPercentage;
				Game.hazardGenerator.tucanPercentage = curConfig.tucanPercentage;
				Game.hazardGenerator.beachBallPercentage = curConfig.beachBallPercentage;							
				Game.hazardGenerator.surgeParadePercentage = curConfig.surgeParadePercentage;
				Game.hazardGenerator.surgeCrossingPercentage = curConfig.surgeCrossingPercentage;
				Game.hazardGenerator.surgeStaggeredPercentage = curConfig.surgeStaggeredPercentage;
				Game.hazardGenerator.numSurgesWithHazards = curConfig.numSurgesWithHazards;
				Game.hazardGenerator.maxNumberHazards = curConfig.numHazardsAllowed;
				
				// Refreshes the baseline from the ramp just applied, so later death adjustments
				// scale from this ramp's hazard timing and surge limit.
				originalHazardMin = Game.hazardGenerator.minNextTime;
				originalHazardMax = Game.hazardGenerator.maxNextTime;
				origMaxNumSurges = Game.surgeGenerator.maxNumSurges;
				
				// Removal before the break means the ramp cannot fire again. Because the loop
				// exits straight after, the index shift caused by removal never skips an entry;
				// other passed ramps apply on later ticks.
				difficultyRampsRemaining.remove(difficultyRampsRemaining.get(i));
				
				break;
				
			}			
		}
		
		// The adjustment runs only when the count changes. Generator values written by a ramp
		// above stay in place until the next change.
		int curDeadBirds = getDeadBirdCount();
		// Three dead birds match no branch, so the values set at two deaths remain and only
		// lastBirdDeadCount is updated.
		if (curDeadBirds != lastBirdDeadCount) {
			
			//Increase difficulty
			if (curDeadBirds == 1) { //One death			
				
				// With one death, hazard timing is restored and the surge cap rises by one. Surge
				// speeds drop to 80%: a baseline of 10 to 20 becomes 8 to 16.
				Game.hazardGenerator.minNextTime = originalHazardMin;
				Game.hazardGenerator.maxNextTime = originalHazardMax;
				Game.surgeGenerator.maxNumSurges = origMaxNumSurges + 1;
				Game.surgeGenerator.minNextSurgeSpeed = origMinSpeed * 0.8f;
				Game.surgeGenerator.maxNextSurgeSpeed = origMaxSpeed * 0.8f;
				Game.surgeGenerator.minNextSurgeTime = origMinTime;
				Game.surgeGenerator.maxNextSurgeTime = origMaxTime;
				
			} else if (curDeadBirds == 2) { //Two deaths			
				
				// With two deaths, hazard timing is also cut by 2 (6 to 10 becomes 4 to 8) and
				// surge times are halved (4 to 8 becomes 2 to 4).
				Game.hazardGenerator.minNextTime = originalHazardMin - 2;
				Game.hazardGenerator.maxNextTime = originalHazardMax - 2;
				Game.surgeGenerator.maxNumSurges = origMaxNumSurges + 1;
				Game.surgeGenerator.minNextSurgeSpeed = origMinSpeed * 0.8f;
				Game.surgeGenerator.maxNextSurgeSpeed = origMaxSpeed * 0.8f;
				Game.surgeGenerator.minNextSurgeTime = origMinTime * 0.5f;
				Game.surgeGenerator.maxNextSurgeTime = origMaxTime * 0.5f;		
				
			} else if (curDeadBirds == 0){
				
				//Reset difficulty
				Game.hazardGenerator.minNextTime = originalHazardMin;
				// With zero deaths, every value goes back to the baseline. This branch is also
				// taken on the first tick after reset.
				Game.hazardGenerator.maxNextTime = originalHazardMax;
				Game.surgeGenerator.maxNumSurges = origMaxNumSurges;
				Game.surgeGenerator.minNextSurgeSpeed = origMinSpeed;
				Game.surgeGenerator.maxNextSurgeSpeed = origMaxSpeed;
				Game.surgeGenerator.minNextSurgeTime = origMinTime;
				Game.surgeGenerator.maxNextSurgeTime = origMaxTime;								
				
			} 
			
			// The count is saved even when no branch matched, so the same count is not handled
			// twice.
			lastBirdDeadCount = curDeadBirds;
		}
		
	}
	
	/**
	 * Returns 0 to 3, counting each of the three birds whose state is Dead.
	 */
	private int getDeadBirdCount() {
		
		int birds = 0;
		
		if (Game.lankyLarry.currentState == Bird.State.Dead) {
			birds++;
		}
		
		if (Game.grumpyGus.currentState == Bird.State.Dead) {
			birds++;
		}
		
		if (Game.regularRob.currentState == Bird.State.Dead) {
			birds++;
		}
		
		return birds;
	}
	
	@Override
	public void reset() {

		// Rebuilt from scratch so ramps already applied in the previous game become available
		// again.
		difficultyRampsRemaining.clear();
			
		for (int i = 0; i < difficultyRamps.size(); i++) {
			
			// If several ramps have zero points, each one is applied in turn, so the last one's
			// values stay.
			if (difficultyRamps.get(i).points == 0) {
			
				LevelConfiguration curConfig = difficultyRamps.get(i);
				
				Game.surgeGenerator.yellowPercentage = curConfig.yellowPercentage;
				Game.surgeGenerator.redPercentage = curConfig.redPercentage;
				Game.surgeGenerator.bluePercentage = curConfig.bluePercentage;
				Game.surgeGenerator.maxNumSurges = curConfig.maxNumSurges;
				Game.surgeGenerator.surgesRemaining = curConfig.numSurges;
									
				Game.powerUpGenerator.minNextTime = curConfig.minSpawnPowerUp;
				Game.powerUpGenerator.maxNextTime = curConfig.maxSpawnPowerUp;
				Game.powerUpGenerator.healthPercent = curConfig.bandagePercentage;
				Game.powerUpGenerator.clockPercent = curConfig.clockPercentage;
				Game.powerUpGenerator.wormPercent = curConfig.wormPercentage;
				Game.powerUpGenerator.decoyPercent = curConfig.decoyPercentage;
				Game.powerUpGenerator.bootsPercent = curConfig.bootsPercentage;
				Game.powerUpGenerator.revivePercent = curConfig.revivePercent;
										
				Game.multiplierGenerator.minNextSpawnTime = curConfig.minSpawnMulti; 
				Game.multiplierGenerator.maxNextSpawnTime = curConfig.maxSpawnMulti;					
				Game.multiplierGenerator.minSpeed = curConfig.minSpeedMulti;
				Game.multiplierGenerator.maxSpeed = curConfig.maxSpeedMulti;
				
				Game.hazardGenerator.minNextTime = curConfig.minSpawnHazard;
				Game.hazardGenerator.maxNextTime = curConfig.maxSpawnHazard;
				Game.hazardGenerator.lightningPercentage = curConfig.lightningPercentage;
				Game.hazardGenerator.wireSurgePercentage = curConfig.wireSurgePercentage;							
				Game.hazardGenerator.chameleonPercentage = curConfig.chameleonPercentage;		
				Game.hazardGenerator.bulbsPercentage = curConfig.bulbsPercentage;
				Game.hazardGenerator.tucanPercentage = curConfig.tucanPercentage;
				Game.hazardGenerator.beachBallPercentage = curConfig.beachBallPercentage;							
				Game.hazardGenerator.surgeParadePercentage = curConfig.surgeParadePercentage;
				Game.hazardGenerator.surgeCrossingPercentage = curConfig.surgeCrossingPercentage;
				Game.hazardGenerator.surgeStaggeredPercentage = curConfig.surgeStaggeredPercentage;
				Game.hazardGenerator.numSurgesWithHazards = curConfig.numSurgesWithHazards;
				Game.hazardGenerator.maxNumberHazards = curConfig.numHazardsAllowed;
				// The baseline comes from the starting ramp itself, so death adjustments scale
				// from it.
				originalHazardMin = curConfig.minSpawnHazard;
				originalHazardMax = curConfig.maxSpawnHazard;
				origMaxNumSurges = curConfig.maxNumSurges;
			
			} else {
				// Every ramp with a nonzero threshold is queued again for tick.
				difficultyRampsRemaining.add(difficultyRamps.get(i));
			}
		}
		
		// -1 never equals a real count, so the first tick after reset rewrites the timing values
		// from the baseline.
		lastBirdDeadCount = -1;
		
		// Clears the GameObject flag so the manager is kept after a reset.
		removeFromWorld = false;
		
	}
	
	@Override
	public void closing() {		
		
	}
	
	@Override
	public void removeInstance(int instanceNum) {
	
	}
	
	@Override
	public void destroy() {	
		
		// This is the same list object passed to the constructor or to setNewConfigs, so the
		// caller's list is emptied too.
		difficultyRamps.clear();
		
	}
	
	@Override
	public void rebuild() {
		
	}
	
}
