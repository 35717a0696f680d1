/*
 * Sets up the jungle world in two phases. loadLevel registers the jungle audio, decides from the
 * level configurations which hazard assets are needed, queues those and the common assets with
 * World, and puts the game in the Loading state. onLoadComplete, the ILoadedListener callback,
 * builds the scenery, bulbs, generators, managers and the three birds from those assets, adds them
 * to World and leaves the game Paused. startNextLevel moves a story run to the next level by
 * handing new configs to the generators already built, without loading assets again. All shared
 * state is in static fields, so loadLevel must run before onLoadComplete, and onLoadComplete
 * before startNextLevel.
 */
package com.drararel.circuitpanic.worlds.jungle;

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
 * State is held in static fields so that the static startNextLevel can reach the same asset sheets
 * and generators that the instance methods set up.
 */
public class JungleLevel implements ILoadedListener {

    /**
     * Set by loadLevel and read again in onLoadComplete, where it chooses the config file, the
     * game type and the challenge set.
     */
    public static String levelToLoad;

    private static VAnimations anims;
    /**
     * Filled in loadLevel in the order in which each hazard is first found enabled, and passed
     * unchanged to HazardGenerator, so its order can differ between level sets.
     */
    private static ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
    /**
     * assetsSource supplies the scenery and bulb sprites. particleAssets supplies the feather and
     * smoke particles and the power-up particles.
     */
    private static VSpriteSheet assetsSource, particleAssets;
    /**
     * Scenery is rebuilt on every onLoadComplete from the sheet just loaded, so these references
     * always point at the current visit's objects.
     */
    public static StaticAsset background, hills1, hills2, trees1, trees2, trees3, house, bush, catTails, pond, bulbStrap, posts,
            truck, leaf1, leaf2, leaf3;
    public static Moon moon;
    public static ShootingStar star1, star2;
    public static LillyPad[] lillies;
    /**
     * Reallocated in onLoadComplete, and that same array is what SurgeGenerator receives.
     */
    public static Bulb[] bulbs = new Bulb[6];
    public static Overlay overlay;

    /**
     * These sets, and the rr and gg sets below, are assigned only when the matching bird in Game
     * is still null; a bird kept from an earlier world keeps its own animations. Each set holds
     * base, burned and boots animations.
     */
    private static VAnimations llAnimations, llbAnimations, llbootAnimations;
    private static VAnimations rrAnimations, rrbAnimations, rrbootAnimations;
    private static VAnimations ggAnimations, ggbAnimations, ggbootAnimations;
    /**
     * hats is created only when at least one configured hat name is not "none". Otherwise it keeps
     * whatever value it had before.
     */
    private static VAnimations dazed, hats;

    private static VSpriteSheet wireSheet;
    /**
     * decoyAnimations is only created while it is null and is never cleared here, so once made it
     * is reused by later loads.
     */
    private static VAnimations surgeAnimations, powerUpAnimations, multiplierAnimations, decoyAnimations;

    private static VSpriteSheet endGameAssets;
    private static VSpriteSheet GUI;

    private static VSpriteSheet pauseMenu;

    /**
     * Does not line up one to one with hazardAnimations: frisbee adds only a sheet, and lightning
     * adds two animations but no sheet.
     */
    private static ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();

    /**
     * level is either "Survival" or a story name whose last character is the level digit.
     * That digit is parsed in onLoadComplete, and the name is also joined into the config path
     * "Jungle" + name + "Config.vgs".
     */
    public void loadLevel(String level) {
        // Stored statically because onLoadComplete runs later, with no argument, and must know
        // which level was asked for.
        levelToLoad = level;

        //prepare the background music
        Game.audioManager.player.prepareBackgroundMusic("music/Jungle Smaller.ogg");

        //prep background bird noises
        Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/jungle/Jungle Background Birds 1.ogg", "Jungle Bird 1", false, 1.f, 2);
        // All five bird tracks go into the "Birds" group, which is later made a random group so
        // they play at intervals.
        Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/jungle/Jungle Background Birds 2.ogg", "Jungle Bird 2", false, 1.f, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/jungle/Jungle Background Birds 3.ogg", "Jungle Bird 3", false, 1.f, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/jungle/Jungle Background Birds 4.ogg", "Jungle Bird 4", false, 1.f, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Birds", "sfx/jungle/Jungle Background Birds 5.ogg", "Jungle Bird 5", false, 1.f, 2);

