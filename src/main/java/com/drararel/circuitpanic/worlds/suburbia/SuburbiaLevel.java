/*
 * Sets up the Suburbia world in two phases. loadLevel picks the level configurations, creates the
 * sprite sheets, animations and sounds they need, and queues them with World for loading.
 * onLoadComplete then builds the scenery, bulbs, generators, managers and birds from those assets
 * and adds them to the world. The level name and every asset live in static fields, so loadLevel
 * must run before onLoadComplete, and each new load replaces the previous references. Between
 * story levels, startNextLevel keeps the loaded assets and only swaps in the next level's
 * configurations and objectives.
 */
package com.drararel.circuitpanic.worlds.suburbia;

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
import com.drararel.tonearm.core.StaticParticle;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

/**
 * onLoadComplete is the ILoadedListener callback; the instance methods only touch the static
 * fields below, so every instance shares the same level state.
 */
public final class SuburbiaLevel implements ILoadedListener {
	/**
	 * Level name stored by loadLevel: "Survival" or a story name whose last character is the level
	 * digit; onLoadComplete builds its config path from it and parses that digit.
	 */
	private static String levelToLoad;
	
	//Background assets and related
	private static StaticAsset posts;
	private static StaticAsset clouds;
	private static StaticAsset cloudShadow;
	private static StaticAsset background;
	private static StaticAsset church;
	private static Overlay overlay;
	private static Bell bell;
	private static StaticAsset city1;
	private static StaticAsset city2;
	private static StaticAsset city3;
	private static StaticAsset city4;
	private static StaticAsset city5;
	private static StaticAsset house1;
	private static StaticAsset house2;
	private static StaticAsset house3;
	private static StaticAsset house4;
	private static StaticAsset house5;
	private static StaticAsset yellowTree;
	private static StaticAsset sOrangeTree;
	private static StaticAsset lOrangeTree;
	/**
	 * Six bulbs: the left column at even indices, the right column at odd ones, in rows from top
	 * (y 565) to bottom (y 141); the array goes to SurgeGenerator.
	 */
	private static Bulb[] bulbs;
		
	//Sprite Sheets
	private static VSpriteSheet assetsSource;
	private static VSpriteSheet treesSource;
	private static VSpriteSheet particleAssets;
	private static VSpriteSheet wireSheet;
	private static VSpriteSheet endGameAssets;
	private static VSpriteSheet GUI;
	private static VSpriteSheet pauseMenu;
	
	//Animations
	private static VAnimations surgeAnimations;
	private static VAnimations powerUpAnimations;
	private static VAnimations hats;
	private static VAnimations decoyAnimations;
	/**
	 * These lists are static; loadLevel clears them before it adds this visit's hazard assets.
	 * The generators get them with their contents in the order they were added.
	 */
	private static ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
	private static VAnimations multiplierAnimations;
	
	//Sprite sheets that belong to the hazards
	private static ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();
	
