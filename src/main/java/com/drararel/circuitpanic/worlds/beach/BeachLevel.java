/*
 * Builds the beach stage in two phases: loadLevel reads the level configurations, creates and
 * queues every sprite sheet and animation the stage needs and sets the game state to Loading, then
 * onLoadComplete turns those sheets into positioned scenery, bulbs, birds, generators and menus,
 * adds them to the World and leaves the game Paused. The phases share their data through the
 * class's static fields, so onLoadComplete depends on a prior loadLevel whose queued assets have
 * finished loading. Survival reads one configuration file, while Story gathers all five level
 * files when choosing assets. startNextLevel moves a running Story game on by giving new
 * configurations to the existing generators and objectives, reloading no assets.
 */
package com.drararel.circuitpanic.worlds.beach;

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
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

public class BeachLevel implements ILoadedListener{
	/**
	 * Set by loadLevel and read again in onLoadComplete to pick the configuration file and, for
	 * Story, the level number from its last character.
	 */
	public static String levelToLoad;
	
	/**
	 * Filled by loadLevel and only usable once World has loaded them; pauseMenu is also read by
	 * the static startNextLevel.
	 */
	private static VSpriteSheet assetsSource,pauseMenu,GUI,particleAssets,wireSheet,endGameAssets;
	/**
	 * Handed to HazardGenerator in onLoadComplete; the two lists do not pair up by index, because
	 * the beach ball adds only a sheet and lightning adds two animations and no sheet.
	 */
	private static ArrayList<VAnimations> hazardAnimations=new ArrayList<>();
	private static ArrayList<VSpriteSheet> hazardSheet=new ArrayList<>();
	private static VAnimations surgeAnimations,powerUpAnimations,anims,water,dazed,decoyAnimations,multiplierAnimations;
	/**
	 * Bird animation sets are reassigned only when the matching Game bird is null, and
	 * onLoadComplete reads them only in that same case.
	 */
	private static VAnimations llAnimations,llbAnimations,llbootAnimations;
	private static VAnimations rrAnimations,rrbAnimations,rrbootAnimations;
	private static VAnimations ggAnimations,ggbAnimations,ggbootAnimations;
	private static VAnimations hats;
	
	public static VSpriteSheet finalPanel;
	
	//All entities in the level
	public static Overlay overlay;
	public static StaticAsset background,clouds,cloudShadow,sand1,sand2,smallRock1,smallRock2,rock1,rock2,rock3,birdCastle,tree1,tree2,shovel,surfboard,ball,bucket,posts;
	public static AnimatedAsset guard,flag;
	public static SailBoat boat1,boat2,boat3;
	public static Ocean ocean;
	public static Umbrella umbrella;
	public static Sun sun;
	/**
	 * Six bulbs: even indices sit on the left edge and odd indices on the right, top to bottom.
	 */
	public static Bulb[] bulbs=new Bulb[6];
	
	/**
	 * Must run before onLoadComplete: it only creates and queues assets, and leaves the state at
	 * Loading until World reports them loaded.
	 */
	public void loadLevel(String level){
		levelToLoad=level;
		
		Game.audioManager.player.prepareBackgroundMusic("music/Beach.ogg");
		
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0.0f, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0.0f, 2);
		
		ArrayList<LevelConfiguration> configs;
		// Story reads the files for levels 1 to 5 (i runs 1..5), so the hazard assets cover every
		// Story level; startNextLevel relies on this because it queues no assets when moving to
		// the next level.
		if(levelToLoad.equals("Survival"))
			configs=VAssetLoader.loadLevelConfigs("levels/beach/Beach"+levelToLoad+"Config.vgs");
		else{
			configs=new ArrayList<>();
			for(int i=1;i<6;i++){
				configs.addAll(VAssetLoader.loadLevelConfigs("levels/beach/BeachLevel"+i+"Config.vgs"));
			}
		}
		
