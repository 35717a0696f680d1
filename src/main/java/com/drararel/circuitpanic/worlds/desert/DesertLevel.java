/*
 * Builds the desert world in two phases and moves it between story levels. loadLevel chooses the
 * level configurations, registers sounds, creates the sprite sheets and animations the level
 * needs, queues them with World and sets the game state to Loading. onLoadComplete, the
 * ILoadedListener callback, turns those sheets into scenery, bulbs, birds, generators and
 * managers, adds them to the World and leaves the game Paused. startNextLevel reuses everything
 * already built and only swaps in the next story level's configurations and objectives. The three
 * methods share state through static fields, so loadLevel has to run before the other two.
 */
package com.drararel.circuitpanic.worlds.desert;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Bulb;
import com.drararel.circuitpanic.ChallengeDisplay;
import com.drararel.circuitpanic.Countdown;
import com.drararel.circuitpanic.DifficultyManager;
import com.drararel.circuitpanic.EndGameManager;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.Hat;
import com.drararel.circuitpanic.HatInitialization;
import com.drararel.circuitpanic.HazardGenerator;
import com.drararel.circuitpanic.MainActivity;
import com.drararel.circuitpanic.MultiplierGenerator;
import com.drararel.circuitpanic.ObjectiveManager;
import com.drararel.circuitpanic.Overlay;
import com.drararel.circuitpanic.PauseMenu;
import com.drararel.circuitpanic.PowerBar;
import com.drararel.circuitpanic.PowerUpBar;
import com.drararel.circuitpanic.PowerUpGenerator;
import com.drararel.circuitpanic.RigAnimations;
import com.drararel.circuitpanic.Scoreboard;
import com.drararel.circuitpanic.SurgeGenerator;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

public class DesertLevel implements ILoadedListener{

	/**
	 * The six bulbs, with the left column at even indexes and the right column at odd ones,
	 * running from y 565 at the top to y 141 at the bottom; onLoadComplete replaces the array on
	 * each load.
	 */
	public static Bulb[] bulbs = new Bulb[6];	
	/**
	 * Either "Survival" or a story level name that ends in its level digit; it is appended to
	 * "Desert" to form a config file name.
	 */
	public static String levelToLoad;
	
	public static StaticAsset background, clouds,cloudShadow,road,sand1,sand2,smallRock,bones,rock1,rock2,rock3,cactus1,cactus2,cactus3,posts,back1,back2;
	public static Sun sun;
	public static Overlay overlay;
	
	/**
	 * Sheets created in loadLevel and read in onLoadComplete; only the sprites they hold after
	 * loading are used.
	 */
	private static VSpriteSheet assetsSource,bulbBreakingSheet,particleAssets,wireSheet,endGameAssets,pauseMenu,GUI;
	
	/**
	 * The bird animation fields are only reassigned when the matching Game bird does not exist
	 * yet; hats and decoyAnimations are only set under their own conditions.
	 */
	private static VAnimations bulbsBreakingAnimations,llAnimations,rrAnimations,ggAnimations,llbAnimations, rrbAnimations,ggbAnimations,
	llbootAnimations, rrbootAnimations, ggbootAnimations, surgeAnimations, powerUpAnimations, multiplierAnimations, dazed, decoyAnimations,hats;
	
	/**
	 * These lists are static; loadLevel clears them before it adds this visit's hazard assets.
	 */
	private static ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
	
	/**
	 * Holds sheets for the same hazards, but the two lists differ in length: the beach-ball hazard
	 * adds only a sheet and lightning adds only animations.
	 */
	private static ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();
	
