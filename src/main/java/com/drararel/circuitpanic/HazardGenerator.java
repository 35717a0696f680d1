package com.drararel.circuitpanic;

import com.drararel.circuitpanic.hazards.Chameleon;
import com.drararel.circuitpanic.hazards.Frisbee;
import com.drararel.circuitpanic.hazards.LightningStrike;
import com.drararel.circuitpanic.hazards.Tucan;
import com.drararel.circuitpanic.hazards.WireSurge;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;

import java.util.ArrayList;

/**
 * Spawns the level's hazards. Each time nextSpawnTime runs out (it is drawn again between
 * minNextTime and maxNextTime) one roll of 1 to 100 picks a hazard by the percentages, in the order
 * lightning, wire surge, chameleon, bulb break, toucan, frisbee, surge parade, surge crossing and
 * staggered surges; a roll past their sum spawns nothing. A hazard only comes while fewer than
 * maxNumberHazards are active, while the level still has surges to come and while at most
 * numSurgesWithHazards surges are on the wires. hazardsActive is counted up here and down by each
 * hazard (and broken bulb) when it is over.
 */
public class HazardGenerator extends GameObject
{
	public float minNextTime, maxNextTime, nextSpawnTime;
	public int lightningPercentage, wireSurgePercentage, chameleonPercentage, bulbsPercentage, tucanPercentage, beachBallPercentage,
			surgeParadePercentage, surgeCrossingPercentage, surgeStaggeredPercentage, numSurgesWithHazards, maxNumberHazards;
	public int hazardsActive = 0;
	public boolean chameleonActive = false;
	public ArrayList<Tucan> tucansActive = new ArrayList<Tucan>();
	
	// The assets of the hazards this level loaded; null for the others.
	VAnimations wireSurgeAnimations, chameleonAnimations, tucanAnimations, lightningWarning, lightningStrike;
	VSprite wireSurgeWarning, chameleonTongue;
	VSpriteSheet frisbeeSheet, tucanParticles;
	ArrayList<VAnimations> hazardAnimations;
	ArrayList<VSpriteSheet> hazardSheets;
	
	// A surge pattern goes out in steps PATTERN_GAP seconds apart: a parade sends PATTERN_STEPS
	// surges along one wire, staggered surges go one per wire level in turn, and a crossing sends two
	// surges at once from both ends of one wire. It counts as one hazard until its last step.
	static final int PARADE = 0, CROSSING = 1, STAGGERED = 2, PATTERN_STEPS = 3;
	static final float PATTERN_GAP = 0.7f;
	int patternKind, patternStepsLeft = 0, patternLevel, patternDirection;
	float patternTimer;
	