		//Load hazard assets by determining what hazards are needed
		// The lists are static, so the assets of an earlier visit are dropped before this one's
		// are added.
		hazardAnimations.clear();
		hazardSheet.clear();
		// One flag per hazard makes sure each hazard's assets are queued once, however many
		// configurations use it.
		boolean lightningAdded=false,tucanAdded=false,beachBallAdded=false,chameleonAdded=false,wireSurgeAdded=false;
		for(int i=0;i<configs.size();i++){
			// Entries are appended in the order the first configuration needing each hazard is
			// met, so the list order can differ between Survival and Story.
			if(configs.get(i).wireSurgePercentage>0 && !wireSurgeAdded){
				wireSurgeAdded=true;
				hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
			}
			if(configs.get(i).chameleonPercentage>0 && !chameleonAdded){
				chameleonAdded=true;
				hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
				hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
			}
			if(configs.get(i).beachBallPercentage>0 && !beachBallAdded){
				beachBallAdded=true;
				hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
			}
			if(configs.get(i).tucanPercentage>0 && !tucanAdded){
				tucanAdded=true;
				hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
				hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
			}
			if(configs.get(i).lightningPercentage>0 && !lightningAdded){
				lightningAdded=true;
				hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
				hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
			}
			// decoyAnimations is never cleared, so once created on an earlier visit it is kept and
			// queued again on every later load.
			if(configs.get(i).decoyPercentage > 0 && decoyAnimations==null)
				decoyAnimations=new VAnimations("common/Decoy.vgs");
		}
		
		//Load external assets
		assetsSource=new VSpriteSheet("levels/beach/Beach.vgs");
		anims=new VAnimations("levels/beach/Beach Animations.vgs");
		water=new VAnimations("levels/beach/Water.vgs");
		particleAssets=new VSpriteSheet("common/StaticParticles.vgs");
		wireSheet=new VSpriteSheet("common/Wires.vgs");
		surgeAnimations=new VAnimations("common/surges.vgs");
		powerUpAnimations=new VAnimations("common/powerUps.vgs");
		multiplierAnimations=new VAnimations("common/multiplier.vgs");
		endGameAssets=new VSpriteSheet("menus/WinLose.vgs");
		GUI=new VSpriteSheet("common/GUI.vgs");
		pauseMenu=new VSpriteSheet("menus/Pause Menu.vgs");
		
		// finalPanel is reset to null when the storyboard is off, so a sheet from an earlier visit
		// is not left behind.
		if(Game.configs.displayFinalStoryboard){
			finalPanel=new VSpriteSheet("storyboards/FinalStoryboard.vgs");
			World.queueForLoad(finalPanel);
		}else
			finalPanel = null;
		
		for(int i=0;i<hazardAnimations.size();i++)
			World.queueForLoad(hazardAnimations.get(i));
		for(int i=0;i<hazardSheet.size();i++)
			World.queueForLoad(hazardSheet.get(i));
		dazed=new VAnimations("common/Dazed.vgs");
		
		//Assets for Bird's only need to be loaded if they are new
		if(Game.lankyLarry==null){
			llAnimations=new VAnimations("birds/lankyLarry.vgs");
			llbAnimations=new VAnimations("birds/lankyLarryBurned.vgs");
			llbootAnimations=new VAnimations("birds/Lanky Larry Boots.vgs");
			World.queueForLoad(llAnimations);
			World.queueForLoad(llbAnimations);
			World.queueForLoad(llbootAnimations);
		}
		if(Game.regularRob==null){
			rrAnimations=new VAnimations("birds/regularRob.vgs");
			rrbAnimations=new VAnimations("birds/regularRobBurned.vgs");
			rrbootAnimations=new VAnimations("birds/Regular Rob Boots.vgs");
			World.queueForLoad(rrAnimations);
			World.queueForLoad(rrbAnimations);
			World.queueForLoad(rrbootAnimations);
		}
		if(Game.grumpyGus==null){
			ggAnimations=new VAnimations("birds/grumpyGus.vgs");
			ggbAnimations=new VAnimations("birds/grumpyGusBurned.vgs");
			ggbootAnimations=new VAnimations("birds/Grumpy Gus Boots.vgs");
			World.queueForLoad(ggAnimations);
			World.queueForLoad(ggbAnimations);
			World.queueForLoad(ggbootAnimations);
		}
		