	/**
	 * Queues everything onLoadComplete needs; nothing is drawn or added to World here.
	 */
	public void loadLevel(String level){
		
		DesertLevel.levelToLoad = level;
		Game.audioManager.player.prepareBackgroundMusic("music/Desert.ogg");
		// The sizzle loop goes into restartSounds at volume 0.15, and onLoadComplete and
		// startNextLevel play it from the Background group.
		Game.audioManager.restartSounds.add(Game.audioManager.player.loadAudioFileIntoGroup("Background", "sfx/desert/Desert Sizzle Loop v3.ogg", "Sizzle", false, 0.15F, 2));
		Game.audioManager.player.loadAudioFileIntoGroup("Snake", "sfx/desert/Rattle Snake v1.ogg", "Rattle", false, 0.03F, 2);
		
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge","sfx/common/Achievement Unlocked v1.ogg","Achievement Unlock", false, 0, 2);
		// Registers the Snake group, loaded just above, for random playback with the given
		// arguments.
		Game.audioManager.addRandomGroup("Snake", 40, 50, 0.25F,  0);
		
		
		ArrayList<LevelConfiguration> configs = new ArrayList<LevelConfiguration>();
		
		// Survival scans its single file, while a story visit scans all five story files, so the
		// hazard assets queued here cover every story level; startNextLevel changes configurations
		// without queuing any assets.
		if(levelToLoad.equals("Survival")){
			configs = VAssetLoader.loadLevelConfigs("levels/desert/Desert"+levelToLoad+"Config.vgs");
		}else{
			int j;
			
			for(j = 1; j < 6; j++){
				configs.addAll(VAssetLoader.loadLevelConfigs("levels/desert/DesertLevel"+j+"Config.vgs"));
			}
			
		}
		
		// The lists are static, so the assets of an earlier visit are dropped before this one's
		// are added.
		hazardAnimations.clear();
		hazardSheet.clear();
		
		// One flag per hazard, so that several configurations using the same hazard queue its
		// assets only once.
		boolean lightningAdded = false,tucanAdded = false,beachBallAdded = false, chameleonAdded = false,wireSurgeAdded = false;
		
		int i;
		
		// Queue each hazard's assets once if any configuration uses that hazard
		for(i = 0; i < configs.size();i++){
			// Within one configuration the checks run in the fixed order wire surge, chameleon,
			// beach ball, tucan, lightning. Across configurations, a hazard is added when it first
			// appears. For example, with lightning only in the first config and wire surge only in
			// the second, lightning is added first.
			if(configs.get(i).wireSurgePercentage > 0 && !wireSurgeAdded){
				wireSurgeAdded = true;
				hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
			}
			if(configs.get(i).chameleonPercentage > 0 && !chameleonAdded){
				chameleonAdded = true;
				hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
			}
			
			if(configs.get(i).beachBallPercentage > 0 && !beachBallAdded){
				beachBallAdded = true;
				hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
			}
			if(configs.get(i).tucanPercentage > 0 && !tucanAdded){
				tucanAdded = true;
				hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
				hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
			}
			// Lightning needs both a strike and a warning animation and no sheet.
			if(configs.get(i).lightningPercentage > 0 && !lightningAdded){
				lightningAdded = true;
				hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
				hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
			}
			
			// decoyAnimations is static, so if it is still set from an earlier load it is not
			// recreated, but it is still queued again below.
			if(configs.get(i).decoyPercentage > 0 && decoyAnimations == null){
				decoyAnimations = new VAnimations("common/Decoy.vgs");
			}
		}
		
		
		// These sheets are new on every call, so the sprites onLoadComplete reads come from this
		// load and not from an earlier one.
		DesertLevel.assetsSource = new VSpriteSheet("levels/desert/Desert.vgs");
		DesertLevel.bulbBreakingSheet = new VSpriteSheet("hazards/Bulb Break Static.vgs");
		DesertLevel.bulbsBreakingAnimations = new VAnimations("hazards/Bulb Break.vgs");	
		DesertLevel.particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
		DesertLevel.wireSheet = new VSpriteSheet("common/Wires.vgs");
		DesertLevel.surgeAnimations = new VAnimations("common/surges.vgs");
		DesertLevel.powerUpAnimations = new VAnimations("common/powerUps.vgs");
		DesertLevel.multiplierAnimations = new VAnimations("common/multiplier.vgs");
		DesertLevel.endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
		DesertLevel.GUI = new VSpriteSheet("common/GUI.vgs");
		DesertLevel.pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");
		
	
		
		// Hazard assets are queued only after both lists are complete for this visit.
		for(i = 0; i < hazardAnimations.size(); i++){
			World.queueForLoad(hazardAnimations.get(i));
		}
		
		for(i = 0; i < hazardSheet.size(); i++){
			World.queueForLoad(hazardSheet.get(i));
		}
		
		DesertLevel.dazed = new VAnimations("common/Dazed.vgs");
		
		// Birds live on Game across loads. Their animations are only created and queued the first
		// time; an existing bird keeps the animations it was built with.
		if(Game.lankyLarry == null){
			
			DesertLevel.llAnimations = new VAnimations("birds/lankyLarry.vgs");
			DesertLevel.llbAnimations = new VAnimations("birds/lankyLarryBurned.vgs");
			DesertLevel.llbootAnimations = new VAnimations("birds/Lanky Larry Boots.vgs");
			
			World.queueForLoad(DesertLevel.llAnimations);
			World.queueForLoad(DesertLevel.llbAnimations);
			World.queueForLoad(DesertLevel.llbootAnimations);
			
		}
		
		if(Game.regularRob == null){
			
			DesertLevel.rrAnimations = new VAnimations("birds/regularRob.vgs");
			DesertLevel.rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
			DesertLevel.rrbootAnimations = new VAnimations("birds/Regular Rob Boots.vgs");
			
			World.queueForLoad(DesertLevel.rrAnimations);
			World.queueForLoad(DesertLevel.rrbAnimations);
			World.queueForLoad(DesertLevel.rrbootAnimations);
			
		}
		
		if(Game.grumpyGus == null){
			
			DesertLevel.ggAnimations = new VAnimations("birds/grumpyGus.vgs");
			DesertLevel.ggbAnimations = new VAnimations("birds/grumpyGusBurned.vgs");
			DesertLevel.ggbootAnimations = new VAnimations("birds/Grumpy Gus Boots.vgs");

			World.queueForLoad(DesertLevel.ggAnimations);
			World.queueForLoad(DesertLevel.ggbAnimations);
			World.queueForLoad(DesertLevel.ggbootAnimations);
			
		}
		
		World.queueForLoad(DesertLevel.dazed);
		World.queueForLoad(DesertLevel.assetsSource);	
		World.queueForLoad(DesertLevel.particleAssets);
		World.queueForLoad(DesertLevel.wireSheet);
		World.queueForLoad(DesertLevel.surgeAnimations);
		World.queueForLoad(DesertLevel.powerUpAnimations);
		World.queueForLoad(DesertLevel.multiplierAnimations);
		World.queueForLoad(DesertLevel.endGameAssets);
		World.queueForLoad(DesertLevel.GUI);
		World.queueForLoad(DesertLevel.bulbsBreakingAnimations);
		World.queueForLoad(DesertLevel.bulbBreakingSheet);
		World.queueForLoad(DesertLevel.pauseMenu);
		
		// This runs whenever the field is set, including when it was set on an earlier load.
		if(decoyAnimations != null){
			World.queueForLoad(decoyAnimations);
		}
		
		// Hats are loaded if any of the three birds has a hat name other than "none".
		// onLoadComplete only builds a Hat under the same condition, so hats is loaded whenever it
		// is used.
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			DesertLevel.hats = new VAnimations("hats/Hats.vgs");
			World.queueForLoad(DesertLevel.hats);
		}
		
