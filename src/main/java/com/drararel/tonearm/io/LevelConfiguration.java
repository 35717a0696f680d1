/*
 * Holds one level's tuning numbers as public mutable fields with no methods, so callers read and
 * write them directly; unset fields keep Java's defaults of 0 or 0.0f.
 */
package com.drararel.tonearm.io;

public class LevelConfiguration {
	
	/**
	 * Nothing here keeps numSurges at or below maxNumSurges, so any such rule must be kept by the
	 * code that fills or reads these fields.
	 */
	public int numSurges;
	public int maxNumSurges;
	public int points;
	
	/**
	 * No percentage field is range-checked.
	 */
	public int surgeStaggeredPercentage;
	public int surgeParadePercentage;
	public int surgeCrossingPercentage;
	public int wireSurgePercentage;
	
	public int yellowPercentage;
	public int bluePercentage;
	public int redPercentage;
	public int bootsPercentage;
	
	public int wormPercentage;
	public int beachBallPercentage;
	public int tucanPercentage;
	
	/**
	 * Each min and max pair is two separate floats, and their order is not enforced here.
	 */
	public float maxSpeedMulti;
	public float minSpeedMulti;
	public float minSpawnMulti;
	public float maxSpawnMulti;
	public float maxSpeedSurge;
	public float minSpeedSurge;
	public float minSpawnSurge;
	public float maxSpawnSurge;
	public float minSpawnPowerUp;
	public float maxSpawnPowerUp;
	public float minSpawnHazard;
	public float maxSpawnHazard;
	public int lightningPercentage;
	public int clockPercentage;
	public int chameleonPercentage;
	public int bulbsPercentage;
	public int bandagePercentage;
	public int decoyPercentage;
	public int revivePercent;
	public int numHazardsAllowed;
	public int numSurgesWithHazards;
}
