/*
 * Loads and builds the city world in two phases. loadLevel registers the city audio and reads the
 * level configuration files to work out which hazard assets are needed. It then creates the sprite
 * sheets and animation sets, queues them with World and sets the game to Loading. onLoadComplete
 * is the ILoadedListener callback and must come after loadLevel, because it reads the static
 * sheets that loadLevel filled. It builds the scenery, bulbs, generators, managers and birds, adds
 * them to the world, starts the audio and leaves the game Paused. startNextLevel later points the
 * existing generators at the next story level's configuration without loading any assets.
 */
package com.drararel.circuitpanic.worlds.city;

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

/**
 * Holds all of its assets and scene objects in static fields, so the static startNextLevel and any
 * later visit can reach what the last load created.
 */
public class CityLevel implements ILoadedListener {
    /**
     * Either "Survival" or a story name whose last character is the level digit. With "Level3",
     * the config path in onLoadComplete becomes "levels/city/CityLevel3Config.vgs", and parsing
     * the last character gives story level 3.
     */
    public static String levelToLoad;

    /**
     * Created and queued in loadLevel, and read only in onLoadComplete once loading has finished;
     * reading them earlier would find unloaded or stale sheets.
     */
    private static VSpriteSheet assetsSource;
    private static VSpriteSheet wireSheet;
    private static VSpriteSheet particleAssets;
    private static VSpriteSheet pauseMenu;
    private static VSpriteSheet GUI;
    private static VSpriteSheet endGameAssets;

    /**
     * Bird animation sets, created only when the matching Game bird is still null. On later visits
     * they keep the previous values and go unused, because the existing birds are reset instead of
     * rebuilt.
     */
    private static VAnimations llAnimations;
    private static VAnimations llbAnimations;
    private static VAnimations llbootAnimations;
    private static VAnimations rrAnimations;
    private static VAnimations rrbAnimations;
    private static VAnimations rrbootAnimations;
    private static VAnimations ggAnimations;
    private static VAnimations ggbAnimations;
    private static VAnimations ggbootAnimations;

    /**
     * Shared gameplay animations, recreated on every call to loadLevel and handed to the
     * generators in onLoadComplete.
     */
    private static VAnimations surgeAnimations;
    private static VAnimations powerUpAnimations;
    private static VAnimations multiplierAnimations;
    private static VAnimations dazed;
    private static VAnimations hats;

    /**
     * Handed whole to HazardGenerator. The two lists are not index-aligned: the frisbee adds only
     * a sheet and lightning adds two animations. Entry order follows the order in which the hazard
     * checks in loadLevel first fire.
     */
    private static ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
    private static ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();

    /**
     * Unlike the hazard lists, this is never reset. Once some config asks for decoys it stays set
     * on later visits, and it stays null for PowerUpGenerator if no config ever did.
     */
    private static VAnimations decoyAnimations;

    /**
     * Six bulbs in a left and a right column of three rows; onLoadComplete replaces the array on
     * every load.
     */
    public static Bulb[] bulbs = new Bulb[6];
    public static Overlay overlay;

    /**
     * Scenery built in onLoadComplete and added to the world there.
     */
    public static StaticAsset cityBuilding1;
    public static StaticAsset cityBuilding2;
    public static StaticAsset cnTower;
    public static StaticAsset clouds;
    public static StaticAsset cloudShadow;
    public static StaticAsset building1;
    public static StaticAsset building2;
    public static StaticAsset foreBuilding1;
    public static StaticAsset foreBuilding2;
    public static StaticAsset posts;
    public static StaticAsset background;