	//Bird Animations
	private static VAnimations llAnimations, llbAnimations, llbootAnimations;
	private static VAnimations rrAnimations, rrbAnimations, rrbootAnimations;
	private static VAnimations ggAnimations, ggbAnimations, ggbootAnimations;
	private static VAnimations dazed;

	
	/**
	 * Only creates and queues assets, sounds and music and sets the Loading state; nothing is
	 * added to the world until onLoadComplete runs.
	 */
	public void loadLevel(String level){
		levelToLoad = level;
		ArrayList<LevelConfiguration> configs = null;
		
		//Load the config info on the level that needs to be loaded
		if(levelToLoad.equals("Survival")) configs = VAssetLoader.loadLevelConfigs("levels/suburbia/Suburbia" + levelToLoad + "Config.vgs");
		else{
			configs = new ArrayList<LevelConfiguration>();
			for(int i = 1; i < 6; i++) configs.addAll(VAssetLoader.loadLevelConfigs("levels/suburbia/SuburbiaLevel" + i + "Config.vgs"));
		}
		
		//Create the hazard assets needed by the loaded configs
		// The lists are static, so the assets of an earlier visit are dropped before this one's
		// are added.
		hazardAnimations.clear();
		hazardSheet.clear();
		// One flag per hazard makes sure its assets are added once, even when several configs use
		// it; for example, if configs 2 and 4 both have a chameleon percentage above 0, only
		// config 2 adds the chameleon assets.
		boolean lightning = false, tucan = false, chameleon = false, beachBall = false, wireSurge = false;
		// List order follows the first config that uses each hazard, checked within a config as
		// wire surge, chameleon, beach ball, tucan, lightning; a hazard first used by a later
		// config is appended after those of earlier configs.
		for(int i = 0; i < configs.size(); i++){
			if(configs.get(i).wireSurgePercentage > 0 && wireSurge != true){
				wireSurge = true;
				hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
			}
			
			if(configs.get(i).chameleonPercentage > 0 && chameleon != true){
				chameleon = true;
				hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
			}
			
			if(configs.get(i).beachBallPercentage > 0 && beachBall != true){
				beachBall = true;
				// Beach ball adds only a sprite sheet and no animation, so the two hazard lists do
				// not grow in step.
				hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
			}
			
			if(configs.get(i).tucanPercentage > 0 && tucan != true){
				tucan = true;
				hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
				hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
			}
				
			if(configs.get(i).lightningPercentage > 0 && lightning != true){
				lightning = true;
				// Lightning adds two animations and no sheet.
				hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
				hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
			}
			
			// decoyAnimations is never cleared, so it is created at most once and kept for later
			// loads; it is queued below on every load once it exists.
			if(configs.get(i).decoyPercentage > 0 && decoyAnimations == null) decoyAnimations = new VAnimations("common/Decoy.vgs");
		}
		
		//Load this level's assets		
		assetsSource = new VSpriteSheet("levels/suburbia/suburbia.vgs");
		treesSource = new VSpriteSheet("levels/suburbia/trees.vgs");
		particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
		wireSheet = new VSpriteSheet("common/Wires.vgs");
		surgeAnimations = new VAnimations("common/surges.vgs");
		powerUpAnimations = new VAnimations("common/powerUps.vgs");
		multiplierAnimations = new VAnimations("common/multiplier.vgs");
		endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
		GUI = new VSpriteSheet("common/GUI.vgs");
		pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");
		
		// Queues the hazard assets collected above, once for each list entry.
		for(int i = 0; i < hazardAnimations.size(); i++) World.queueForLoad(hazardAnimations.get(i));
		for(int i = 0; i < hazardSheet.size(); i++) World.queueForLoad(hazardSheet.get(i));
		
		//Create the dazed animation
		dazed = new VAnimations("common/Dazed.vgs");
		
		//Load bird assets only for birds that don't exist yet
		if(Game.lankyLarry == null){
			llAnimations = new VAnimations("birds/lankyLarry.vgs");
			llbAnimations = new VAnimations("birds/lankyLarryBurned.vgs");
			llbootAnimations = new VAnimations("birds/Lanky Larry Boots.vgs");
			World.queueForLoad(llAnimations);
			World.queueForLoad(llbAnimations);
			World.queueForLoad(llbootAnimations);
		}
		
		if(Game.regularRob == null){
			rrAnimations = new VAnimations("birds/regularRob.vgs");
			rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
			rrbootAnimations = new VAnimations("birds/Regular Rob Boots.vgs");
			World.queueForLoad(rrAnimations);
			World.queueForLoad(rrbAnimations);
			World.queueForLoad(rrbootAnimations);
		}
		
		if(Game.grumpyGus == null){
			ggAnimations = new VAnimations("birds/grumpyGus.vgs");
			ggbAnimations = new VAnimations("birds/grumpyGusBurned.vgs");
			ggbootAnimations = new VAnimations("birds/Grumpy Gus Boots.vgs");
			World.queueForLoad(ggAnimations);
			World.queueForLoad(ggbAnimations);
			World.queueForLoad(ggbootAnimations);
		}
		
		//Queue for loading
		World.queueForLoad(dazed);
		World.queueForLoad(assetsSource);
		World.queueForLoad(treesSource);
		World.queueForLoad(particleAssets);
		World.queueForLoad(wireSheet);
		World.queueForLoad(surgeAnimations);
		World.queueForLoad(powerUpAnimations);
		World.queueForLoad(multiplierAnimations);
		World.queueForLoad(endGameAssets);
		World.queueForLoad(GUI);
		World.queueForLoad(pauseMenu);
		
		// Hats are loaded if any of the three birds has a hat name other than "none";
		// onLoadComplete repeats the same test before loading the hat rig data.
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			hats = new VAnimations("hats/Hats.vgs");
			World.queueForLoad(hats);
		}
		
		//Only load/queue decoy assets if necessary
		if(decoyAnimations != null) World.queueForLoad(decoyAnimations);
		
		Game.currentWorld = "Suburbia";
		
