/*
 * Holds one level objective: its display name, its kind from Type, a numeric goal and a public
 * completed flag that starts false.
 */
package com.drararel.circuitpanic;

public class ObjectiveData
{
	public enum Type
	{
		JumpSurges, JumpYellowSurges, 
		JumpRedSurges, JumpBlueSurges,
		HealthCollected, BootsCollected, 
		NoResurectionsUsed, NoBirdsDead,
		MaxMulti, NotFried,
		StruckLightning, AllLightning,
		NoLighting, NotBumped,
		HitWithBoots, AllBooted,
		AllBandaged, Points,
		Survived, MaxMultiTime,
		ClocksCollected, NotHitSlowTime,
		FinalMultiplier, NotLineSurge,
		
		PointsNoMulti,
		
		DummiesCollected, DummyBlockChameleon, SurgesBlockedDummy, AllBirdsAtEnd, SpeedBoostCollected,
		JumpBlueSurgesSpeed, JumpRedSurgesSpeed, NotElectrocutedSpeed, BlockToucanLand, NoBumpToucan,
		CompletedBy, NoBumpDummy, NoChameleon, AllAliveEnd, LevelEndSpeedBoost, SurgesJumpedSpeed,
		
		NoHitFrisbee, FrisbeesAvoid;
	}
	
	public Type objectiveType;
	public String objectiveName;
	/**
	 * Stored exactly as given; nothing here checks it against the objective type.
	 */
	public int goal;
	
	public boolean completed = false;
	
	public ObjectiveData(String name, Type type, int goal)
	{
		objectiveName = name;
		objectiveType = type;
		this.goal = goal;
	}
}