		Game.currentWorld = "Desert";
		// The state moves to Loading once everything is queued; onLoadComplete later sets it to
		// Paused.
		Game.currentState = Game.GameState.Loading;
	}
	
	/**
	 * Builds the scene from the sheets queued by loadLevel, so it has to run after they have
	 * loaded. The objects are created first and added to World near the end, and the music then
	 * starts.
	 */
	@Override
	public void onLoadComplete() {

		DesertLevel.background = new StaticAsset(assetsSource.getSprite("background_gradient"));
		DesertLevel.background.setPosition(0, 960, 475, 10);
		// The second instance sits at 960 - 640 = 320, the same height and fourth value as
		// instance 0.
		DesertLevel.background.addInstance(960-640, 475, 10);
		// Only instance 1 gets a negated width, -641.99, with a height of 540 - 2.5 - 0.5 = 537.
		background.setWidths(1, -641.99f, 540-2.5f-0.5f);
		
		DesertLevel.clouds = new StaticAsset(assetsSource.getSprite("cloud"));
		
		// Instance 0 plus three added instances give four clouds, indexes 0 to 3. Each index gets
		// its own size and x velocity below.
		DesertLevel.clouds.setPosition(0, 970, 650, 9);
		DesertLevel.clouds.addInstance(200, 580, 9);
		DesertLevel.clouds.addInstance(1100, 500, 9);
		DesertLevel.clouds.addInstance(600, 420, 9);
		clouds.setWidths(0,100,40);
		clouds.setWidths(1,200,80);
		clouds.setWidths(2,150,65);
		clouds.setWidths(3,120,45);
		// minX is set to -250 on both the clouds and their shadows.
		DesertLevel.clouds.minX = -250; 
		DesertLevel.clouds.setVelocity(0, 15, 0);
		DesertLevel.clouds.setVelocity(1, 10, 0);
		DesertLevel.clouds.setVelocity(2, 17, 0);
		DesertLevel.clouds.setVelocity(3, 20, 0);
		DesertLevel.clouds.multiplyColor = 1.00f;
		DesertLevel.clouds.color = new VCoord(0.95f,0.95f,0.95f);
		
		DesertLevel.cloudShadow = new StaticAsset(assetsSource.getSprite("cloud"));
		// Each shadow is 5 to the right of its cloud (970 to 975, 200 to 205, and so on). Because
		// sizes and velocities match index by index, the offset holds while they move.
		DesertLevel.cloudShadow.setPosition(0, 975, 650, 9);
		DesertLevel.cloudShadow.addInstance(205, 580, 9);
		DesertLevel.cloudShadow.addInstance(1105, 500, 9);
		DesertLevel.cloudShadow.addInstance(605, 420, 9);
		cloudShadow.setWidths(0,100,40);
		cloudShadow.setWidths(1,200,80);
		cloudShadow.setWidths(2,150,65);
		cloudShadow.setWidths(3,120,45);
		DesertLevel.cloudShadow.minX = -250; 
		DesertLevel.cloudShadow.setVelocity(0, 15, 0);
		DesertLevel.cloudShadow.setVelocity(1, 10, 0);
		DesertLevel.cloudShadow.setVelocity(2, 17, 0);
		DesertLevel.cloudShadow.setVelocity(3, 20, 0);
		DesertLevel.cloudShadow.multiplyColor = 1.00f;
		DesertLevel.cloudShadow.color = new VCoord(0.1f,0.35f,0.53f);
		
		back1 = new StaticAsset(assetsSource.getSprite("back1"));
		// The y is 295 - 5 = 290, 5 lower than back2.
		back1.setPosition(0, 210, 295-5, 8);
		
		back2 = new StaticAsset(assetsSource.getSprite("back2"));
		back2.setPosition(0, 1100, 295, 8);
		
		road = new StaticAsset(assetsSource.getSprite("road"));
		road.setPosition(0, 960, 40, 8);
		// The road uses the same two-instance layout as the background, at x 960 and 320.
		road.addInstance(960-640, 40, 8);
		road.setWidths(1, -642, 87);
		
		sand1 = new StaticAsset(assetsSource.getSprite("sand1"));
		sand1.setPosition(0, 985-1.73f, 155-1.5f, 7);
		sand1.setWidths(0, 640-1.5f-2.5f, 170-1.5f-0.5f);
	
		sand2 = new StaticAsset(assetsSource.getSprite("sand2"));
		sand2.setPosition(0, 330-1, 155-2, 7);
		sand2.setWidths(0, 680-1.5f-0.5f, 176);
		
		smallRock = new StaticAsset(assetsSource.getSprite("small_rock"));
		smallRock.setPosition(0, 265, 125, 6);
		smallRock.addInstance(565, 165, 6);
		smallRock.addInstance(855, 111, 6);
		smallRock.addInstance(1165, 115, 6);
		
		bones = new StaticAsset(assetsSource.getSprite("bones"));
		bones.setPosition(0, 915, 135, 6);
		
		rock1 = new StaticAsset(assetsSource.getSprite("rock3"));
		rock1.setPosition(0, 945, 185, 7);
		
		rock2 = new StaticAsset(assetsSource.getSprite("rock2"));
		rock2.setPosition(0, 475, 135, 7);
		
		rock3 = new StaticAsset(assetsSource.getSprite("rock1"));
		rock3.setPosition(0, 250, 195, 7);
		
		cactus1 = new StaticAsset(assetsSource.getSprite("cactus1"));
		cactus1.setPosition(0, 60, 190, 7);
		cactus1.setWidths(0, 65, 115);
		// The second cactus1 instance uses 6 as its fourth value, where instance 0 uses 7, and
		// gets a larger size.
		cactus1.addInstance(1215, 205, 6);
		cactus1.setWidths(1, 75, 140);
		
		cactus2 = new StaticAsset(assetsSource.getSprite("cactus2"));
		cactus2.setPosition(0, 455, 200, 7);
		cactus2.setWidths(0, 50, 95);
		
		cactus3 = new StaticAsset(assetsSource.getSprite("cactus3"));
		cactus3.setPosition(0, 440, 230, 7);
		cactus3.setWidths(0, 35, 55);
		cactus3.addInstance(620, 220+5, 6);
		cactus3.setWidths(1, 35, 60);
		cactus3.addInstance(750, 190, 6);
		cactus3.setWidths(2, 55, 100);
		cactus3.addInstance(1050, 230+5, 6);
		cactus3.setWidths(3, 40, 65);
		
		DesertLevel.sun = new Sun(assetsSource);
		DesertLevel.sun.setPosition(0, 640,275, 9);
		
		// Its position of 640, 360 is half of its 1280 by 720 size.
		DesertLevel.overlay = new Overlay(640,360,1280,720,1,1,1,0.30f, 5);
		
		DesertLevel.posts = new StaticAsset(assetsSource.getSprite("post"));
		DesertLevel.posts.setPosition(0, 110.0f, 360,3);
		DesertLevel.posts.addInstance(1150,360,3);
		// The posts' instance 0, at x 110, gets the sprite's width negated; the instance at 1150
		// keeps the default.
		posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);
		
		// A fresh array each load, so bulbs from an earlier visit are not reused.
		DesertLevel.bulbs = new Bulb[6];

		DesertLevel.bulbs[0] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,134, 565, 3,false);
		DesertLevel.bulbs[1] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,1132, 565, 3,false);
		// The right-hand bulbs (indexes 1, 3 and 5, near x 1130) get the sprite's width negated
		// and the height unchanged; the left-hand ones keep the default.
		DesertLevel.bulbs[1].setWidths(0, -DesertLevel.bulbs[1].normalSprite.spriteWidth, DesertLevel.bulbs[1].normalSprite.spriteHeight);	
		DesertLevel.bulbs[2] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,134, 360, 3,false);
		DesertLevel.bulbs[3] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,1131, 360, 3,false);
		DesertLevel.bulbs[3].setWidths(0, -DesertLevel.bulbs[3].normalSprite.spriteWidth, DesertLevel.bulbs[3].normalSprite.spriteHeight);	
		DesertLevel.bulbs[4] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,136, 141, 3,false);
		DesertLevel.bulbs[5] = new Bulb(assetsSource,bulbBreakingSheet,bulbsBreakingAnimations,1126, 141, 3,false);
		DesertLevel.bulbs[5].setWidths(0, -DesertLevel.bulbs[5].normalSprite.spriteWidth, DesertLevel.bulbs[5].normalSprite.spriteHeight);
		
		// For a story level this loads only that level's file, not the five files loadLevel
		// scanned.
		ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/desert/Desert"+levelToLoad+"Config.vgs");
		
		LevelConfiguration initialConfig = null;
		int i;
		
		// The starting configuration is the one that applies at zero points
		for(i = 0; i < configs.size(); i++){
			if(configs.get(i).points == 0){
				initialConfig = configs.get(i);
				break;
			}
		}
		
		// Each generator starts from the zero-point configuration. The difficulty manager and
		// hazard generator also get the full list.
		Game.surgeGenerator = new SurgeGenerator(initialConfig,DesertLevel.bulbs,new VCoord(0.10f,0.10f,0.10f),DesertLevel.surgeAnimations,DesertLevel.wireSheet);
		
		Game.hazardGenerator = new HazardGenerator(initialConfig,configs,hazardAnimations,hazardSheet);
		
		Game.powerUpGenerator = new PowerUpGenerator(initialConfig,DesertLevel.particleAssets,DesertLevel.powerUpAnimations, decoyAnimations);
		Game.multiplierGenerator = new MultiplierGenerator(initialConfig,DesertLevel.multiplierAnimations);
		
		
		Game.survivalDifficulty = new DifficultyManager(configs);
		
		Game.endGameManager = new EndGameManager(DesertLevel.endGameAssets);
		
		Game.objectiveManager = new ObjectiveManager();
		
		// Cleared before the birds are added below, so listeners from an earlier load do not
		// remain.
		MainActivity.input.listeners.clear();
		
		// Survival sets objective world 4 and creates no PowerBar. Story mode creates the PowerBar
		// and loads challenges for world 4.
		if(DesertLevel.levelToLoad.equals("Survival")){
			Game.endGameManager.gameType = EndGameManager.GameType.Survival;
			Game.objectiveManager.world = 4;
		}else{
			Game.endGameManager.gameType = EndGameManager.GameType.Story;
			Game.powerBar = new PowerBar(DesertLevel.GUI);
			// Only the last character is parsed, so the level number must be a single digit at the
			// end of the name. A name ending in 3 loads level 3's challenges.
			Game.objectiveManager.loadObjectivesFromFile("levels/desert/Challenges.vgs", Integer.parseInt(levelToLoad.substring(levelToLoad.length()-1)), 4);
		}
		
		Game.powerUpBar = new PowerUpBar(DesertLevel.GUI);
		Game.scoreBoard = new Scoreboard(DesertLevel.GUI.getSprite("scoreboard"));
		
		RigAnimations rigData = null;
		HatInitialization[] hatInitializations = null;
		
		// rigData and hatInitializations stay null when no bird wears a hat. Each Hat below is
		// built only for a name other than "none", and in that case they are loaded.
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			rigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
			hatInitializations = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
		}
		
		// A new bird gets its burned animations added after construction. An existing bird gets
		// its hat set and is then reset.
		if(Game.regularRob == null){
			Game.regularRob = new Bird( DesertLevel.rrAnimations,DesertLevel.rrbootAnimations,
					DesertLevel.dazed,0, 0, false, "Rob");
			Game.regularRob.animations.add(DesertLevel.rrbAnimations);
			
			if(!Game.configs.birdHatNames[1].equals("none")){
				Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
			
		}else{
			if(!Game.configs.birdHatNames[1].equals("none")){
				Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
			Game.regularRob.reset();
		}
		
		// The emitters are rebuilt on every load, whether the bird is new or not, because
		// particleAssets is a new sheet each time.
		Game.regularRob.featherEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("feather"),6,0,0.1f,-3.0f,3.0f,0,0,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.00f,3,0,360,0,0.5f,false);
		
		Game.regularRob.smokeEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("particle"), 10, 0, 0.1f, 0, 0, 35, 1, 2.5f, 35, 0, 0, 0, 0, 0, 0, 0, 1.5f, 2.5f, 0.5f, 1, 0, 0, 0, 0, 0, 0.8f, false);
		
		// Tints every pooled smoke particle with colour (0.86, 0.95, 0.95) at multiplyColor 1.
		for(i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++){
			Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1.00f;
			Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		// Larry's hat name is at index 0, Rob's at 1 and Gus's at 2.
		if(Game.lankyLarry == null){
			Game.lankyLarry = new Bird( DesertLevel.llAnimations,DesertLevel.llbootAnimations,
					DesertLevel.dazed,2, 1, true, "Larry");
			Game.lankyLarry.animations.add(DesertLevel.llbAnimations);
			
			if(!Game.configs.birdHatNames[0].equals("none")){
				Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
				Game.lankyLarry.setBirdsHat(larryHat);
			}
			
			
		}else{
			if(!Game.configs.birdHatNames[0].equals("none")){
				Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
				Game.lankyLarry.setBirdsHat(larryHat);
			}
			Game.lankyLarry.reset();
		}
		
		Game.lankyLarry.featherEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("feather"),6,0,0.1f,-3.0f,3.0f,0,0,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.00f,3,0,360,0,0.5f,false);
		
		Game.lankyLarry.smokeEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("particle"), 10, 0, 0.1f, 0, 0, 35, 1, 2.5f, 35, 0, 0, 0, 0, 0, 0, 0, 1.5f, 2.5f, 0.5f, 1, 0, 0, 0, 0, 0, 0.8f, false);
		
		for(i = 0; i < Game.lankyLarry.smokeEmitter.particlePool.length; i++){
			Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor = 1.00f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		if(Game.grumpyGus == null){
			Game.grumpyGus = new Bird( DesertLevel.ggAnimations,DesertLevel.ggbootAnimations,
					DesertLevel.dazed,1, 2, false, "Gus");
			Game.grumpyGus.animations.add(DesertLevel.ggbAnimations);
			
			if(!Game.configs.birdHatNames[2].equals("none")){
				Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
				Game.grumpyGus.setBirdsHat(gusHat);
			}
			
		}else{
			if(!Game.configs.birdHatNames[2].equals("none")){
				Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
				Game.grumpyGus.setBirdsHat(gusHat);
			}
			Game.grumpyGus.reset();
		}
		
		Game.grumpyGus.featherEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("feather"),6,0,0.1f,-3.0f,3.0f,0,0,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.00f,3,0,360,0,0.5f,false);
		Game.grumpyGus.smokeEmitter = new StaticParticleEmmiter(DesertLevel.particleAssets.getSprite("particle"), 10, 0, 0.1f, 0, 0, 35, 1, 2.5f, 35, 0, 0, 0, 0, 0, 0, 0, 1.5f, 2.5f, 0.5f, 1, 0, 0, 0, 0, 0, 0.8f, false);
		
		for(i = 0; i < Game.grumpyGus.smokeEmitter.particlePool.length; i++){
			Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor = 1.00f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		// Each bird is both an input listener and a World object.
		MainActivity.input.listeners.add(Game.regularRob);
		World.addToWorld(Game.regularRob);
		
		MainActivity.input.listeners.add(Game.lankyLarry);
		World.addToWorld(Game.lankyLarry);
		
		MainActivity.input.listeners.add(Game.grumpyGus);
		World.addToWorld(Game.grumpyGus);
		
		// The PowerBar exists only in story mode, so it is added only there.
		if(Game.endGameManager.gameType == EndGameManager.GameType.Story){
			Game.powerBar.displayBar();
			World.addToWorld(Game.powerBar);
		}
		
		Game.powerUpBar.displayBar();
		World.addToWorld(Game.powerUpBar);
		
		Game.pauseMenu = new PauseMenu(DesertLevel.pauseMenu);
		World.addToWorld(Game.pauseMenu);
		
		// The scenery is added after the birds and HUD, and the bulbs, scoreboard and generators
		// follow.
		World.addToWorld(DesertLevel.background);
		World.addToWorld(DesertLevel.sun);
		World.addToWorld(DesertLevel.back1);
		World.addToWorld(DesertLevel.back2);
		World.addToWorld(DesertLevel.road);
	
		World.addToWorld(DesertLevel.sand2);
		World.addToWorld(DesertLevel.sand1);
		
		World.addToWorld(DesertLevel.cloudShadow);
		World.addToWorld(DesertLevel.clouds);
		
		World.addToWorld(DesertLevel.cactus1);
		World.addToWorld(DesertLevel.cactus3);
		World.addToWorld(DesertLevel.cactus2);
		
		World.addToWorld(DesertLevel.rock1);
		World.addToWorld(DesertLevel.rock2);
		World.addToWorld(DesertLevel.rock3);
		
		World.addToWorld(DesertLevel.bones);
		
		World.addToWorld(DesertLevel.smallRock);
		
		World.addToWorld(DesertLevel.overlay);
		World.addToWorld(DesertLevel.posts);
		
		// Adds all six bulbs built above.
		for(i = 0; i < 6; i++){
			World.addToWorld(DesertLevel.bulbs[i]);	
		}
		
		World.addToWorld(Game.scoreBoard);
		
		World.addToWorld(Game.surgeGenerator);
		World.addToWorld(Game.powerUpGenerator);
		World.addToWorld(Game.survivalDifficulty);
		World.addToWorld(Game.endGameManager);
		World.addToWorld(Game.multiplierGenerator);
		World.addToWorld(Game.hazardGenerator);
		
		// ChallengeDisplay takes the pause menu sprite sheet, not Game.pauseMenu. Survival gets a
		// Countdown instead.
		if(Game.endGameManager.gameType == EndGameManager.GameType.Story){
			World.addToWorld(new ChallengeDisplay(pauseMenu));
		}else{
			World.addToWorld(new Countdown());
		}
		
		Game.audioManager.player.playBackgroundMusic(0.51F);
		
		// The sizzle loop plays at 0.30 from the group it was loaded into in loadLevel.
		Game.audioManager.player.playAudioFileFromGroup("Background", "Sizzle", 0.30f, -1);
		
		// Touches from before the load are dropped, and the level starts Paused.
		MainActivity.input.touches.clear();
		Game.currentState = Game.GameState.Paused;
		
	}
	
	/**
	 * Depends on the generators, managers, pause menu and sheets built by loadLevel and
	 * onLoadComplete; it loads no assets of its own.
	 */
	public static void startNextLevel(){
		// The next level comes from the objective manager: level 2 loads DesertLevel3Config.vgs.
		int nextLevel = Game.objectiveManager.level + 1;
		
		ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/desert/DesertLevel"+nextLevel+"Config.vgs");
		
		int i;
		LevelConfiguration initialConfig = null;
		
		for(i = 0; i < configs.size(); i++){
			if(configs.get(i).points == 0){
				initialConfig = configs.get(i);
				break;
			}
		}
		
		// The generators switch to the new zero-point configuration, and the difficulty manager
		// takes the whole list.
		Game.surgeGenerator.setNewConfigs(initialConfig);
		Game.powerUpGenerator.setNewConfigs(initialConfig);
		Game.multiplierGenerator.setNewConfigs(initialConfig);
		Game.survivalDifficulty.setNewConfigs(configs);
		Game.hazardGenerator.setNewConfigs(initialConfig);
		
		// Objectives are reset before the new level's challenges are loaded into them.
		Game.objectiveManager.reset();
		Game.objectiveManager.loadObjectivesFromFile("levels/desert/Challenges.vgs", nextLevel, 4);
		// The pause menu is shown with the new objectives before play resumes.
		Game.pauseMenu.showPause();
		Game.pauseMenu.displayNewObjectives();
		
		// Reuses the pause menu sheet loaded in loadLevel for a new ChallengeDisplay.
		World.addToWorld(new ChallengeDisplay(pauseMenu));
		// The music is rewound and restarted, and the sizzle loop is played again, as at the first
		// start.
		Game.audioManager.player.music.seekTo(0);
		Game.audioManager.player.playBackgroundMusic(0.51F);
		
		Game.audioManager.player.playAudioFileFromGroup("Background", "Sizzle", 0.30f, -1);
		
		// Leaves the game Paused, as onLoadComplete does.
		Game.currentState = Game.GameState.Paused;
	}
}