		//Set the game state
		Game.currentState = Game.GameState.Loading;
		
		//Prepare the music and the sounds
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/suburbia/Church Bells.ogg", "Church Bells", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 1.ogg", "Birds 1", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 2.ogg", "Birds 2", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 3.ogg", "Birds 3", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 4.ogg", "Birds 4", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 5.ogg", "Birds 5", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 6.ogg", "Birds 6", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/suburbia/Bird 7.ogg", "Birds 7", false, -1, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0f, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0f, 2);
		Game.audioManager.player.prepareBackgroundMusic("music/Suburbia Flat.ogg");
		
		//Create the random bird sound group
		Game.audioManager.addRandomGroup("Birds", 6, 10, 0.032f, 0);
	}
	
	//Steps through the system needed to start the next level after the completion of each one
	public static void startNextLevel(){
		// The next level is one past the objective manager's current level; for example, after
		// level 2 this reads SuburbiaLevel3Config.vgs.
		int nextLevel = Game.objectiveManager.level + 1;
		ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/suburbia/SuburbiaLevel" + nextLevel + "Config.vgs");
		LevelConfiguration initialConfig = null;
		// The first config whose points value is 0 becomes the starting config; if none has 0,
		// initialConfig stays null and is passed on as null.
		for(int i = 0; i < configs.size(); i++){
			if(configs.get(i).points == 0){
				initialConfig = configs.get(i);
				break;
			}
		}
		
		//Update the systems with the correct settings for each level
		Game.surgeGenerator.setNewConfigs(initialConfig);
		Game.powerUpGenerator.setNewConfigs(initialConfig);
		Game.multiplierGenerator.setNewConfigs(initialConfig);
		// The difficulty manager gets the whole config list, while the generators get only the
		// starting entry.
		Game.survivalDifficulty.setNewConfigs(configs);
		Game.hazardGenerator.setNewConfigs(initialConfig);
		Game.objectiveManager.loadObjectivesFromFile("levels/suburbia/Challenges.vgs", nextLevel, 1);
		// reset runs after the new objectives are loaded.
		Game.objectiveManager.reset();
		
		//Show the pause menu with the new objectives
		Game.pauseMenu.showPause();
		Game.pauseMenu.displayNewObjectives();
		
		//Create a challenges display to show the new objectives
		World.addToWorld(new ChallengeDisplay(pauseMenu));
		
		//Restart the background music
		Game.audioManager.player.music.seekTo(0);
		Game.audioManager.player.playBackgroundMusic(0.91f);
	
		// The new level starts paused behind the pause menu showing its objectives.
		Game.currentState = Game.GameState.Paused;
	}
	
	/**
	 * Reads assetsSource, treesSource and the other sheets and animations created in loadLevel, so
	 * loadLevel must have run and its queued assets must be loaded.
	 */
	@Override
	public void onLoadComplete(){
		//Define the clouds
		clouds = new StaticAsset(assetsSource.getSprite("cloud"));
		clouds.setPosition(0, 970f, 650f, 7);
		clouds.addInstance(200, 580f, 8);
		clouds.addInstance(1100, 500f, 7);
		clouds.addInstance(600f, 420f, 7);
		clouds.setWidths(0, 160, 80);
		clouds.setWidths(1, 350, 170);
		clouds.setWidths(2, 210, 100);
		clouds.setWidths(3, 340, 150);
		clouds.minX = -250;
		clouds.setVelocity(0, 15, 0);
		clouds.setVelocity(1, 10, 0);
		clouds.setVelocity(2, 17, 0);
		clouds.setVelocity(3, 20, 0);
		clouds.multiplyColor = 1f;
		clouds.color = new VCoord(0.95f, 0.95f, 0.95f);

		//Define the clouds again as shadows
		cloudShadow = new StaticAsset(assetsSource.getSprite("cloud"));
		cloudShadow.setPosition(0, 980f, 650f, 7);
		cloudShadow.addInstance(210, 580f, 8);
		cloudShadow.addInstance(1110, 500f, 7);
		cloudShadow.addInstance(610f, 420f, 7);
		cloudShadow.setWidths(0, 160, 80);
		cloudShadow.setWidths(1, 350, 170);
		cloudShadow.setWidths(2, 210, 100);
		cloudShadow.setWidths(3, 340, 150);
		cloudShadow.minX = -250;
		cloudShadow.setVelocity(0, 15, 0);
		cloudShadow.setVelocity(1, 10, 0);
		cloudShadow.setVelocity(2, 17, 0);
		cloudShadow.setVelocity(3, 20, 0);
		cloudShadow.multiplyColor = 1f;
		cloudShadow.color = new VCoord(0.24f, 0.51f, 0.51f);
		
		// Only the first two clouds get an alpha here.
		clouds.alphas[0] = 0.8f;
		clouds.alphas[1] = 0.6f;
		
		//Define the background assets
		background = new StaticAsset(assetsSource.getSprite("background_gradient"));
		background.setPosition(0, 960f, 360f, 10);
		background.addInstance(320, 360f, 10);
		background.setWidths(1, -641.99f, 720);
		church = new StaticAsset(assetsSource.getSprite("church"));
		church.setPosition(0, 200f, 60f, 6);
		overlay = new Overlay(640f, 360f, 1280f, 720f, 1f, 1f, 1f, 0.30f, 5);	
		
		// Two posts, at x 110 and x 1150; only index 0, the left one, gets a negated sprite width.
		posts = new StaticAsset(assetsSource.getSprite("post"));
		posts.setPosition(0, 110f, 360f, 3);
		posts.addInstance(1150f, 360f, 3);
		posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);
		bell = new Bell(assetsSource.getSprite("bell"));
		bell.setPosition(0, 222f, 75f, 6);
		
		//Define all of the city buildings
		city1 = new StaticAsset(assetsSource.getSprite("city1"));
		city1.setPosition(0, 290f, 45f, 8);
		city2 = new StaticAsset(assetsSource.getSprite("city2"));
		city2.setPosition(0, 1095f, 45f, 8);
		city3 = new StaticAsset(assetsSource.getSprite("city3"));
		city3.setPosition(0, 465f, 45f, 8);
		city4 = new StaticAsset(assetsSource.getSprite("city4"));
		city4.setPosition(0, 645f, 45f, 8);
		city5 = new StaticAsset(assetsSource.getSprite("city5"));
		city5.setPosition(0, 805f, 45f, 8);

		//Define all of the suburbs houses
		house1 = new StaticAsset(assetsSource.getSprite("house1"));
		house1.setPosition(0, 357f, 25f, 6);
		house2 = new StaticAsset(assetsSource.getSprite("house2"));
		house2.setPosition(0, 710f, 30f, 6);
		house3 = new StaticAsset(assetsSource.getSprite("house3"));
		house3.setPosition(0, 1035f, 28f, 6);
		house4 = new StaticAsset(assetsSource.getSprite("house4"));
		house4.setPosition(0, 540f, 35f, 6);
		house5 = new StaticAsset(assetsSource.getSprite("house5"));
		house5.setPosition(0, 880f, 25f, 6);
		
		//Define the trees
		yellowTree = new StaticAsset(treesSource.getSprite("yellow"));
		yellowTree.setWidths(0, 50, 100);
		yellowTree.setPosition(0, 15f, 35f, 5f);
		yellowTree.addInstance(415f, 35f, 5);
		yellowTree.setWidths(1, 65f, 130f);
		yellowTree.addInstance(660f, 20f, 5);
		yellowTree.setWidths(2, 60f, 110f);
		yellowTree.addInstance(790f, 30f, 5);
		yellowTree.setWidths(3, 65f, 125f);
		yellowTree.addInstance(980f, 30f, 5);
		yellowTree.setWidths(4, 70f, 120f);
		
		lOrangeTree = new StaticAsset(treesSource.getSprite("orange_large"));
		lOrangeTree.setPosition(0, 80f, 20f, 7f);
		lOrangeTree.setWidths(0, 60f, 115f);
		lOrangeTree.addInstance(290f, 20f, 5);
		lOrangeTree.setWidths(1, 80f, 155f);
		lOrangeTree.addInstance(458f, 30f, 5);
		lOrangeTree.setWidths(2, 68f, 120f);
		lOrangeTree.addInstance(610f, 35f, 5);
		lOrangeTree.setWidths(3, 65f, 115f);
		lOrangeTree.addInstance(1105f, 25f, 5);
		lOrangeTree.setWidths(4, 60f, 115f);

		sOrangeTree = new StaticAsset(treesSource.getSprite("orange_small"));
		sOrangeTree.setPosition(0, 945f, 20f, 5f);
		sOrangeTree.setWidths(0, 65f, 105f);
		sOrangeTree.addInstance(1278f, 25f, 5);
		sOrangeTree.setWidths(1, 65f, 135f);
		
		//Create and define all of the bulbs
		bulbs = new Bulb[6];
		bulbs[0] = new Bulb(assetsSource, null, null, 134f, 565f, 3, false);
		bulbs[1] = new Bulb(assetsSource, null, null, 1132f, 565f, 3, false);
		// The right-hand bulbs (indices 1, 3 and 5) get a negated width, the same way the left
		// post does.
		bulbs[1].setWidths(0, -bulbs[1].normalSprite.spriteWidth, bulbs[1].normalSprite.spriteHeight);
		bulbs[2] = new Bulb(assetsSource, null, null, 134f, 360f, 3, false);
		bulbs[3] = new Bulb(assetsSource, null, null, 1131f, 360f, 3, false);
		bulbs[3].setWidths(0, -bulbs[3].normalSprite.spriteWidth, bulbs[3].normalSprite.spriteHeight);
		bulbs[4] = new Bulb(assetsSource, null, null, 136f, 141f, 3, false);
		bulbs[5] = new Bulb(assetsSource, null, null, 1126f, 141f, 3, false);
		bulbs[5].setWidths(0, -bulbs[5].normalSprite.spriteWidth, bulbs[5].normalSprite.spriteHeight);
		
		//Load the config information into memory
		ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/suburbia/Suburbia" + levelToLoad + "Config.vgs");
		LevelConfiguration initialConfig = null;
		for(int i = 0; i < configs.size(); i++){
			if(configs.get(i).points == 0){
				initialConfig = configs.get(i);
				break;
			}
		}
		
		//Create the generators
		Game.surgeGenerator = new SurgeGenerator(initialConfig, bulbs, new VCoord(0.1f, 0.1f, 0.1f), surgeAnimations, wireSheet);
		Game.hazardGenerator = new HazardGenerator(initialConfig, configs, hazardAnimations, hazardSheet);
		Game.powerUpGenerator = new PowerUpGenerator(initialConfig, particleAssets, powerUpAnimations, decoyAnimations);
		Game.multiplierGenerator = new MultiplierGenerator(initialConfig, multiplierAnimations);	

		//Create the difficulty manager
		Game.survivalDifficulty = new DifficultyManager(configs);
		
		//Create the EndGameManager and load the objectives and prepare them
		Game.endGameManager = new EndGameManager(endGameAssets);	
		Game.objectiveManager = new ObjectiveManager();
		// Survival sets world to 1 and creates no power bar or objectives. Story creates the power
		// bar and loads the objectives for the level digit at the end of the name, so "Level3"
		// gives 3; only one final character is parsed.
		if(levelToLoad.equals("Survival")){
			Game.endGameManager.gameType = EndGameManager.GameType.Survival;
			Game.objectiveManager.world = 1;
		}else{
			Game.endGameManager.gameType = EndGameManager.GameType.Story;
			Game.powerBar = new PowerBar(GUI);
			Game.objectiveManager.loadObjectivesFromFile("levels/suburbia/Challenges.vgs", Integer.parseInt(levelToLoad.substring(levelToLoad.length() - 1)), 1);
		}
		
		//Create the power up bar
		Game.powerUpBar = new PowerUpBar(GUI);
		
		//Create the scoreboard
		Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));
		
		//Load the hats data - this will be used only if needed
		RigAnimations rigData = null;
		HatInitialization[] hatInitializations = null;
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			rigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
			hatInitializations = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
		}
		
		//Create only the birds that do not exist, existing objects will be reset()
		if(Game.regularRob == null){
			Game.regularRob = new Bird(rrAnimations, rrbootAnimations, dazed, 0, 0, false, "Rob");
			Game.regularRob.animations.add(rrbAnimations);
			if(!Game.configs.birdHatNames[1].equals("none")){
				Hat robHat = new Hat(hats, Game.configs.birdHatNames[1], "Rob", rigData, hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
		}else{
			if(!Game.configs.birdHatNames[1].equals("none")){
				Hat robHat = new Hat(hats, Game.configs.birdHatNames[1], "Rob", rigData, hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
			Game.regularRob.reset();
		}
		// Both emitters are rebuilt for every bird, new or reset, because they use this load's
		// particle sheet; each smoke particle is then tinted to (0.86, 0.95, 0.95) with
		// multiplyColor set to 1.
		Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f, 0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
		Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);
		for(int i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++){
			Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1f;
			Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		if(Game.lankyLarry == null){
			Game.lankyLarry = new Bird(llAnimations, llbootAnimations, dazed, 2, 1, true, "Larry");
			Game.lankyLarry.animations.add(llbAnimations);
			if(!Game.configs.birdHatNames[0].equals("none")){
				Hat larryHat = new Hat(hats, Game.configs.birdHatNames[0], "Larry", rigData, hatInitializations);
				Game.lankyLarry.setBirdsHat(larryHat);
			}
		}else{
			if(!Game.configs.birdHatNames[0].equals("none")){
				Hat larryHat = new Hat(hats, Game.configs.birdHatNames[0], "Larry", rigData, hatInitializations);
				Game.lankyLarry.setBirdsHat(larryHat);
			}
			Game.lankyLarry.reset();
		}
		Game.lankyLarry.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f, 0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
		Game.lankyLarry.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);
		for(int i = 0; i < Game.lankyLarry.smokeEmitter.particlePool.length; i++){
			Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor = 1f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		if(Game.grumpyGus == null){
			Game.grumpyGus = new Bird(ggAnimations, ggbootAnimations, dazed, 1, 2, false, "Gus");
			Game.grumpyGus.animations.add(ggbAnimations);
			if(!Game.configs.birdHatNames[2].equals("none")){
				Hat gusHat = new Hat(hats, Game.configs.birdHatNames[2], "Gus", rigData, hatInitializations);
				Game.grumpyGus.setBirdsHat(gusHat);
			}
		}else{
			if(!Game.configs.birdHatNames[2].equals("none")){
				Hat gusHat = new Hat(hats, Game.configs.birdHatNames[2], "Gus", rigData, hatInitializations);
				Game.grumpyGus.setBirdsHat(gusHat);
			}
			Game.grumpyGus.reset();
		}
		Game.grumpyGus.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f, 0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
		Game.grumpyGus.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);
		for(int i = 0; i < Game.grumpyGus.smokeEmitter.particlePool.length; i++){
			Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor = 1f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.z = 0.95f;
		}
		
		
		//Add the birds to the input handler - the listener
		MainActivity.input.listeners.add(Game.regularRob);
		World.addToWorld(Game.regularRob);
		MainActivity.input.listeners.add(Game.lankyLarry);
		World.addToWorld(Game.lankyLarry);
		MainActivity.input.listeners.add(Game.grumpyGus);
		World.addToWorld(Game.grumpyGus);
		
		//Add the pause menu
		Game.pauseMenu = new PauseMenu(pauseMenu);
		World.addToWorld(Game.pauseMenu);
		
		//Add everything to the world
		World.addToWorld(cloudShadow);
		World.addToWorld(clouds);
		World.addToWorld(background);
		World.addToWorld(city1);
		World.addToWorld(city2);
		World.addToWorld(city3);
		World.addToWorld(city4);
		World.addToWorld(city5);
		
		World.addToWorld(sOrangeTree);
		World.addToWorld(lOrangeTree);
		World.addToWorld(yellowTree);
		
		World.addToWorld(church);
		World.addToWorld(house1);
		World.addToWorld(house2);
		World.addToWorld(house3);
		World.addToWorld(house4);
		World.addToWorld(house5);
		
		World.addToWorld(bell);
		World.addToWorld(overlay);
		World.addToWorld(posts);
		World.addToWorld(Game.scoreBoard);
		
		for(int i = 0; i < bulbs.length; i++) World.addToWorld(bulbs[i]);
		
		//Add the power bar now if we are playing a story mode game
		if(Game.endGameManager.gameType == EndGameManager.GameType.Story){
			Game.powerBar.displayBar();
			World.addToWorld(Game.powerBar);
		}
		
		//Add the power up bar
		Game.powerUpBar.displayBar();
		World.addToWorld(Game.powerUpBar);
		
		//Add the generators to the world
		World.addToWorld(Game.surgeGenerator);
		World.addToWorld(Game.powerUpGenerator);
		World.addToWorld(Game.survivalDifficulty);
		World.addToWorld(Game.endGameManager);
		World.addToWorld(Game.multiplierGenerator);
		World.addToWorld(Game.hazardGenerator);
		
		//If we are in story mode we display the challenges otherwise in survival mode we simply display the countdown timer
		if(Game.endGameManager.gameType == EndGameManager.GameType.Story) World.addToWorld(new ChallengeDisplay(pauseMenu));
		else World.addToWorld(new Countdown());
		
		//Start the background music
		Game.audioManager.player.playBackgroundMusic(0.91f);
		
		// Play begins paused, matching the state that startNextLevel leaves.
		Game.currentState = Game.GameState.Paused;
	}
}