    /**
     * Only prepares and queues; nothing is usable until onLoadComplete runs. Sets levelToLoad
     * first, because the config paths here and in onLoadComplete are built from it.
     */
    public void loadLevel(String level) {
        levelToLoad = level;

        // Each ambience group gets its files loaded into it and is then registered with
        // addRandomGroup, which takes the group name plus four numeric settings.
        Game.audioManager.player.prepareBackgroundMusic("music/Cityscape.ogg");
        Game.audioManager.player.loadAudioFileIntoGroup("Siren","sfx/city/Police Siren v2.ogg","Siren",false, -1.0f,2);
        Game.audioManager.addRandomGroup("Siren",45.0f,55.0f,0.15f,0);
        // The handle of the ambient loop is kept in restartSounds, and onLoadComplete and
        // startNextLevel start that same loop by group and name.
        Game.audioManager.restartSounds.add(Game.audioManager.player.loadAudioFileIntoGroup("Ambient","sfx/city/City Ambient Loop.ogg","Ambient Loop",false,0.16f,2));
        Game.audioManager.player.loadAudioFileIntoGroup("Car Honk","sfx/city/Car Honk 1.ogg","Car Honk 1",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Car Honk","sfx/city/Car Honk 2.ogg","Car Honk 2",false, -1.0f,2);
        Game.audioManager.addRandomGroup("Car Honk",25.0f,45.0f,0.055f,0);
        Game.audioManager.player.loadAudioFileIntoGroup("People","sfx/city/People 1.ogg","People 1",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("People","sfx/city/People 2.ogg","People 2",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("People","sfx/city/People 3.ogg","People 3",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("People","sfx/city/People 4.ogg","People 4",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("People","sfx/city/People 5.ogg","People 5",false, -1.0f,2);
        Game.audioManager.addRandomGroup("People",8.0f,13.0f,0.13f,0);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 1.ogg","Truck-Bus 1",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 2.ogg","Truck-Bus 2",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 3.ogg","Truck-Bus 3",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 4.ogg","Truck-Bus 4",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 5.ogg","Truck-Bus 5",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 6.ogg","Truck-Bus 6",false, -1.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Truck-Bus","sfx/city/Truck-Bus 7.ogg","Truck-Bus 7",false, -1.0f,2);
        Game.audioManager.addRandomGroup("Truck-Bus",6.0f,10.0f,0.075f,0);
        Game.audioManager.player.loadAudioFileIntoGroup("Train","sfx/city/Train 1.ogg","Train 1",false, -1.0f,2);
        Game.audioManager.addRandomGroup("Train",45.0f,60.0f,0.07f,0);
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge","sfx/common/Challenge Complete v1.ogg","Challenge Show",false, 0.0f,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge","sfx/common/Achievement Unlocked v1.ogg","Achievement Unlock",false, 0.0f,2);

        ArrayList<LevelConfiguration> configs;
        // Survival reads its one config file. A story run reads levels 1 to 5 (the loop bound 6 is
        // exclusive), so the hazard assets for every story level are queued now and startNextLevel
        // can change levels without another load.
        if(levelToLoad.equals("Survival")) {
            configs = VAssetLoader.loadLevelConfigs("levels/city/City" + levelToLoad + "Config.vgs");
        } else {
            configs = new ArrayList<LevelConfiguration>();
            for(int i = 1; i < 6; i++)
                configs.addAll(VAssetLoader.loadLevelConfigs("levels/city/CityLevel" + (i) + "Config.vgs"));
        }

        // The lists are static, so the assets of an earlier visit are dropped before this one's
        // are added.
        hazardAnimations.clear();
        hazardSheet.clear();
        // One flag per hazard type, so each type's assets are added once even when several configs
        // give it a non-zero percentage.
        boolean lightningAdded = false;
        boolean tucanAdded = false;
        boolean beachBallAdded = false;
        boolean chameleonAdded = false;
        boolean wireSurgeAdded = false;
        for(int i = 0; i < configs.size(); i++) {
            // A percentage above zero in any config is enough to load that hazard; configs where
            // it is zero or below add nothing.
            if(configs.get(i).wireSurgePercentage > 0 && !wireSurgeAdded) {
                wireSurgeAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
            }
            if(configs.get(i).chameleonPercentage > 0 && !chameleonAdded) {
                chameleonAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
            }
            if(configs.get(i).beachBallPercentage > 0 && !beachBallAdded) {
                beachBallAdded = true;
                hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
            }
            if(configs.get(i).tucanPercentage > 0 && !tucanAdded) {
                tucanAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
                // The toucan hazard adds the shared static-particle sheet to hazardSheet rather
                // than a sheet of its own.
                hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
            }
            // Lightning puts two animation sets into hazardAnimations and no sheet.
            if(configs.get(i).lightningPercentage > 0 && !lightningAdded) {
                lightningAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
                hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
            }
            // The null check stands in for a flag here and keeps the decoy set from an earlier
            // visit rather than creating a second one.
            if(configs.get(i).decoyPercentage > 0 && decoyAnimations == null)
                decoyAnimations = new VAnimations("common/Decoy.vgs");
        }

        // These core sheets and animations are new objects on every call and are queued below with
        // the hazard assets.
        assetsSource = new VSpriteSheet("levels/city/City.vgs");
        particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
        wireSheet = new VSpriteSheet("common/Wires.vgs");
        surgeAnimations = new VAnimations("common/surges.vgs");
        powerUpAnimations = new VAnimations("common/powerUps.vgs");
        multiplierAnimations = new VAnimations("common/multiplier.vgs");
        endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
        GUI = new VSpriteSheet("common/GUI.vgs");
        pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");
        // Hazard assets are queued before the birds and the core sheets; every asset passed to
        // queueForLoad is expected to be loaded before onLoadComplete.
        for(int i = 0; i < hazardAnimations.size(); i++)
            World.queueForLoad(hazardAnimations.get(i));
        for(int i = 0; i < hazardSheet.size(); i++)
            World.queueForLoad(hazardSheet.get(i));
        dazed = new VAnimations("common/Dazed.vgs");
        // Birds persist across visits in Game, so their animations are only created and queued the
        // first time.
        if(Game.lankyLarry == null) {
            llAnimations = new VAnimations("birds/lankyLarry.vgs");
            llbAnimations = new VAnimations("birds/lankyLarryBurned.vgs");
            llbootAnimations = new VAnimations("birds/Lanky Larry Boots.vgs");
            World.queueForLoad(llAnimations);
            World.queueForLoad(llbAnimations);
            World.queueForLoad(llbootAnimations);
        }
        if(Game.regularRob == null) {
            rrAnimations = new VAnimations("birds/regularRob.vgs");
            rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
            rrbootAnimations = new VAnimations("birds/Regular Rob Boots.vgs");
            World.queueForLoad(rrAnimations);
            World.queueForLoad(rrbAnimations);
            World.queueForLoad(rrbootAnimations);
        }
        if(Game.grumpyGus == null) {
            ggAnimations = new VAnimations("birds/grumpyGus.vgs");
            ggbAnimations = new VAnimations("birds/grumpyGusBurned.vgs");
            ggbootAnimations = new VAnimations("birds/Grumpy Gus Boots.vgs");
            World.queueForLoad(ggAnimations);
            World.queueForLoad(ggbAnimations);
            World.queueForLoad(ggbootAnimations);
        }
        World.queueForLoad(dazed);
        World.queueForLoad(assetsSource);
        World.queueForLoad(particleAssets);
        World.queueForLoad(wireSheet);
        World.queueForLoad(surgeAnimations);
        World.queueForLoad(powerUpAnimations);
        World.queueForLoad(multiplierAnimations);
        World.queueForLoad(endGameAssets);
        World.queueForLoad(GUI);
        World.queueForLoad(pauseMenu);
        if(decoyAnimations != null)
            World.queueForLoad(decoyAnimations);
        // Hats are loaded only if at least one bird has a hat name other than "none". Index 0 is
        // Larry, 1 is Rob and 2 is Gus, as onLoadComplete reads them.
        if(!Game.configs.birdHatNames[0].equals("none") ||
                !Game.configs.birdHatNames[1].equals("none") ||
                !Game.configs.birdHatNames[2].equals("none")) {
            hats = new VAnimations("hats/Hats.vgs");
            World.queueForLoad(hats);
        }
        // Records the world and switches to Loading; the loading itself is driven outside this
        // class.
        Game.currentWorld = "City";
        Game.currentState = Game.GameState.Loading;
    }

    /**
     * Runs once the queued assets are loaded, so it can call getSprite on the sheets from
     * loadLevel. Builds the scene in a fixed sequence: scenery, bulbs, configuration and
     * generators, birds, registration with the world, then audio.
     */
    @Override
    public void onLoadComplete() {
        // The background has two instances centred at x 0 and 960 with depth 10. Only the second
        // gets explicit widths, and its width is negative.
        background = new StaticAsset(assetsSource.getSprite("background_gradient"));
        background.setPosition(0,320,360.0f,10.0f);
        background.addInstance(960,360.0f,10.0f);
        background.setWidths(1,-644.3f,720.0f);

        // Four cloud instances with their own sizes and rightward speeds of 10 to 20 units. minX
        // is set to -250, which equals the widest cloud width.
        clouds = new StaticAsset(assetsSource.getSprite("cloud"));
        clouds.setPosition(0,970.0f,650.0f,9.0f);
        clouds.addInstance(200.0f,580.0f,9.0f);
        clouds.addInstance(1100.0f,500.0f,9.0f);
        clouds.addInstance(600.0f,420.0f,9.0f);
        clouds.setWidths(0,150.0f,70.0f);
        clouds.setWidths(1,250.0f,140.0f);
        clouds.setWidths(2,200.0f,95.0f);
        clouds.setWidths(3,210.0f,110.0f);
        clouds.minX = -250;
        clouds.setVelocity(0,15.0f,0.0f);
        clouds.setVelocity(1,10.0f,0.0f);
        clouds.setVelocity(2,17.0f,0.0f);
        clouds.setVelocity(3,20.0f,0.0f);
        // With multiplyColor at 1, the color below tints the cloud sprite a pale blue-grey.
        clouds.multiplyColor = 1.0f;
        clouds.color = new VCoord(0.67f,0.71f,0.77f);

        // Same layout as clouds but shifted 10 units right at every instance, for example 980
        // against 970. The velocities are identical, so the offset holds as they drift, and only
        // the tint differs.
        cloudShadow = new StaticAsset(assetsSource.getSprite("cloud"));
        cloudShadow.setPosition(0,980.0f,650.0f,9.0f);
        cloudShadow.addInstance(210.0f,580.0f,9.0f);
        cloudShadow.addInstance(1110.0f,500.0f,9.0f);
        cloudShadow.addInstance(610.0f,420.0f,9.0f);
        cloudShadow.setWidths(0,150.0f,70.0f);
        cloudShadow.setWidths(1,250.0f,140.0f);
        cloudShadow.setWidths(2,200.0f,95.0f);
        cloudShadow.setWidths(3,210.0f,110.0f);
        cloudShadow.minX = -250;
        cloudShadow.setVelocity(0,15.0f,0.0f);
        cloudShadow.setVelocity(1,10.0f,0.0f);
        cloudShadow.setVelocity(2,17.0f,0.0f);
        cloudShadow.setVelocity(3,20.0f,0.0f);
        cloudShadow.multiplyColor = 1.0f;
        cloudShadow.color = new VCoord(0.13f,0.44f,0.5f);

        // Skyline pieces placed once at depth 8, with no velocity set.
        cnTower = new StaticAsset(assetsSource.getSprite("cn"));
        cnTower.setPosition(0,640.0f,300.0f,8.0f);

        cityBuilding1 = new StaticAsset(assetsSource.getSprite("city1"));
        cityBuilding1.setPosition(0,925.0f,95.0f,8.0f);

        cityBuilding2 = new StaticAsset(assetsSource.getSprite("city2"));
        cityBuilding2.setPosition(0,350.0f,85.0f,8.0f);

        building1 = new StaticAsset(assetsSource.getSprite("buildings1"));
        building1.setPosition(0,958.0f,35.0f,8.0f);

        building2 = new StaticAsset(assetsSource.getSprite("buildings2"));
        building2.setPosition(0,316.0f,55.0f,8.0f);

        foreBuilding1 = new StaticAsset(assetsSource.getSprite("fore_buildings1"));
        foreBuilding1.setPosition(0,375.0f,52.0f,8.0f);

        foreBuilding2 = new StaticAsset(assetsSource.getSprite("fore_buildings2"));
        foreBuilding2.setPosition(0,1019.0f,52.0f,8.0f);

        // A full-screen 1280 by 720 overlay centred at 640, 360, built from the numeric settings
        // shown.
        overlay = new Overlay(640,360.0f,1280,720,0.32f,0.56f,0.8f,0.2f,5);

        // Two posts at x 110 and 1150; only the first instance gets its widths overridden, with a
        // negated sprite width.
        posts = new StaticAsset(assetsSource.getSprite("post"));
        posts.setPosition(0,110.0f,360.0f,3.0f);
        posts.addInstance(1150.0f,360.0f,3.0f);
        posts.setWidths(0,-posts.sprite.spriteWidth,posts.sprite.spriteHeight);

        // A new array on every load. The left bulbs sit near x 134 and the right ones near x 1130,
        // on rows at y 565, 360 and 141. Only the right-hand bulbs (1, 3, 5) get a negated width.
        bulbs = new Bulb[6];
        bulbs[0] = new Bulb(assetsSource,null,null,134.0f,565.0f,3.0f,false);
        bulbs[1] = new Bulb(assetsSource,null,null,1132.0f,565.0f,3.0f,false);
        bulbs[1].setWidths(0,-bulbs[1].normalSprite.spriteWidth,bulbs[1].normalSprite.spriteHeight);
        bulbs[2] = new Bulb(assetsSource,null,null,134.0f,360.0f,3.0f,false);
        bulbs[3] = new Bulb(assetsSource,null,null,1131.0f,360.0f,3.0f,false);
        bulbs[3].setWidths(0,-bulbs[3].normalSprite.spriteWidth,bulbs[3].normalSprite.spriteHeight);
        bulbs[4] = new Bulb(assetsSource,null,null,136.0f,141.0f,3.0f,false);
        bulbs[5] = new Bulb(assetsSource,null,null,1126.0f,141.0f,3.0f,false);
        bulbs[5].setWidths(0,-bulbs[5].normalSprite.spriteWidth,bulbs[5].normalSprite.spriteHeight);

        // Reads only the current level's file, even in story mode where loadLevel read all five.
        // The first config with points equal to 0 becomes the starting config; if none has 0,
        // initialConfig stays null and is passed on as null.
        ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/city/City" + levelToLoad + "Config.vgs");
        LevelConfiguration initialConfig = null;
        for(int i = 0; i < configs.size(); i++) {
            if(configs.get(i).points == 0) {
                initialConfig = configs.get(i);
                break;
            }
        }
        // Every generator starts from the same initialConfig. HazardGenerator and
        // DifficultyManager also get the full list, and the DifficultyManager is created in story
        // mode as well.
        Game.surgeGenerator = new SurgeGenerator(initialConfig,bulbs,new VCoord(0.1f,0.1f,0.1f),surgeAnimations,wireSheet);
        Game.hazardGenerator = new HazardGenerator(initialConfig,configs,hazardAnimations,hazardSheet);
        Game.powerUpGenerator = new PowerUpGenerator(initialConfig,particleAssets,powerUpAnimations,decoyAnimations);
        Game.multiplierGenerator = new MultiplierGenerator(initialConfig,multiplierAnimations);
        Game.survivalDifficulty = new DifficultyManager(configs);
        Game.endGameManager = new EndGameManager(endGameAssets);
        Game.objectiveManager = new ObjectiveManager();
        // Survival only sets the objective world to 2. Story loads challenges for the level number
        // parsed from the last character of levelToLoad, so "Level4" gives level 4 in world 2.
        if(levelToLoad.equals("Survival")) {
            Game.endGameManager.gameType = EndGameManager.GameType.Survival;
            Game.objectiveManager.world = 2;
        }
        else {
            Game.endGameManager.gameType = EndGameManager.GameType.Story;
            // The power bar exists only in story runs, which is why the later uses below check
            // gameType before touching Game.powerBar.
            Game.powerBar = new PowerBar(GUI);
            Game.objectiveManager.loadObjectivesFromFile("levels/city/Challenges.vgs",Integer.parseInt(levelToLoad.substring(levelToLoad.length() - 1)),2);
        }
        Game.powerUpBar = new PowerUpBar(GUI);
        Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));

        // Rig and hat setup data are loaded only when some bird wears a hat; otherwise the Hat
        // constructors below are never reached.
        RigAnimations rigData = null;
        HatInitialization[] hatInitializations = null;
        if(!Game.configs.birdHatNames[0].equals("none") ||
                !Game.configs.birdHatNames[1].equals("none") ||
                !Game.configs.birdHatNames[2].equals("none")) {
            rigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
            hatInitializations = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
        }

        // On the first visit Rob is built and his burned animation set is appended to his
        // animations. On later visits the existing Rob gets a new hat if one is configured and is
        // then reset.
        if(Game.regularRob == null) {
            Game.regularRob = new Bird(rrAnimations,rrbootAnimations,dazed,0,0,false,"Rob");
            Game.regularRob.animations.add(rrbAnimations);
            if(!Game.configs.birdHatNames[1].equals("none")) {
                Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
                Game.regularRob.setBirdsHat(robHat);
            }
        }
        else {
            if(!Game.configs.birdHatNames[1].equals("none")) {
                Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
                Game.regularRob.setBirdsHat(robHat);
            }
            Game.regularRob.reset();
        }
        // The emitters are rebuilt on every load from this visit's particle sheet. Rob, Larry and
        // Gus get identical feather and smoke settings.
        Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0.0f,0.1f,-3.0f,3.0f,
                0.0f,0.0f,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.0f,3.0f,0.0f,360.0f,0.0f,0.5f,false);
        Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0.0f,0.1f,
                0.0f,0.0f,35.0f,1.0f,2.5f,35.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.5f,2.5f,0.5f,1.0f,
                0.0f,0.0f,0.0f,0.0f,0.0f,0.8f,false);
        // Tints every pooled smoke particle up front, with multiplyColor at 1 and RGB 0.86, 0.95,
        // 0.95.
        for(int i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++) {
            Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1.0f;
            Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Same pattern as Rob, with hat index 0.
        if(Game.lankyLarry == null) {
            Game.lankyLarry = new Bird(llAnimations,llbootAnimations,dazed,2,1,true,"Larry");
            Game.lankyLarry.animations.add(llbAnimations);
            if(!Game.configs.birdHatNames[0].equals("none")) {
                Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
                Game.lankyLarry.setBirdsHat(larryHat);
            }
        }
        else {
            if(!Game.configs.birdHatNames[0].equals("none")) {
                Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
                Game.lankyLarry.setBirdsHat(larryHat);
            }
            Game.lankyLarry.reset();
        }
        Game.lankyLarry.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0.0f,0.1f,-3.0f,3.0f,
                0.0f,0.0f,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.0f,3.0f,0.0f,360.0f,0.0f,0.5f,false);
        Game.lankyLarry.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0.0f,0.1f,
                0.0f,0.0f,35.0f,1.0f,2.5f,35.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.5f,2.5f,0.5f,1.0f,
                0.0f,0.0f,0.0f,0.0f,0.0f,0.8f,false);
        for(int i = 0; i < Game.lankyLarry.smokeEmitter.particlePool.length; i++) {
            Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor = 1.0f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Same pattern as Rob, with hat index 2.
        if(Game.grumpyGus == null) {
            Game.grumpyGus = new Bird(ggAnimations,ggbootAnimations,dazed,1,2,false,"Gus");
            Game.grumpyGus.animations.add(ggbAnimations);
            if(!Game.configs.birdHatNames[2].equals("none")) {
                Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
                Game.grumpyGus.setBirdsHat(gusHat);
            }
        }
        else {
            if(!Game.configs.birdHatNames[2].equals("none")) {
                Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
                Game.grumpyGus.setBirdsHat(gusHat);
            }
            Game.grumpyGus.reset();
        }
        Game.grumpyGus.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0.0f,0.1f,-3.0f,3.0f,
                0.0f,0.0f,6.0f,0.0f,-0.1f,0.5f,0.5f,1.0f,0.2f,0.2f,0.1f,0.5f,1.0f,3.0f,3.0f,1.0f,3.0f,0.0f,360.0f,0.0f,0.5f,false);
        Game.grumpyGus.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0.0f,0.1f,
                0.0f,0.0f,35.0f,1.0f,2.5f,35.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.5f,2.5f,0.5f,1.0f,
                0.0f,0.0f,0.0f,0.0f,0.0f,0.8f,false);
        for(int i = 0; i < Game.grumpyGus.smokeEmitter.particlePool.length; i++) {
            Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor = 1.0f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Each bird is added both as an input listener and as a world object.
        MainActivity.input.listeners.add(Game.regularRob);
        World.addToWorld(Game.regularRob);
        MainActivity.input.listeners.add(Game.lankyLarry);
        World.addToWorld(Game.lankyLarry);
        MainActivity.input.listeners.add(Game.grumpyGus);
        World.addToWorld(Game.grumpyGus);
        // Only story runs show and add the power bar, since Survival never assigns one here.
        if(Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            Game.powerBar.displayBar();
            World.addToWorld(Game.powerBar);
        }
        Game.powerUpBar.displayBar();
        World.addToWorld(Game.powerUpBar);
        // Background, pause menu, clouds, skyline, overlay, posts and bulbs are added after the
        // birds and bars; each scenery item's depth was set in its setPosition call above.
        World.addToWorld(background);
        Game.pauseMenu = new PauseMenu(pauseMenu);
        World.addToWorld(Game.pauseMenu);
        World.addToWorld(cloudShadow);
        World.addToWorld(clouds);
        World.addToWorld(cnTower);
        World.addToWorld(cityBuilding1);
        World.addToWorld(cityBuilding2);
        World.addToWorld(building1);
        World.addToWorld(building2);
        World.addToWorld(foreBuilding1);
        World.addToWorld(foreBuilding2);
        World.addToWorld(overlay);
        World.addToWorld(posts);
        // Fixed at six to match the bulbs array size.
        for(int i = 0; i < 6; i++)
            World.addToWorld(bulbs[i]);
        // Scoreboard, generators and managers come last among the world objects.
        World.addToWorld(Game.scoreBoard);
        World.addToWorld(Game.surgeGenerator);
        World.addToWorld(Game.powerUpGenerator);
        World.addToWorld(Game.survivalDifficulty);
        World.addToWorld(Game.endGameManager);
        World.addToWorld(Game.multiplierGenerator);
        World.addToWorld(Game.hazardGenerator);
        // Story runs show a ChallengeDisplay; Survival shows a Countdown instead.
        if(Game.endGameManager.gameType == EndGameManager.GameType.Story)
            World.addToWorld(new ChallengeDisplay(pauseMenu));
        else
            World.addToWorld(new Countdown());

        // The ambient loop and the music start only after the whole scene exists.
        Game.audioManager.player.playAudioFileFromGroup("Ambient", "Ambient Loop",0.16f,-1);
        Game.audioManager.player.playBackgroundMusic(0.41f);

        // Drops touches gathered before this point, so none of them reach the newly registered
        // birds.
        MainActivity.input.touches.clear();
        // The level waits in Paused.
        Game.currentState = Game.GameState.Paused;
    }

    /**
     * Moves to the next story level by reusing the live generators and managers instead of loading
     * again; this relies on the hazard assets for levels 1 to 5 that loadLevel queued. If the
     * objective manager reports level 2, this reads CityLevel3Config.vgs.
     */
    public static void startNextLevel() {
        int nextLevel = Game.objectiveManager.level + 1;
        ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/city/CityLevel" + nextLevel + "Config.vgs");
        // Uses the same starting-config rule as onLoadComplete: the first config with 0 points,
        // otherwise null.
        LevelConfiguration initialConfig = null;
        for(int i = 0; i < configs.size(); i++) {
            if(configs.get(i).points == 0) {
                initialConfig = configs.get(i);
                break;
            }
        }
        // HazardGenerator gets only the starting config here, while DifficultyManager gets the
        // whole list.
        Game.surgeGenerator.setNewConfigs(initialConfig);
        Game.powerUpGenerator.setNewConfigs(initialConfig);
        Game.multiplierGenerator.setNewConfigs(initialConfig);
        Game.survivalDifficulty.setNewConfigs(configs);
        Game.hazardGenerator.setNewConfigs(initialConfig);
        // Loads the next level's challenges for world 2, then resets the objective progress.
        Game.objectiveManager.loadObjectivesFromFile("levels/city/Challenges.vgs",nextLevel,2);
        Game.objectiveManager.reset();

        // Shows the pause screen with the new objectives, and a new ChallengeDisplay is added
        // using the pause-menu sheet kept from loadLevel.
        Game.pauseMenu.showPause();
        Game.pauseMenu.displayNewObjectives();
        World.addToWorld(new ChallengeDisplay(pauseMenu));

        // Music is rewound to the start and replayed, and the ambient loop is started again.
        Game.audioManager.player.music.seekTo(0);
        Game.audioManager.player.playAudioFileFromGroup("Ambient", "Ambient Loop",0.16f,-1);
        Game.audioManager.player.playBackgroundMusic(0.41f);
        // Like onLoadComplete, this leaves the game Paused.
        Game.currentState = Game.GameState.Paused;
    }
}