	public HazardGenerator(LevelConfiguration initialConfig, ArrayList<LevelConfiguration> configs, ArrayList<VAnimations> hazardAnimations, ArrayList<VSpriteSheet> hazardSheets)
	{
		// configs is not needed here: DifficultyManager applies the score ramps to these fields.
		this.hazardAnimations = hazardAnimations;
		this.hazardSheets = hazardSheets;
		
		// The levels only load the assets of hazards some configuration uses, so they are found by
		// path rather than by place in the lists.
		wireSurgeAnimations = findAnimations("hazards/Wire Surge.vgs");
		chameleonAnimations = findAnimations("hazards/Chameleon.vgs");
		tucanAnimations = findAnimations("hazards/Tucan.vgs");
		lightningWarning = findAnimations("hazards/Lightning Warning.vgs");
		lightningStrike = findAnimations("hazards/Lightning Strike.vgs");
		frisbeeSheet = findSheet("hazards/Frisbee.vgs");
		tucanParticles = findSheet("common/StaticParticles.vgs");
		
		if(wireSurgeAnimations != null)
		{
			// A level that loads Wire Surge.vgs must also load the warning sheet, or getSprite is
			// called on null.
			wireSurgeWarning = findSheet("hazards/Wire Surge Warning.vgs").getSprite("warning");
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Wire Surge Warning.ogg", "Wire Surge Warning", false, -1, 1);
		}
		if(chameleonAnimations != null)
		{
			chameleonTongue = findSheet("hazards/ChameleonStatic.vgs").getSprite("tongue");
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Chameleon Tongue.ogg", "Chameleon Tongue", false, -1, 1);
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Tongue Grab.ogg", "Tongue Grab", false, -1, 1);
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Chameleon Fall 1.ogg", "Chameleon Fall 1", false, -1, 1);
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Chameleon Fall 2.ogg", "Chameleon Fall 2", false, -1, 1);
		}
		if(frisbeeSheet != null)
		{
			// Pool 2: Frisbee sets the flight loop's volume through pool2.
			Game.audioManager.player.loadAudioFileIntoGroup("Frisbee", "sfx/common/Frisbee Flying.ogg", "Frisbee Flying", false, -1, 2);
			Game.audioManager.player.loadAudioFileIntoGroup("Frisbee", "sfx/common/Frisbee Impact.ogg", "Frisbee Impact", false, -1, 2);
		}
		if(lightningStrike != null)
		{
			Game.audioManager.player.loadAudioFileIntoGroup("Thunder", "sfx/common/Quiet Thunder.ogg", "Quiet Thunder", false, -1, 1);
			Game.audioManager.player.loadAudioFileIntoGroup("Thunder", "sfx/common/Loud Thunder.ogg", "Loud Thunder", false, -1, 1);
		}
		
		setNewConfigs(initialConfig);
		
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 50);
	}
	
	/**
	 * The levels clear their hazard lists at each load, so a path is listed at most once; the
	 * last match is returned.
	 */
	private VAnimations findAnimations(String path)
	{
		VAnimations found = null;
		for(int i = 0; i < hazardAnimations.size(); i++)
			if(hazardAnimations.get(i).assetPath.equals(path))
				found = hazardAnimations.get(i);
		return found;
	}
	
	/**
	 * Works like findAnimations but matches the sheet's path; null when the level did not load it.
	 */
	private VSpriteSheet findSheet(String path)
	{
		VSpriteSheet found = null;
		for(int i = 0; i < hazardSheets.size(); i++)
			if(hazardSheets.get(i).path.equals(path))
				found = hazardSheets.get(i);
		return found;
	}
	
	public void setNewConfigs(LevelConfiguration configs)
	{
		minNextTime = configs.minSpawnHazard;
		maxNextTime = configs.maxSpawnHazard;
		lightningPercentage = configs.lightningPercentage;
		wireSurgePercentage = configs.wireSurgePercentage;
		chameleonPercentage = configs.chameleonPercentage;
		bulbsPercentage = configs.bulbsPercentage;
		tucanPercentage = configs.tucanPercentage;
		beachBallPercentage = configs.beachBallPercentage;
		surgeParadePercentage = configs.surgeParadePercentage;
		surgeCrossingPercentage = configs.surgeCrossingPercentage;
		surgeStaggeredPercentage = configs.surgeStaggeredPercentage;
		numSurgesWithHazards = configs.numSurgesWithHazards;
		maxNumberHazards = configs.numHazardsAllowed;
		
		// Drawn evenly between the bounds, e.g. min 2 and max 5 give 2 s up to just under 5 s.
		nextSpawnTime = (float)(Math.random() * (maxNextTime - minNextTime)) + minNextTime;
	}
	
	@Override
	public void tick(float delta)
	{
		// A restart zeroes the count before the hazards' own resets take theirs off, which can take
		// it below 0.
		if(hazardsActive < 0)
			hazardsActive = 0;
		
		if(patternStepsLeft > 0)
		{
			patternTimer -= delta;
			if(patternTimer <= 0)
				patternStep();
		}
		
		// The timer is redrawn even when the checks below block a spawn, so a blocked spawn waits
		// a whole new interval.
		if(nextSpawnTime < 0)
		{
			nextSpawnTime = (float)(Math.random() * (maxNextTime - minNextTime)) + minNextTime;
			
			// For example, numSurgesWithHazards 2 lets hazards come while 0, 1 or 2 surges are on
			// the wires.
			if(hazardsActive < maxNumberHazards && Game.surgeGenerator.surgesRemaining != 0 && Game.surgeGenerator.numSurges <= numSurgesWithHazards)
			{
				// The cast gives 0 to 99, so the roll is 1 to 100.
				if(spawnHazard((int)(Math.random() * 100) + 1))
					hazardsActive++;
			}
		}
		
		nextSpawnTime -= delta;
	}
	
	/**
	 * Spawns the hazard the roll (1 to 100) falls on and returns whether one came. For example, with
	 * lightning 20 and wire surge 30, rolls 1-20 give lightning and 21-50 a wire surge. A hazard
	 * whose assets are not loaded, a second chameleon, or one with no bulb or cell free skips this
	 * turn.
	 */
	boolean spawnHazard(int roll)
	{
		int[] shares = {lightningPercentage, wireSurgePercentage, chameleonPercentage, bulbsPercentage, tucanPercentage,
				beachBallPercentage, surgeParadePercentage, surgeCrossingPercentage, surgeStaggeredPercentage};
		int kind = 0, total = shares[0];
		// Stops at the first kind whose running total reaches the roll. Past the sum of all
		// shares, kind ends at 9 and the switch falls through to false.
		while(roll > total && ++kind < shares.length)
			total += shares[kind];
		
		switch(kind)
		{
			case 0:
				if(lightningWarning == null) return false;
				// It adds itself to the world.
				new LightningStrike(lightningWarning, lightningStrike);
				return true;
			case 1:
				if(wireSurgeAnimations == null) return false;
				World.addToWorld(new WireSurge(wireSurgeAnimations, wireSurgeWarning));
				return true;
			case 2:
				if(chameleonAnimations == null || chameleonActive) return false;
				chameleonActive = true;
				World.addToWorld(new Chameleon(chameleonAnimations, chameleonTongue));
				return true;
			case 3:
				return breakBulb();
			case 4:
				return landTucan();
			case 5:
				if(frisbeeSheet == null) return false;
				World.addToWorld(new Frisbee(frisbeeSheet));
				return true;
			case 6:
			case 7:
			case 8:
				// Only one pattern runs at a time. Kinds 6, 7 and 8 become PARADE, CROSSING and
				// STAGGERED.
				if(patternStepsLeft > 0) return false;
				patternKind = kind - 6;
				// A crossing is one step that sends its two surges together.
				patternStepsLeft = patternKind == CROSSING ? 1 : PATTERN_STEPS;
				// Level is 0 to 2 and direction is 0 or 1.
				patternLevel = (int)(Math.random() * 3);
				patternDirection = (int)(Math.random() * 2);
				// A zero timer sends the first step on the next tick.
				patternTimer = 0;
				// Counted now; patternStep takes it off the count after the last step.
				return true;
		}
		return false;
	}
	
	/**
	 * Breaks a random whole bulb, if any bulb can break (has its breaking animations). The bulb
	 * takes the hazard off the count when it comes back.
	 */
	private boolean breakBulb()
	{
		ArrayList<Bulb> whole = new ArrayList<Bulb>();
		for(int i = 0; i < Game.surgeGenerator.bulbs.length; i++)
			if(!Game.surgeGenerator.bulbs[i].broken && Game.surgeGenerator.bulbs[i].poof != null)
				whole.add(Game.surgeGenerator.bulbs[i]);
		
		if(whole.size() == 0) return false;
		
		whole.get((int)(Math.random() * whole.size())).breakBulb();
		return true;
	}
	
	/**
	 * Sends a toucan to a random cell with no visible bird, no decoy and no other toucan on it.
	 */
	private boolean landTucan()
	{
		if(tucanAnimations == null) return false;
		
		ArrayList<int[]> free = new ArrayList<int[]>();
		for(int x = 0; x < Game.gridLocations.length; x++)
		{
			for(int y = 0; y < Game.gridLocations[0].length; y++)
			{
				boolean taken = Tucan.birdOn(x, y) || (Game.powerUpGenerator.decoyActive && Game.powerUpGenerator.decoyX == x && Game.powerUpGenerator.decoyY == y);
				for(int i = 0; i < tucansActive.size(); i++)
					taken |= tucansActive.get(i).targetX == x && tucansActive.get(i).targetY == y;
				if(!taken)
					free.add(new int[] {x, y});
			}
		}
		
		if(free.size() == 0) return false;
		
		int[] cell = free.get((int)(Math.random() * free.size()));
		Tucan tucan = new Tucan(tucanAnimations, tucanParticles, cell[0], cell[1]);
		// Listed before the next spawn can claim the same cell. The toucan takes itself off the
		// list when it leaves or resets.
		tucansActive.add(tucan);
		World.addToWorld(tucan);
		return true;
	}
	
	/**
	 * Sends the next step of the current surge pattern, unless the level has no surges left, which
	 * ends the pattern.
	 */
	private void patternStep()
	{
		patternTimer = PATTERN_GAP;
		patternStepsLeft--;
		
		// Ending early still sets the steps to 0, so the count below is always taken off once.
		if(Game.surgeGenerator.surgesRemaining == 0)
			patternStepsLeft = 0;
		else if(patternKind == CROSSING)
		{
			Surge.SurgeType type = randomSurgeType();
			// Same level and colour from both ends, with direction 0 and 1.
			Game.surgeGenerator.spawnSurge(patternLevel, 0, type, true, 0.25f, 2);
			Game.surgeGenerator.spawnSurge(patternLevel, 1, type, true, 0.25f, 2);
		}
		else
		{
			Game.surgeGenerator.spawnSurge(patternLevel, patternDirection, randomSurgeType(), true, 0.25f, 2);
			// Staggered levels wrap, e.g. starting at 2 gives 2, 0, 1.
			if(patternKind == STAGGERED)
				patternLevel = (patternLevel + 1) % 3;
		}
		
		if(patternStepsLeft == 0)
			hazardsActive--;
	}
	
	/**
	 * Picks a colour by the surge generator's own percentages, as it does for its surges.
	 */
	private Surge.SurgeType randomSurgeType()
	{
		// For example, yellow 30 and red 20 give 1-30 yellow, 31-50 red and 51-100 blue.
		int type = (int)(Math.random() * 100) + 1;
		if(type <= Game.surgeGenerator.yellowPercentage)
			return Surge.SurgeType.Yellow;
		else if(type <= Game.surgeGenerator.yellowPercentage + Game.surgeGenerator.redPercentage)
			return Surge.SurgeType.Red;
		return Surge.SurgeType.Blue;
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
	public void removeInstance(int instanceNum) {}
	
	@Override
	public void setRotation(int instanceNum, float angle) {}
	
	@Override
	public void setAlpha(int instanceNum, float alpha) {}
	
	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}
	
	/**
	 * The hazards clear themselves on a restart; the counts start again from nothing.
	 */
	@Override
	public void reset()
	{
		nextSpawnTime = (float)(Math.random() * (maxNextTime - minNextTime)) + minNextTime;
		hazardsActive = 0;
		chameleonActive = false;
		tucansActive.clear();
		patternStepsLeft = 0;
		// The generator stays in the world after a restart.
		removeFromWorld = false;
	}
	
	@Override
	public void destroy()
	{
		for(int i = 0; i < hazardAnimations.size(); i++)
			hazardAnimations.get(i).destroy();
		for(int i = 0; i < hazardSheets.size(); i++)
			hazardSheets.get(i).destroy();
	}
	
	@Override
	public void rebuild()
	{
		for(int i = 0; i < hazardAnimations.size(); i++)
			hazardAnimations.get(i).rebuild();
		for(int i = 0; i < hazardSheets.size(); i++)
			hazardSheets.get(i).rebuild();
	}
	
	@Override
	public void closing()
	{
		for(int i = 0; i < hazardAnimations.size(); i++)
		{
			// These only flag each asset; nothing is freed here, unlike destroy.
			hazardAnimations.get(i).destroyed = true;
			hazardAnimations.get(i).textureID = -1;
		}
		for(int i = 0; i < hazardSheets.size(); i++)
		{
			hazardSheets.get(i).destroyed = true;
			hazardSheets.get(i).textureID = -1;
		}
	}
}