        //load challenge and unlock noise
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0.f, 2);
        // Both challenge sounds share the "Challenge" group and are loaded with 0 as their fifth
        // argument, unlike the bird tracks, which use 1.
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0.f, 2);

        //turn the birds into a random group
        Game.audioManager.addRandomGroup("Birds", 15f, 20f, 0.05f, 0);

        // In story mode this list is used only to decide which hazard assets to load.
        ArrayList<LevelConfiguration> confs;

        // Survival reads one file, "levels/jungle/JungleSurvivalConfig.vgs".
        if (levelToLoad.equals("Survival")) {
            confs = VAssetLoader.loadLevelConfigs("levels/jungle/Jungle" + levelToLoad + "Config.vgs");
        } else {
            //load all level configs if playing story mode
            confs = new ArrayList<LevelConfiguration>();
            // Reads levels 1 to 5 so that hazard assets cover every level a story run can reach
            // through startNextLevel, which loads no assets.
            for (int i = 1; i < 6; i++) {
                confs.addAll(VAssetLoader.loadLevelConfigs("levels/jungle/JungleLevel" + i + "Config.vgs"));
            }
        }

        // The lists are static, so the assets of an earlier visit are dropped before this one's
        // are added.
        hazardAnimations.clear();
        hazardSheet.clear();

        // Each flag makes a hazard's assets load once, however many configs enable it. For
        // example, if config 0 enables only lightning and config 1 enables surge, hazardAnimations
        // ends up as Lightning Strike, Lightning Warning, Wire Surge.
        boolean tucanLoaded = false, lightningLoaded = false, beachBallLoaded = false, chamLoaded = false, surgeLoaded = false;
        for (int i = 0; i < confs.size(); i++) {
            if ((confs.get(i).wireSurgePercentage > 0) && !surgeLoaded) {
                surgeLoaded = true;
                hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
            }

            if ((confs.get(i).chameleonPercentage > 0) && !chamLoaded) {
                chamLoaded = true;
                hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
            }

            if ((confs.get(i).beachBallPercentage > 0) && !beachBallLoaded) {
                beachBallLoaded = true;
                // The frisbee hazard adds only a sprite sheet and no animation.
                hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
            }

            if ((confs.get(i).tucanPercentage > 0) && !tucanLoaded) {
                tucanLoaded = true;
                hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
                // The toucan's sheet is a separate StaticParticles instance from particleAssets,
                // even though both read the same file.
                hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
            }

            if ((confs.get(i).lightningPercentage > 0) && !lightningLoaded) {
                lightningLoaded = true;
                hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
                // Lightning adds two animations and no sheet.
                hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
            }

            // Uses the field itself in place of a flag, so a decoy set left from an earlier visit
            // stops a second one from being created.
            if ((confs.get(i).decoyPercentage > 0) && (decoyAnimations == null)) {
                decoyAnimations = new VAnimations("common/Decoy.vgs");
            }
        }

        // The common sheets are created new on each call, so onLoadComplete always builds from
        // this load's objects.
        assetsSource = new VSpriteSheet("levels/jungle/Jungle.vgs");
        anims = new VAnimations("levels/jungle/Jungle Animations.vgs");
        particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
        wireSheet = new VSpriteSheet("common/Wires.vgs");
        surgeAnimations = new VAnimations("common/surges.vgs");
        powerUpAnimations = new VAnimations("common/powerUps.vgs");
        multiplierAnimations = new VAnimations("common/multiplier.vgs");
        endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
        GUI = new VSpriteSheet("common/GUI.vgs");
        pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");

        // Only hazards found enabled in at least one config are queued. A hazard no config uses
        // costs nothing to load.
        for (int i = 0; i < hazardAnimations.size(); i++) {
            World.queueForLoad(hazardAnimations.get(i));
        }

        for (int i = 0; i < hazardSheet.size(); i++) {
            World.queueForLoad(hazardSheet.get(i));
        }

        dazed = new VAnimations("common/Dazed.vgs");

        // Birds persist in Game across worlds, so their animation files are queued only the first
        // time each bird is needed.
        if (Game.lankyLarry == null) {
            llAnimations = new VAnimations("birds/lankyLarry.vgs");
            llbAnimations = new VAnimations("birds/lankyLarryBurned.vgs");
            llbootAnimations = new VAnimations("birds/Lanky Larry Boots.vgs");

            World.queueForLoad(llAnimations);
            World.queueForLoad(llbAnimations);
            World.queueForLoad(llbootAnimations);
        }

        if (Game.regularRob == null) {
            rrAnimations = new VAnimations("birds/regularRob.vgs");
            rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
            rrbootAnimations = new VAnimations("birds/Regular Rob Boots.vgs");

            World.queueForLoad(rrAnimations);
            World.queueForLoad(rrbAnimations);
            World.queueForLoad(rrbootAnimations);
        }

        if (Game.grumpyGus == null) {
            ggAnimations = new VAnimations("birds/grumpyGus.vgs");
            ggbAnimations = new VAnimations("birds/grumpyGusBurned.vgs");
            ggbootAnimations = new VAnimations("birds/Grumpy Gus Boots.vgs");

            World.queueForLoad(ggAnimations);
            World.queueForLoad(ggbAnimations);
            World.queueForLoad(ggbootAnimations);
        }
        // dazed is created and queued on every call, but only a newly constructed bird receives
        // it.
        World.queueForLoad(dazed);

        World.queueForLoad(assetsSource);
        World.queueForLoad(anims);
        World.queueForLoad(particleAssets);

        World.queueForLoad(wireSheet);
        World.queueForLoad(surgeAnimations);
        World.queueForLoad(powerUpAnimations);
        World.queueForLoad(multiplierAnimations);
        World.queueForLoad(endGameAssets);

        World.queueForLoad(GUI);
        World.queueForLoad(pauseMenu);

        if (decoyAnimations != null) {
            World.queueForLoad(decoyAnimations);
        }

        // onLoadComplete checks the same condition before loading hat rig data. The two checks
        // must agree, because Hat is built from hats.
        if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")) {
            hats = new VAnimations("hats/Hats.vgs");
            World.queueForLoad(hats);
        }

        // onLoadComplete later moves the state from Loading to Paused.
        Game.currentWorld = "Jungle";
        Game.currentState = Game.GameState.Loading;
    }

    /**
     * Reads the static sheets that loadLevel assigned, so calling it without a previous loadLevel
     * would find them unset.
     */
    @Override
    public void onLoadComplete() {
        background = new StaticAsset(assetsSource.getSprite("background_gradient"));
        background.setPosition(0, 960, 360, 10);
        // Instances are indexed in the order they are added, with 0 for the one placed by
        // setPosition, so setWidths(1, ...) applies to the copy added here.
        background.addInstance(320, 360, 10);
        background.setWidths(1, -640, 720);

        // The overlay is a full-screen 1280 by 720 rectangle centred at (640, 360).
        overlay = new Overlay(640, 360, 1280, 720, 0.03f, 0.01f, 0.15f, 0.3f, 5);

        hills1 = new StaticAsset(assetsSource.getSprite("hill1"));
        hills1.setPosition(0, 840, 105, 8);

        hills2 = new StaticAsset(assetsSource.getSprite("hill2"));
        hills2.setPosition(0, 521, 165, 9);

        trees1 = new StaticAsset(assetsSource.getSprite("trees1"));
        trees1.setPosition(0, 180, 330, 9);

        trees2 = new StaticAsset(assetsSource.getSprite("trees2"));
        trees2.setPosition(0, 780, 190, 9);

        trees3 = new StaticAsset(assetsSource.getSprite("trees3"));
        trees3.setPosition(0, 1020, 255, 9);

        moon = new Moon(assetsSource.getSprite("moon"), 0.15f, 10f);
        // The moon uses the same depth value, 8, as hills1.
        moon.setPosition(0, 845, 495, 8);

        house = new StaticAsset(assetsSource.getSprite("house"));
        house.setPosition(0, 1096, 180, 7);

        bush = new StaticAsset(assetsSource.getSprite("bush"));
        bush.setPosition(0, 800, 150, 7);
        //row1
        bush.addInstance(910, 120, 7);
        bush.addInstance(1055, 130, 7);
        bush.addInstance(985, 55, 7);
        bush.addInstance(840, 55, 7);
        bush.addInstance(730, 90, 7);
        // With add order as the index, 1 and 3 are the bushes added at (910,120) and (985,55).
        // Instances 2, 4 and 5 keep their default size.
        bush.setWidths(1, 50, 35);
        bush.setWidths(3, 68, 52);
        //row2
        bush.addInstance(645, 150, 7);
        bush.addInstance(600, 110, 7);
        bush.addInstance(520, 138, 7);
        bush.addInstance(475, 205, 7);
        bush.addInstance(440, 170, 7);
        bush.addInstance(565, 175, 7);

        // Indices 6 to 11 are the six second-row bushes, in the order they were added.
        bush.setWidths(6, 55, 40);
        bush.setWidths(7, 52, 38);
        bush.setWidths(8, 53, 39);
        bush.setWidths(9, 57, 41);
        bush.setWidths(10, 58, 42);
        bush.setWidths(11, 55, 40);


        // Both shooting stars use one sprite and differ only in their starting points.
        star1 = new ShootingStar(assetsSource.getSprite("shooting_star"), 740, 550);
        star2 = new ShootingStar(assetsSource.getSprite("shooting_star"), 780, 490);

        catTails = new StaticAsset(assetsSource.getSprite("cattail"));
        catTails.setPosition(0, 242, 105, 7);
        // Instance 0 gets a negative width and a 20 degree rotation. Instance 2 below gets the
        // same treatment.
        catTails.setWidths(0, -15, 57);
        catTails.setRotation(0, 20);

        catTails.addInstance(250, 109, 7);
        catTails.setWidths(1, -21, 69);

        catTails.addInstance(380, 95, 7);
        catTails.setWidths(2, -15, 57);
        catTails.setRotation(2, 20);

        catTails.addInstance(388, 98, 7);
        catTails.setWidths(3, -21, 69);

        catTails.addInstance(430, 98, 7);

        // Instances 4 and 5 keep the default size and rotation. The copy at (498,98) is index 6,
        // which the next two calls resize and tilt.
        catTails.addInstance(490, 98, 7);
        catTails.addInstance(498, 98, 7);
        catTails.setWidths(6, 15, 58);
        catTails.setRotation(6, -10);

        catTails.addInstance(470, 98, 7);
        catTails.setWidths(7, -15, 60);

        truck = new StaticAsset(assetsSource.getSprite("truck"));
        truck.setPosition(0, 190, 165, 7);

        pond = new StaticAsset(assetsSource.getSprite("pond"));
        pond.setPosition(0, 245, 63, 9);

        leaf1 = new StaticAsset(assetsSource.getSprite("leaf"));
        leaf1.setPosition(0, 35, 75, 6);
        leaf1.addInstance(10, 700, 6);
        leaf1.setRotation(1, -60);

        leaf1.addInstance(1230, 580, 6);
        // Instance 2 of leaf1 sits at the right edge and is turned 180 degrees.
        leaf1.setWidths(2, 350, 315);
        leaf1.setRotation(2, -180);

        leaf2 = new StaticAsset(assetsSource.getSprite("leaf"));
        leaf2.setPosition(0, 15, 380, 6);
        leaf2.setWidths(0, 320, 275);
        leaf2.setRotation(0, -20);

        leaf2.addInstance(1250, 150, 6);
        leaf2.setRotation(1, 90);

        leaf3 = new StaticAsset(assetsSource.getSprite("leaf"));
        leaf3.setPosition(0, 1290, 380, 6);
        leaf3.setWidths(0, 200, 145);
        leaf3.setRotation(0, 150);

        // color is set on the asset as a whole, so every instance of leaf1 shares one tint. The
        // three leaf assets use one sprite so each can have its own tint.
        leaf1.multiplyColor = leaf2.multiplyColor = leaf3.multiplyColor = 1f;
        leaf1.color = new VCoord(0f, 0.12f, 0.06f);
        leaf2.color = new VCoord(0f, 0.18f, 0.11f);
        leaf3.color = new VCoord(0.07f, 0.14f, 0.17f);


        // Seven pads share three animation names from anims, and each pad is its own object.
        lillies = new LillyPad[7];
        lillies[0] = new LillyPad(anims, "lillypad1");
        lillies[0].setPosition(0, 435, 35, 6);

        lillies[1] = new LillyPad(anims, "lillypad1");
        lillies[1].setPosition(0, 365, 50, 6);

        lillies[2] = new LillyPad(anims, "lillypad1");
        lillies[2].setPosition(0, 225, 35, 6);

        lillies[3] = new LillyPad(anims, "lillypad2");
        lillies[3].setPosition(0, 285, 60, 6);

        lillies[4] = new LillyPad(anims, "lillypad2");
        lillies[4].setPosition(0, 480, 50, 6);

        lillies[5] = new LillyPad(anims, "lillypad3");
        lillies[5].setPosition(0, 340, 20, 6);

        lillies[6] = new LillyPad(anims, "lillypad3");
        lillies[6].setPosition(0, 210, 65, 6);

        posts = new StaticAsset(assetsSource.getSprite("post"));
        posts.setPosition(0, 1150, 360, 3);
        posts.addInstance(110, 360, 3);
        // The post at x=1150 is instance 0 and gets a negative width of the sprite's own width.
        // The right-hand straps 1, 3 and 5 and bulbs 1, 3 and 5 get the same treatment below.
        posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);

        bulbStrap = new StaticAsset(assetsSource.getSprite("bulb_strap"));
        bulbStrap.setPosition(0, 111, 105, 2);
        bulbStrap.addInstance(1148, 103, 2);
        bulbStrap.addInstance(110, 316, 2);
        bulbStrap.addInstance(1150, 311, 2);
        bulbStrap.addInstance(110, 524, 2);
        bulbStrap.addInstance(1150, 524, 2);
        bulbStrap.setWidths(1, -bulbStrap.sprite.spriteWidth, bulbStrap.sprite.spriteHeight);
        bulbStrap.setWidths(3, -bulbStrap.sprite.spriteWidth, bulbStrap.sprite.spriteHeight);
        bulbStrap.setWidths(5, -bulbStrap.sprite.spriteWidth, bulbStrap.sprite.spriteHeight);

        // Even indices sit on the left at x=120 and odd ones on the right near x=1142. Pairs run
        // from y=540 down to y=115.
        bulbs = new Bulb[6];
        bulbs[0] = new Bulb(assetsSource, null, null, 120, 540, 3, false);
        bulbs[1] = new Bulb(assetsSource, null, null, 1142, 540, 3, false);
        bulbs[1].setWidths(0, -bulbs[1].normalSprite.spriteWidth, bulbs[1].normalSprite.spriteHeight);
        bulbs[2] = new Bulb(assetsSource, null, null, 120, 325, 3, false);
        bulbs[3] = new Bulb(assetsSource, null, null, 1142, 325, 3, false);
        bulbs[3].setWidths(0, -bulbs[3].normalSprite.spriteWidth, bulbs[3].normalSprite.spriteHeight);
        bulbs[4] = new Bulb(assetsSource, null, null, 120, 115, 3, false);
        bulbs[5] = new Bulb(assetsSource, null, null, 1141, 115, 3, false);
        bulbs[5].setWidths(0, -bulbs[5].normalSprite.spriteWidth, bulbs[5].normalSprite.spriteHeight);

        // Unlike loadLevel, this reads only the file for levelToLoad itself, so a story run starts
        // from the chosen level's configs and not from all five.
        ArrayList<LevelConfiguration> confs = VAssetLoader.loadLevelConfigs("levels/jungle/Jungle" + levelToLoad + "Config.vgs");
        LevelConfiguration initialConfig = null;
        // The config with 0 points is the starting setup. If no config has 0 points, initialConfig
        // stays null and is passed to every generator as null.
        for (int i = 0; i < confs.size(); i++) {
            if (confs.get(i).points == 0) {
                initialConfig = confs.get(i);
                break;
            }
        }

        // All generators start from the same initialConfig. HazardGenerator also receives the full
        // config list and the hazard assets collected in loadLevel.
        Game.surgeGenerator = new SurgeGenerator(initialConfig, bulbs, new VCoord(0.1f, 0.1f, 0.1f), surgeAnimations, wireSheet);

        Game.hazardGenerator = new HazardGenerator(initialConfig, confs, hazardAnimations, hazardSheet);

        Game.powerUpGenerator = new PowerUpGenerator(initialConfig, particleAssets, powerUpAnimations, decoyAnimations);

        Game.multiplierGenerator = new MultiplierGenerator(initialConfig, multiplierAnimations);
        // The DifficultyManager is built and added in both modes, and it is given the whole config
        // list.
        Game.survivalDifficulty = new DifficultyManager(confs);

        Game.endGameManager = new EndGameManager(endGameAssets);

        Game.objectiveManager = new ObjectiveManager();

        if (levelToLoad.equals("Survival")) {
            Game.endGameManager.gameType = EndGameManager.GameType.Survival;
            // In survival no power bar is created, so Game.powerBar is only used under the Story
            // checks further down.
            Game.objectiveManager.world = 5;
        } else {
            Game.endGameManager.gameType = EndGameManager.GameType.Story;
            Game.powerBar = new PowerBar(GUI);
            // Only the last character of levelToLoad is parsed, so a name ending in 4 loads
            // challenge set 4 from the jungle challenges file.
            Game.objectiveManager.loadObjectivesFromFile("levels/jungle/Challenges.vgs", Integer.parseInt(levelToLoad.substring(levelToLoad.length() - 1)), 5);
        }

        Game.powerUpBar = new PowerUpBar(GUI);
        Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));

        // These stay null when no bird wears a hat. A Hat is only built when some name is not
        // "none", and that same condition loads both values, so a Hat never receives them null.
        RigAnimations hatRigData = null;
        HatInitialization[] hatInits = null;
        if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")) {
            hatRigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
            hatInits = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
        }

        //now init the birds
        if (Game.regularRob == null) {
            Game.regularRob = new Bird(rrAnimations, rrbootAnimations, dazed, 0, 0, false, "Rob");
            // The burned animation set is appended after construction, so it comes after whatever
            // the constructor placed in the list.
            Game.regularRob.animations.add(rrbAnimations);

            if (!Game.configs.birdHatNames[1].equals("none")) {
                Game.regularRob.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[1], "Rob", hatRigData, hatInits));
            }
        } else {
            if (!Game.configs.birdHatNames[1].equals("none")) {
                Game.regularRob.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[1], "Rob", hatRigData, hatInits));
            }
            Game.regularRob.reset();
        }

        //give them particle emitters
        Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f,
                0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
        Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f,
                1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);

        // The smoke particles are tinted one by one.
        for (int i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++) {
            Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Same pattern as Rob, using hat slot 0.
        if (Game.lankyLarry == null) {
            Game.lankyLarry = new Bird(llAnimations, llbootAnimations, dazed, 2, 1, true, "Larry");
            Game.lankyLarry.animations.add(llbAnimations);

            if (!Game.configs.birdHatNames[0].equals("none")) {
                Game.lankyLarry.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[0], "Larry", hatRigData, hatInits));
            }
        } else {
            if (!Game.configs.birdHatNames[0].equals("none")) {
                Game.lankyLarry.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[0], "Larry", hatRigData, hatInits));
            }
            Game.lankyLarry.reset();
        }

        //give them particle emitters
        Game.lankyLarry.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f,
                0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
        Game.lankyLarry.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f,
                1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);

        for (int i = 0; i < Game.lankyLarry.smokeEmitter.particlePool.length; i++) {
            Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Same pattern, using hat slot 2.
        if (Game.grumpyGus == null) {
            Game.grumpyGus = new Bird(ggAnimations, ggbootAnimations, dazed, 1, 2, false, "Gus");
            Game.grumpyGus.animations.add(ggbAnimations);

            if (!Game.configs.birdHatNames[2].equals("none")) {
                Game.grumpyGus.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[2], "Gus", hatRigData, hatInits));
            }
        } else {
            if (!Game.configs.birdHatNames[2].equals("none")) {
                Game.grumpyGus.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[2], "Gus", hatRigData, hatInits));
            }
            Game.grumpyGus.reset();
        }

        //give them particle emitters
        Game.grumpyGus.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f,
                0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
        Game.grumpyGus.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f,
                1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);

        for (int i = 0; i < Game.grumpyGus.smokeEmitter.particlePool.length; i++) {
            Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Each bird must be both an input listener and a world object, to receive touches and to
        // be drawn and updated.
        MainActivity.input.listeners.add(Game.regularRob);
        World.addToWorld(Game.regularRob);

        MainActivity.input.listeners.add(Game.lankyLarry);
        World.addToWorld(Game.lankyLarry);

        MainActivity.input.listeners.add(Game.grumpyGus);
        World.addToWorld(Game.grumpyGus);

        // The power bar exists only in story mode, so this test must stay in step with where it is
        // created.
        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            Game.powerBar.displayBar();
            World.addToWorld(Game.powerBar);
        }

        Game.powerUpBar.displayBar();
        World.addToWorld(Game.powerUpBar);

        // A new pause menu is created on every load from the pauseMenu sheet.
        Game.pauseMenu = new PauseMenu(pauseMenu);
        World.addToWorld(Game.pauseMenu);

        //add background elements
        World.addToWorld(background);
        World.addToWorld(moon);
        World.addToWorld(trees1);
        World.addToWorld(trees2);
        World.addToWorld(trees3);
        World.addToWorld(hills1);
        World.addToWorld(hills2);
        World.addToWorld(house);
        World.addToWorld(bush);
        World.addToWorld(truck);
        World.addToWorld(pond);
        World.addToWorld(catTails);

        World.addToWorld(star1);
        World.addToWorld(star2);
        for (int i = 0; i < lillies.length; i++) {
            World.addToWorld(lillies[i]);
        }

        World.addToWorld(leaf3);
        World.addToWorld(leaf2);
        World.addToWorld(leaf1);
        World.addToWorld(overlay);

        World.addToWorld(posts);
        // The bound 6 matches the size of the bulbs array set earlier in this method.
        for (int i = 0; i < 6; i++) {
            World.addToWorld(bulbs[i]);
        }

        World.addToWorld(bulbStrap);
        World.addToWorld(Game.scoreBoard);
        World.addToWorld(Game.surgeGenerator);
        World.addToWorld(Game.powerUpGenerator);
        World.addToWorld(Game.survivalDifficulty);
        World.addToWorld(Game.endGameManager);
        World.addToWorld(Game.multiplierGenerator);
        World.addToWorld(Game.hazardGenerator);

        // Story runs show the level's challenges through a ChallengeDisplay built on the
        // pause-menu sheet. Survival gets a Countdown instead.
        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            World.addToWorld(new ChallengeDisplay(pauseMenu));
        } else {
            World.addToWorld(new Countdown());
        }

        //start the background music
        Game.audioManager.player.playBackgroundMusic(0.47f);
        // Touches buffered while loading are dropped, so none of them reach the birds once play
        // begins.
        MainActivity.input.touches.clear();
        // The level opens Paused, not running.
        Game.currentState = Game.GameState.Paused;
    }

    /**
     * Story mode only. It relies on the generators, objectiveManager and pauseMenu that
     * onLoadComplete set up, and on loadLevel having loaded hazard assets for all five levels.
     */
    public static void startNextLevel() {

        // For example, at level 2 this reads "levels/jungle/JungleLevel3Config.vgs" and loads
        // challenge set 3.
        int nextLevel = Game.objectiveManager.level + 1;

        ArrayList<LevelConfiguration> confs = VAssetLoader.loadLevelConfigs("levels/jungle/JungleLevel" + nextLevel + "Config.vgs");
        LevelConfiguration initialConfig = null;
        for (int i = 0; i < confs.size(); i++) {
            if (confs.get(i).points == 0) {
                initialConfig = confs.get(i);
                break;
            }
        }

        // The existing generators are reconfigured in place. HazardGenerator gets only
        // initialConfig here, not the full list it was built with, while DifficultyManager
        // receives the full list.
        Game.surgeGenerator.setNewConfigs(initialConfig);

        Game.powerUpGenerator.setNewConfigs(initialConfig);
        Game.multiplierGenerator.setNewConfigs(initialConfig);
        Game.survivalDifficulty.setNewConfigs(confs);
        Game.hazardGenerator.setNewConfigs(initialConfig);

        // Objectives are cleared before the next level's set is loaded, so the two sets do not
        // mix.
        Game.objectiveManager.reset();
        Game.objectiveManager.loadObjectivesFromFile("levels/jungle/Challenges.vgs", nextLevel, 5);

        // The pause screen is shown with the new objectives, and a new ChallengeDisplay is added
        // for this level.
        Game.pauseMenu.showPause();
        Game.pauseMenu.displayNewObjectives();

        World.addToWorld(new ChallengeDisplay(pauseMenu));

        // The music is rewound to the start and played again at the same volume as in
        // onLoadComplete.
        Game.audioManager.player.music.seekTo(0);

        Game.audioManager.player.playBackgroundMusic(0.47f);

        // As after the first load, the next level starts Paused.
        Game.currentState = Game.GameState.Paused;
    }
}