		//Queue up asset to be loaded
		World.queueForLoad(dazed);
		World.queueForLoad(assetsSource);
		World.queueForLoad(particleAssets);
		World.queueForLoad(wireSheet);
		World.queueForLoad(surgeAnimations);
		World.queueForLoad(powerUpAnimations);
		World.queueForLoad(multiplierAnimations);
		World.queueForLoad(endGameAssets);
		World.queueForLoad(GUI);
		World.queueForLoad(anims);
		World.queueForLoad(water);
		World.queueForLoad(pauseMenu);
		if(decoyAnimations!=null)
			World.queueForLoad(decoyAnimations);
		// This hat test must match the one in onLoadComplete, which builds Hat objects from hats
		// only under the same condition.
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			hats=new VAnimations("hats/Hats.vgs");
			World.queueForLoad(hats);
		}
		
		// Setting Loading hands control to the loader; the stage itself is built later in
		// onLoadComplete.
		Game.currentWorld="Beach";
		Game.currentState=Game.GameState.Loading;
	}
	
	/**
	 * Runs once the assets queued by loadLevel are loaded; it builds every entity, wires the
	 * generators and birds, adds all to World and ends with the game Paused.
	 */
	@Override
	public void onLoadComplete(){
		//Background calculations
		BeachLevel.background=new StaticAsset(assetsSource.getSprite("background_gradient"));
		// Two background instances at x 320 and 960 cover the width side by side; the second is
		// given a negative width, -640, to flip it.
		BeachLevel.background.setPosition(0, 320f, 360f, 10);
		BeachLevel.background.addInstance(960f, 360f, 10);
		//Set sprites to be flipped horizontally
		BeachLevel.background.setWidths(1, -640f, 720f);
		
		BeachLevel.clouds=new StaticAsset(assetsSource.getSprite("cloud"));
		BeachLevel.clouds.setPosition(0, 970f, 550f, 7);
		BeachLevel.clouds.addInstance(200f, 480f, 8);
		BeachLevel.clouds.addInstance(600f, 310f, 7);
		BeachLevel.clouds.setWidths(0, 150f, 70f);
		BeachLevel.clouds.setWidths(1, 200f, 100f);
		BeachLevel.clouds.setWidths(2, 175f, 85f);
		BeachLevel.clouds.minX=-250f;
		BeachLevel.clouds.setVelocity(0, 15f, 0f);
		BeachLevel.clouds.setVelocity(1, 10f, 0f);
		BeachLevel.clouds.setVelocity(2, 8f, 0f);
		BeachLevel.clouds.multiplyColor=1f;
		BeachLevel.clouds.color=new VCoord(.65f, .83f, .96f);
		
		// Same sizes and velocities as clouds, so each shadow moves with its cloud while staying
		// 10 units to its right (980 vs 970, 210 vs 200, 610 vs 600).
		BeachLevel.cloudShadow=new StaticAsset(assetsSource.getSprite("cloud"));
		BeachLevel.cloudShadow.setPosition(0, 980f, 550f, 7);
		BeachLevel.cloudShadow.addInstance(210f, 480f, 8);
		BeachLevel.cloudShadow.addInstance(610f, 310f, 7);
		BeachLevel.cloudShadow.setWidths(0, 150f, 70f);
		BeachLevel.cloudShadow.setWidths(1, 200f, 100f);
		BeachLevel.cloudShadow.setWidths(2, 175f, 85f);
		BeachLevel.cloudShadow.minX=-250f;
		BeachLevel.cloudShadow.setVelocity(0, 15f, 0f);
		BeachLevel.cloudShadow.setVelocity(1, 10f, 0f);
		BeachLevel.cloudShadow.setVelocity(2, 8f, 0f);
		BeachLevel.cloudShadow.multiplyColor=1f;
		BeachLevel.cloudShadow.color=new VCoord(.03f, .42f, .74f);
		
		BeachLevel.sun=new Sun(assetsSource);
		BeachLevel.sun.setPosition(0, 640f, 670f, 8);
		
		BeachLevel.sand1=new StaticAsset(assetsSource.getSprite("sand1"));
		BeachLevel.sand1.setPosition(0, 290f, 40f, 9);
		BeachLevel.sand2=new StaticAsset(assetsSource.getSprite("sand2"));
		BeachLevel.sand2.setPosition(0, 940f, 43f, 9);
		BeachLevel.smallRock1=new StaticAsset(assetsSource.getSprite("small_rock1"));
		BeachLevel.smallRock1.setPosition(0, 1000f, 20f, 7);
		BeachLevel.smallRock2=new StaticAsset(assetsSource.getSprite("small_rock2"));
		BeachLevel.smallRock2.setPosition(0, 35f, 70f, 7);
		BeachLevel.rock1=new StaticAsset(assetsSource.getSprite("rock1"));
		BeachLevel.rock1.setPosition(0, 60f, 180f, 7);
		BeachLevel.rock2=new StaticAsset(assetsSource.getSprite("rock2"));
		BeachLevel.rock2.setPosition(0, 1200f, 155f, 7);
		BeachLevel.rock3=new StaticAsset(assetsSource.getSprite("rock3"));
		BeachLevel.rock3.setPosition(0, 335f, 135f, 8);
		BeachLevel.birdCastle=new StaticAsset(assetsSource.getSprite("bird"));
		BeachLevel.birdCastle.setPosition(0, 335f, 115f, 8);
		BeachLevel.ball=new StaticAsset(assetsSource.getSprite("ball"));
		BeachLevel.ball.setPosition(0, 860f, 100f, 8);
		BeachLevel.tree1=new StaticAsset(assetsSource.getSprite("tree1"));
		BeachLevel.tree1.setPosition(0, 100f, 260f, 6);
		BeachLevel.tree2=new StaticAsset(assetsSource.getSprite("tree2"));
		BeachLevel.tree2.setPosition(0, 1195f, 240f, 6);
		BeachLevel.shovel=new StaticAsset(assetsSource.getSprite("shovel"));
		BeachLevel.shovel.setPosition(0, 220f, 100f, 6);
		BeachLevel.surfboard=new StaticAsset(assetsSource.getSprite("surfboard"));
		BeachLevel.surfboard.setPosition(0, 980f, 125f, 6);
		BeachLevel.umbrella=new Umbrella(assetsSource);
		BeachLevel.umbrella.setPosition(0, 660, 65, 7);
		BeachLevel.bucket=new StaticAsset(assetsSource.getSprite("bucket"));
		BeachLevel.bucket.setPosition(0, 435f, 80f, 6);
		BeachLevel.ocean=new Ocean(assetsSource,water);
		
		BeachLevel.flag=new AnimatedAsset(anims,anims.indexOfAnimation("flag"));
		BeachLevel.flag.playAnimation("flag", -1);
		BeachLevel.flag.setPosition(0, 300f, 155f, 8);
		BeachLevel.guard=new AnimatedAsset(anims,anims.indexOfAnimation("man"));
		BeachLevel.guard.playAnimation("man", -1);
		BeachLevel.guard.setPosition(0, 660, 80f, 6);
		
		BeachLevel.boat1=new SailBoat(anims,new VCoord(.000f, 0.320f, .150f),
				new VCoord[]{new VCoord(720f,0f),new VCoord(780f,0f),new VCoord(830f,0f),new VCoord(850f,0f)},720f,210f,8);
		BeachLevel.boat2=new SailBoat(anims,new VCoord(.870f, 0.250f, .050f),
				new VCoord[]{new VCoord(840f,0f),new VCoord(860f,0f),new VCoord(890f,0f),new VCoord(920f,0f)},720f,225f,8);
		BeachLevel.boat2.setWidths(0, 35f, 50f);
		BeachLevel.boat3=new SailBoat(anims,new VCoord(.870f, 0.250f, .050f),
				new VCoord[]{new VCoord(335f,0f),new VCoord(370f,0f),new VCoord(400f,0f),new VCoord(435f,0f)},720f,230f,8);
		BeachLevel.boat3.setWidths(0, 40f, 55f);
		
		BeachLevel.overlay=new Overlay(640,360,1280,720,.9f,.9f,.9f,.4f,5);
		
		BeachLevel.posts=new StaticAsset(assetsSource.getSprite("post"));
		BeachLevel.posts.setPosition(0, 1150f, 360f, 3);
		BeachLevel.posts.addInstance(110f, 360f, 3);
		// Instance 0 is the right post at x 1150; its negative width flips it to mirror the left
		// post at x 110.
		BeachLevel.posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);
		
		// The right-hand bulbs (1, 3, 5) get a negative width so they mirror the left-hand ones at
		// the same heights (565, 360, 141).
		BeachLevel.bulbs[0]=new Bulb(assetsSource,null,null,134f,565f,3,false);
		BeachLevel.bulbs[1]=new Bulb(assetsSource,null,null,1132,565f,3,false);
		BeachLevel.bulbs[1].setWidths(0, -bulbs[1].normalSprite.spriteWidth, bulbs[1].normalSprite.spriteHeight);
		BeachLevel.bulbs[2]=new Bulb(assetsSource,null,null,134f,360f,3,false);
		BeachLevel.bulbs[3]=new Bulb(assetsSource,null,null,1131f,360f,3,false);
		BeachLevel.bulbs[3].setWidths(0, -bulbs[3].normalSprite.spriteWidth, bulbs[3].normalSprite.spriteHeight);
		BeachLevel.bulbs[4]=new Bulb(assetsSource,null,null,136f,141f,3,false);
		BeachLevel.bulbs[5]=new Bulb(assetsSource,null,null,1126f,141f,3,false);
		BeachLevel.bulbs[5].setWidths(0, -bulbs[5].normalSprite.spriteWidth, bulbs[5].normalSprite.spriteHeight);
		
		// For Survival this reads BeachSurvivalConfig.vgs; for a Story name such as Level2 it
		// reads BeachLevel2Config.vgs, one of the files loadLevel scanned.
		ArrayList<LevelConfiguration> configs=VAssetLoader.loadLevelConfigs("levels/beach/Beach"+levelToLoad+"Config.vgs");
		LevelConfiguration initialConfig=null;
		// The starting configuration is the first entry with zero points; if none has zero points
		// initialConfig stays null and null is passed to the generators.
		for(int i=0;i<configs.size();i++){
			if(configs.get(i).points==0){
				initialConfig=configs.get(i);
				break;
			}
		}
		// Each generator is built from the sheets loaded in loadLevel, so these constructors
		// cannot run before loading has finished.
		Game.surgeGenerator=new SurgeGenerator(initialConfig,bulbs,new VCoord(.1f,.1f,.1f),surgeAnimations,wireSheet);
		Game.hazardGenerator=new HazardGenerator(initialConfig,configs,hazardAnimations,hazardSheet);
		Game.powerUpGenerator=new PowerUpGenerator(initialConfig,particleAssets,powerUpAnimations,decoyAnimations);
		Game.multiplierGenerator=new MultiplierGenerator(initialConfig,multiplierAnimations);
		Game.survivalDifficulty=new DifficultyManager(configs);
		Game.endGameManager=new EndGameManager(endGameAssets);
		Game.objectiveManager=new ObjectiveManager();
		// Only Story creates a PowerBar here, which is why the later powerBar steps are guarded by
		// the Story game type.
		if(levelToLoad.equals("Survival")){
			Game.endGameManager.gameType=EndGameManager.GameType.Survival;
			Game.objectiveManager.world=6;
		}else{
			Game.endGameManager.gameType=EndGameManager.GameType.Story;
			// The level number is the last character of levelToLoad parsed as an int, e.g. Level3
			// gives 3, so only single-digit levels parse this way.
			Game.powerBar=new PowerBar(GUI);
			Game.objectiveManager.loadObjectivesFromFile("levels/beach/Challenges.vgs",
					Integer.parseInt(levelToLoad.substring(levelToLoad.length()-1)),6);
		}
		
		//Load hat data if necessary
		RigAnimations rigData=null;
		HatInitialization[] hatInitializations=null;
		// Rig data and initializations are loaded only under the same test that queued hats in
		// loadLevel, so any Hat built below has both available.
		if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")){
			rigData=VAssetLoader.loadRigData("hats/HatsRig.vgs");
			hatInitializations=VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
		}
		
		Game.powerUpBar=new PowerUpBar(GUI);
		Game.scoreBoard=new Scoreboard(GUI.getSprite("scoreboard"));
		
		//Setup BirdRob
		if(Game.regularRob==null){
			// A new bird uses the animation sets queued in loadLevel under the same null test; the
			// burned set is appended to its animation list.
			Game.regularRob=new Bird(rrAnimations,rrbootAnimations,dazed, 0, 0,false,"Rob");
			Game.regularRob.animations.add(rrbAnimations);
			if(!Game.configs.birdHatNames[1].equals("none"))
				Game.regularRob.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations));
		}else{
			// An existing bird keeps its animations, may get a new hat, and is reset for the new
			// level.
			if(!Game.configs.birdHatNames[1].equals("none")){
				Game.regularRob.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations));
			}
			Game.regularRob.reset();
		}
		// Both emitters are rebuilt on every load because particleAssets is a newly loaded sheet
		// each time; the argument lists are the same for all three birds.
		Game.regularRob.featherEmitter=new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6,
				0, .1f, -3f, 3f, 0f, 0f, 6f, 0f, -.1f, .5f, .5f, 1f, .2f, .2f, .1f, .5f, 1f,
				3f, 3f, 1f, 3f, 0f, 360f, .0f, .5f,false);
		Game.regularRob.smokeEmitter=new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10,
				0f, .1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f,0f, 1.5f, 2.5f, .5f, 1f, 0f,0f,0f,0f,0f,.8f,false);	
		// Every smoke particle is tinted to (.86, .95, .95) with multiplyColor set to 1.
		for(int i=0;i<Game.regularRob.smokeEmitter.particlePool.length;i++){
			Game.regularRob.smokeEmitter.particlePool[i].multiplyColor=1f;
			Game.regularRob.smokeEmitter.particlePool[i].color.x=.860f;
			Game.regularRob.smokeEmitter.particlePool[i].color.y=.950f;
			Game.regularRob.smokeEmitter.particlePool[i].color.z=.950f;
		}
		
		if(Game.lankyLarry==null){
			Game.lankyLarry=new Bird(llAnimations,llbootAnimations,dazed,2, 1,true,"Larry");
			Game.lankyLarry.animations.add(llbAnimations);
			if(!Game.configs.birdHatNames[0].equals("none"))
				Game.lankyLarry.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations));
		}else{
			if(!Game.configs.birdHatNames[0].equals("none"))
				Game.lankyLarry.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations));
			Game.lankyLarry.reset();
		}
		Game.lankyLarry.featherEmitter=new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6,
				0, .1f, -3f, 3f, 0f, 0f, 6f, 0f, -.1f, .5f, .5f, 1f, .2f, .2f, .1f, .5f, 1f,
				3f, 3f, 1f, 3f, 0f, 360f, .0f, .5f,false);
		Game.lankyLarry.smokeEmitter=new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10,
				0f, .1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f,0f, 1.5f, 2.5f, .5f, 1f, 0f,0f,0f,0f,0f,.8f,false);	
		for(int i=0;i<Game.lankyLarry.smokeEmitter.particlePool.length;i++){
			Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor=1f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.x=.860f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.y=.950f;
			Game.lankyLarry.smokeEmitter.particlePool[i].color.z=.950f;
		}
		
		if(Game.grumpyGus==null){
			Game.grumpyGus=new Bird(ggAnimations,ggbootAnimations,dazed,1, 2,false,"Gus");
			Game.grumpyGus.animations.add(ggbAnimations);
			if(!Game.configs.birdHatNames[2].equals("none"))
				Game.grumpyGus.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations));
		}else{
			if(!Game.configs.birdHatNames[2].equals("none"))
				Game.grumpyGus.setBirdsHat(new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations));
			Game.grumpyGus.reset();
		}
		Game.grumpyGus.featherEmitter=new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6,
				0, .1f, -3f, 3f, 0f, 0f, 6f, 0f, -.1f, .5f, .5f, 1f, .2f, .2f, .1f, .5f, 1f,
				3f, 3f, 1f, 3f, 0f, 360f, .0f, .5f,false);
		Game.grumpyGus.smokeEmitter=new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10,
				0f, .1f, 0f, 0f, 35f, 1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f,0f, 1.5f, 2.5f, .5f, 1f, 0f,0f,0f,0f,0f,.8f,false);	
		for(int i=0;i<Game.grumpyGus.smokeEmitter.particlePool.length;i++){
			Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor=1f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.x=.860f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.y=.950f;
			Game.grumpyGus.smokeEmitter.particlePool[i].color.z=.950f;
		}
		
		//Add the birds to the world and the game listeners.
		MainActivity.input.listeners.add(Game.regularRob);
		// Each bird is both an input listener and a World entity, so it receives touches and is
		// updated as part of the stage.
		World.addToWorld(Game.regularRob);
		MainActivity.input.listeners.add(Game.lankyLarry);
		World.addToWorld(Game.lankyLarry);
		MainActivity.input.listeners.add(Game.grumpyGus);
		World.addToWorld(Game.grumpyGus);
		
		// powerBar is only assigned in the Story branch above, so this guard keeps Survival from
		// using it.
		if(Game.endGameManager.gameType==EndGameManager.GameType.Story){
			Game.powerBar.displayBar();
			World.addToWorld(Game.powerBar);
		}
		Game.powerUpBar.displayBar();
		World.addToWorld(Game.powerUpBar);
		Game.pauseMenu=new PauseMenu(pauseMenu);
		World.addToWorld(Game.pauseMenu);
		
		//Adding the rest of the objects
		World.addToWorld(BeachLevel.background);
		World.addToWorld(BeachLevel.sand1);
		World.addToWorld(BeachLevel.sand2);
		World.addToWorld(BeachLevel.ocean);
		World.addToWorld(BeachLevel.sun);
		World.addToWorld(BeachLevel.boat3);
		World.addToWorld(BeachLevel.boat2);
		World.addToWorld(BeachLevel.boat1);
		World.addToWorld(BeachLevel.umbrella);
		World.addToWorld(BeachLevel.rock1);
		World.addToWorld(BeachLevel.rock2);
		World.addToWorld(BeachLevel.rock3);
		World.addToWorld(BeachLevel.smallRock2);
		World.addToWorld(BeachLevel.smallRock1);
		World.addToWorld(BeachLevel.cloudShadow);
		World.addToWorld(BeachLevel.clouds);
		World.addToWorld(BeachLevel.ball);
		World.addToWorld(BeachLevel.bucket);
		World.addToWorld(BeachLevel.surfboard);
		World.addToWorld(BeachLevel.shovel);
		World.addToWorld(BeachLevel.tree1);
		World.addToWorld(BeachLevel.tree2);
		World.addToWorld(BeachLevel.flag);
		World.addToWorld(BeachLevel.guard);
		World.addToWorld(BeachLevel.birdCastle);
		World.addToWorld(BeachLevel.overlay);
		World.addToWorld(BeachLevel.posts);
		for(int x=0;x<6;x++)
			World.addToWorld(BeachLevel.bulbs[x]);
		
		World.addToWorld(Game.scoreBoard);
		World.addToWorld(Game.surgeGenerator);
		World.addToWorld(Game.powerUpGenerator);
		World.addToWorld(Game.survivalDifficulty);
		World.addToWorld(Game.endGameManager);
		World.addToWorld(Game.multiplierGenerator);
		World.addToWorld(Game.hazardGenerator);
		
		// Story shows the level's challenges through ChallengeDisplay, while Survival starts with
		// a Countdown.
		if(Game.endGameManager.gameType==EndGameManager.GameType.Story)
			World.addToWorld(new ChallengeDisplay(pauseMenu));
		else
			World.addToWorld(new Countdown());
		
		Game.audioManager.player.playBackgroundMusic(.47f);
		// Clearing pending touches discards taps recorded while loading, so they are not handled
		// once the level appears.
		MainActivity.input.touches.clear();
		// The level opens Paused, and the ChallengeDisplay or Countdown added above is shown
		// first.
		Game.currentState=Game.GameState.Paused;
	}
	
	//Prepares the generators and challenges for the next Story level
	public static void startNextLevel(){
		// The next level follows the one the objective manager is on; after level 2 this reads
		// BeachLevel3Config.vgs.
		int nextLevel=Game.objectiveManager.level+1;
		
		ArrayList<LevelConfiguration> configs=VAssetLoader.loadLevelConfigs("levels/beach/BeachLevel"+nextLevel+"Config.vgs");
		LevelConfiguration initialConfig=null;
		for(int i=0;i<configs.size();i++){
			if(configs.get(i).points==0){
				initialConfig=configs.get(i);
				break;
			}
		}
		
		// The existing generators are reused and only get new configurations; the hazard generator
		// gets just the starting configuration here.
		Game.surgeGenerator.setNewConfigs(initialConfig);
		Game.powerUpGenerator.setNewConfigs(initialConfig);
		Game.multiplierGenerator.setNewConfigs(initialConfig);
		Game.survivalDifficulty.setNewConfigs(configs);
		Game.hazardGenerator.setNewConfigs(initialConfig);
		Game.objectiveManager.loadObjectivesFromFile("levels/beach/Challenges.vgs", nextLevel,6);
		// Objectives are loaded for the new level and then reset before the pause menu shows them.
		Game.objectiveManager.reset();
		Game.pauseMenu.showPause();
		Game.pauseMenu.displayNewObjectives();
		World.addToWorld(new ChallengeDisplay(pauseMenu));
		// The music is rewound so the new level starts its track from the beginning.
		Game.audioManager.player.music.seekTo(0);
		Game.audioManager.player.playBackgroundMusic(.47f);
		// As in onLoadComplete, the level opens Paused behind the new ChallengeDisplay.
		Game.currentState=Game.GameState.Paused;
	}
}
