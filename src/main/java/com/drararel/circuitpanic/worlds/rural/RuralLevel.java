/*
 * Sets up the stormy Farm stage for both survival and story play, keeping most of its state in
 * static fields. The two calls must run in order, because onLoadComplete reads the sheets, the
 * animations and levelToLoad that loadLevel left behind. onLoadComplete places the generators,
 * managers and three birds on Game, and startNextLevel then reuses those objects: it only swaps in
 * the next story level's configs and challenges. The game state moves from Loading, set at the end
 * of loadLevel, to Paused at the end of onLoadComplete, and startNextLevel sets Paused again.
 */
package com.drararel.circuitpanic.worlds.rural;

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
 * Loads the Farm world, a farm at night under a storm, in two phases. loadLevel queues every sheet
 * and animation, and onLoadComplete builds the scene from them once they are loaded. Lightning is
 * the world's hazard: LightningStrike flashes background and the hills and makes the window
 * flicker, so those stay public and static.
 */
public class RuralLevel implements ILoadedListener {

    /**
     * Set by loadLevel and read again by onLoadComplete, which takes no argument, so both calls
     * see the same name; startNextLevel leaves it unchanged.
     */
    public static String levelToLoad;

    /**
     * Holds only the hazard animations that some loaded config uses. Their order depends on which
     * config first asks for each hazard, and HazardGenerator receives the list in that order.
     */
    private static ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
    private static VSpriteSheet assetsSource, particleAssets;
    public static StaticAsset background, clouds, hill1, hill2, hill3, barn, silo, house, fence, hay, posts;
    public static Window window;
    /**
     * Replaced with a fresh array of six in onLoadComplete. Even indices are the left-hand bulbs
     * and odd indices the right-hand ones, and SurgeGenerator is given the array in that order.
     */
    public static Bulb[] bulbs = new Bulb[6];
    public static Overlay overlay;

    private static VAnimations llAnimations, llbAnimations, llbootAnimations;
    private static VAnimations rrAnimations, rrbAnimations, rrbootAnimations;
    private static VAnimations ggAnimations, ggbAnimations, ggbootAnimations;
    private static VAnimations dazed, hats;

    private static VSpriteSheet wireSheet;
    private static VAnimations surgeAnimations, powerUpAnimations, multiplierAnimations, decoyAnimations;

    private static VSpriteSheet endGameAssets;
    private static VSpriteSheet GUI;

    private static VSpriteSheet pauseMenu;

    private static ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();

    /**
     * level is either "Survival" or a story name whose last character is the level digit.
     * That digit is parsed in onLoadComplete, and the name is also joined into the config path
     * "Farm" + name + "Config.vgs".
     */
    public void loadLevel(String level) {
        // Stored because onLoadComplete needs the same name to rebuild the config path and, in
        // story mode, to read the level digit.
        levelToLoad = level;

        //prepare the background music
        Game.audioManager.player.prepareBackgroundMusic("music/Farm.ogg");

        //the rain loops under the whole level and comes back on a restart
        Game.audioManager.restartSounds.add(Game.audioManager.player.loadAudioFileIntoGroup("Ambient", "sfx/farm/Rain Loop.ogg", "Rain", false, 0.2f, 2));

        //prep background animal noises
        Game.audioManager.player.loadAudioFileIntoGroup("Animals", "sfx/farm/Cow 1.ogg", "Cow 1", false, -1f, 2);
        // All three animal sounds go into the group "Animals", which the addRandomGroup call below
        // names; a new animal sound has to use the same group name to join it.
        Game.audioManager.player.loadAudioFileIntoGroup("Animals", "sfx/farm/Cow 2.ogg", "Cow 2", false, -1f, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Animals", "sfx/farm/Sheep 1.ogg", "Sheep 1", false, -1f, 2);

        //load challenge and unlock noise
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0.f, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0.f, 2);

        //turn the animals into a random group
        Game.audioManager.addRandomGroup("Animals", 20f, 30f, 0.1f, 0);

        ArrayList<LevelConfiguration> confs;

        // Survival reads a single file. Story mode reads all five level files, so the hazard
        // assets for every story level are queued in this one load; startNextLevel queues nothing
        // new.
        if (levelToLoad.equals("Survival")) {
            confs = VAssetLoader.loadLevelConfigs("levels/farm/Farm" + levelToLoad + "Config.vgs");
        } else {
            //load all level configs if playing story mode
            confs = new ArrayList<LevelConfiguration>();
            // The bound covers FarmLevel1 through FarmLevel5 only.
            for (int i = 1; i < 6; i++) {
                confs.addAll(VAssetLoader.loadLevelConfigs("levels/farm/FarmLevel" + i + "Config.vgs"));
            }
        }

        // The lists are static, so the assets of an earlier visit are dropped before this one's
        // are added.
        hazardAnimations.clear();
        hazardSheet.clear();

        // Each flag makes sure a hazard's assets are added at most once, even when several configs
        // use that hazard. Decoy is tracked through its static field instead, so once it has been
        // created in one load it is kept and queued again on later loads.
        boolean tucanLoaded = false, lightningLoaded = false, beachBallLoaded = false, chamLoaded = false, surgeLoaded = false;
        for (int i = 0; i < confs.size(); i++) {
            // A percentage above 0 means the hazard can appear under that config.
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
                // The tucan hazard puts the common particle sheet into hazardSheet. This is a
                // separate object from particleAssets, which is built from the same file below.
                hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
            }

            // Lightning needs two animations, the strike and its warning, and no sheet.
            if ((confs.get(i).lightningPercentage > 0) && !lightningLoaded) {
                lightningLoaded = true;
                hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
                hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));
            }

            if ((confs.get(i).decoyPercentage > 0) && (decoyAnimations == null)) {
                decoyAnimations = new VAnimations("common/Decoy.vgs");
            }
        }

        // These shared assets are rebuilt and queued on every load, unlike the bird animations,
        // which are built only once.
        assetsSource = new VSpriteSheet("levels/farm/Farm.vgs");
        particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
        wireSheet = new VSpriteSheet("common/Wires.vgs");
        surgeAnimations = new VAnimations("common/surges.vgs");
        powerUpAnimations = new VAnimations("common/powerUps.vgs");
        multiplierAnimations = new VAnimations("common/multiplier.vgs");
        endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
        GUI = new VSpriteSheet("common/GUI.vgs");
        pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");

        for (int i = 0; i < hazardAnimations.size(); i++) {
            World.queueForLoad(hazardAnimations.get(i));
        }

        for (int i = 0; i < hazardSheet.size(); i++) {
            World.queueForLoad(hazardSheet.get(i));
        }

        dazed = new VAnimations("common/Dazed.vgs");

        // The birds are static on Game and survive between loads. Their animations are only built
        // and queued the first time, when the bird does not exist yet.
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
        // dazed is queued on every load, although only newly created birds receive it in
        // onLoadComplete.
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

        if (decoyAnimations != null) {
            World.queueForLoad(decoyAnimations);
        }

        // The hat sheet is only loaded if at least one bird wears a hat.
        if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")) {
            // Every bird that gets a Hat in onLoadComplete makes this condition true, so hats is
            // always set whenever a Hat is built from it.
            hats = new VAnimations("hats/Hats.vgs");
            World.queueForLoad(hats);
        }

        Game.currentWorld = "Farm";
        // Loading holds until onLoadComplete finishes and switches the state to Paused.
        Game.currentState = Game.GameState.Loading;
    }

    @Override
    public void onLoadComplete() {
        // background and the hills are left untinted: LightningStrike sets their multiplyColor
        // back to 0 after each flash.
        background = new StaticAsset(assetsSource.getSprite("background_gradient"));
        // Two copies centred at x 960 and x 320 cover the two halves of the 1280-wide field. The
        // second copy is sized 640 by 720 and given a negative width, so it is a mirror image of
        // the sprite.
        background.setPosition(0, 960, 360, 10);
        background.addInstance(320, 360, 10);
        background.setWidths(1, -640, 720);

        clouds = new StaticAsset(assetsSource.getSprite("cloud"));
        // Four cloud instances, indices 0 to 3, each get their own size and speed below.
        clouds.setPosition(0, 970, 650, 9);
        clouds.addInstance(200, 590, 9);
        clouds.addInstance(1100, 520, 9);
        clouds.addInstance(600, 460, 9);
        clouds.setWidths(0, 300, 140);
        clouds.setWidths(1, 380, 180);
        clouds.setWidths(2, 260, 120);
        clouds.setWidths(3, 340, 150);
        // minX of -250 is past half the widest cloud, so a cloud wraps only once it has fully left
        // the screen.
        clouds.minX = -250;
        // All four speeds are positive along x, so the clouds drift right and wrap back at minX.
        // At 22 per second, cloud 0 takes about a minute to cross the 1280-wide field.
        clouds.setVelocity(0, 22, 0);
        clouds.setVelocity(1, 15, 0);
        clouds.setVelocity(2, 25, 0);
        clouds.setVelocity(3, 18, 0);
        // Clouds are the only scenery here given multiplyColor 1 together with a colour, a
        // near-black blue.
        clouds.multiplyColor = 1f;
        clouds.color = new VCoord(0.05f, 0.05f, 0.08f);

        overlay = new Overlay(640, 360, 1280, 720, 0.05f, 0.07f, 0.15f, 0.25f, 5);

        hill3 = new StaticAsset(assetsSource.getSprite("hill3"));
        // Layers run from 10 for the background down to 3 for the posts and bulbs. A renderer such
        // as AnimatedAsset.render turns each layer into depth layer/10.
        hill3.setPosition(0, 330, 160, 9);

        hill2 = new StaticAsset(assetsSource.getSprite("hill2"));
        hill2.setPosition(0, 960, 140, 8);

        hill1 = new StaticAsset(assetsSource.getSprite("hill1"));
        hill1.setPosition(0, 640, 70, 7);

        barn = new StaticAsset(assetsSource.getSprite("barn"));
        barn.setPosition(0, 390, 210, 6);

        silo = new StaticAsset(assetsSource.getSprite("silo"));
        silo.setPosition(0, 250, 240, 6);

        house = new StaticAsset(assetsSource.getSprite("house"));
        house.setPosition(0, 900, 195, 6);

        // The window sits on the house at the same layer and is added after it, so it is drawn
        // over the house.
        window = new Window(assetsSource.getSprite("window_lit"), assetsSource.getSprite("window_unlit"));
        window.setPosition(0, 900, 190, 6);

        fence = new StaticAsset(assetsSource.getSprite("fence"));
        fence.setPosition(0, 130, 95, 6);
        fence.addInstance(560, 90, 6);
        fence.addInstance(760, 90, 6);
        fence.addInstance(1150, 95, 6);

        hay = new StaticAsset(assetsSource.getSprite("hay"));
        hay.setPosition(0, 520, 125, 6);
        hay.addInstance(590, 120, 6);
        hay.addInstance(1040, 125, 6);
        hay.setWidths(1, 60, 45);

        posts = new StaticAsset(assetsSource.getSprite("post"));
        // The posts sit at x 110 and x 1150, next to the two bulb columns. Only post 0, on the
        // left, is mirrored, the opposite side from the mirrored bulbs.
        posts.setPosition(0, 110, 360, 3);
        posts.addInstance(1150, 360, 3);
        // The negative sprite width with the sprite's own height keeps the post at its natural
        // size but mirrors it.
        posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);

        // Bulbs alternate left (even index) and right (odd index), and only the right-hand bulbs
        // are mirrored.
        bulbs = new Bulb[6];
        // The bulbs form three rows at y 565, 360 and 141. Row r has its left bulb at index 2r and
        // its right bulb at index 2r+1.
        bulbs[0] = new Bulb(assetsSource, null, null, 134, 565, 3, false);
        bulbs[1] = new Bulb(assetsSource, null, null, 1132, 565, 3, false);
        bulbs[1].setWidths(0, -bulbs[1].normalSprite.spriteWidth, bulbs[1].normalSprite.spriteHeight);
        bulbs[2] = new Bulb(assetsSource, null, null, 134, 360, 3, false);
        bulbs[3] = new Bulb(assetsSource, null, null, 1131, 360, 3, false);
        bulbs[3].setWidths(0, -bulbs[3].normalSprite.spriteWidth, bulbs[3].normalSprite.spriteHeight);
        bulbs[4] = new Bulb(assetsSource, null, null, 136, 141, 3, false);
        bulbs[5] = new Bulb(assetsSource, null, null, 1126, 141, 3, false);
        bulbs[5].setWidths(0, -bulbs[5].normalSprite.spriteWidth, bulbs[5].normalSprite.spriteHeight);

        // Configs are read again here because the story list built in loadLevel is local to it. In
        // story mode this gets only the current level's file.
        ArrayList<LevelConfiguration> confs = VAssetLoader.loadLevelConfigs("levels/farm/Farm" + levelToLoad + "Config.vgs");
        // If no config has 0 points, initialConfig stays null and is passed on to the generators
        // as null.
        LevelConfiguration initialConfig = null;
        // The config with 0 points is the starting setup.
        for (int i = 0; i < confs.size(); i++) {
            if (confs.get(i).points == 0) {
                initialConfig = confs.get(i);
                break;
            }
        }

        // Each generator starts from initialConfig. HazardGenerator and DifficultyManager also get
        // the whole list, so they can move on to the later configs.
        Game.surgeGenerator = new SurgeGenerator(initialConfig, bulbs, new VCoord(0.1f, 0.1f, 0.1f), surgeAnimations, wireSheet);

        Game.hazardGenerator = new HazardGenerator(initialConfig, confs, hazardAnimations, hazardSheet);

        Game.powerUpGenerator = new PowerUpGenerator(initialConfig, particleAssets, powerUpAnimations, decoyAnimations);

        Game.multiplierGenerator = new MultiplierGenerator(initialConfig, multiplierAnimations);
        // The difficulty manager is built and added in story mode as well, not only in survival.
        Game.survivalDifficulty = new DifficultyManager(confs);

        Game.endGameManager = new EndGameManager(endGameAssets);

        Game.objectiveManager = new ObjectiveManager();

        if (levelToLoad.equals("Survival")) {
            Game.endGameManager.gameType = EndGameManager.GameType.Survival;
            // The world number 3 matches the 3 passed to loadObjectivesFromFile in story mode.
            Game.objectiveManager.world = 3;
        } else {
            // Story names are parsed from their last character alone, so the number must be a
            // single digit. A name that does not end in a digit makes Integer.parseInt throw
            // NumberFormatException.
            Game.endGameManager.gameType = EndGameManager.GameType.Story;
            // powerBar is only created in story mode. Every later use in this file is guarded by
            // the same Story check.
            Game.powerBar = new PowerBar(GUI);
            // The level number is the last character of the level name, e.g. "Level3" gives 3.
            Game.objectiveManager.loadObjectivesFromFile("levels/farm/Challenges.vgs", Integer.parseInt(levelToLoad.substring(levelToLoad.length() - 1)), 3);
        }

        Game.powerUpBar = new PowerUpBar(GUI);
        Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));

        RigAnimations hatRigData = null;
        HatInitialization[] hatInits = null;
        // Hat rig data is loaded under the same condition as the hat sheet in loadLevel.
        if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none")) {
            // This data is only read when some bird wears a hat. Otherwise both stay null and no
            // Hat is built.
            hatRigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
            hatInits = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
        }

        //now init the birds
        if (Game.regularRob == null) {
            Game.regularRob = new Bird(rrAnimations, rrbootAnimations, dazed, 0, 0, false, "Rob");
            // The burned set goes after the normal set in the bird's animations list, so the
            // normal set stays at index 0.
            Game.regularRob.animations.add(rrbAnimations);

            // birdHatNames is indexed per bird: 0 for Larry, 1 for Rob, 2 for Gus.
            if (!Game.configs.birdHatNames[1].equals("none")) {
                Game.regularRob.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[1], "Rob", hatRigData, hatInits));
            }
        } else {
            if (!Game.configs.birdHatNames[1].equals("none")) {
                Game.regularRob.setBirdsHat(new Hat(hats, Game.configs.birdHatNames[1], "Rob", hatRigData, hatInits));
            }
            // A reused bird gets its hat first and is reset afterwards.
            Game.regularRob.reset();
        }

        //give them particle emitters
        Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f,
                0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
        // Both emitters are built again on every load, for new and reused birds alike, so each
        // load replaces the previous ones.
        Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f,
                1f, 2.5f, 35f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1.5f, 2.5f, 0.5f, 1f, 0f, 0f, 0f, 0f, 0f, 0.8f, false);

        // Each particle in the fixed pool is coloured once here, a pale (0.86, 0.95, 0.95) with
        // multiplyColor 1. The same block follows for Larry and Gus.
        for (int i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++) {
            Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
            Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
            Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
        }

        // Same steps as for Rob, using hat slot 0.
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

        // Same steps as for Rob, using hat slot 2.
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

        // Each bird is added both as an input listener and as a world object.
        MainActivity.input.listeners.add(Game.regularRob);
        World.addToWorld(Game.regularRob);

        MainActivity.input.listeners.add(Game.lankyLarry);
        World.addToWorld(Game.lankyLarry);

        MainActivity.input.listeners.add(Game.grumpyGus);
        World.addToWorld(Game.grumpyGus);

        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            Game.powerBar.displayBar();
            World.addToWorld(Game.powerBar);
        }

        Game.powerUpBar.displayBar();
        World.addToWorld(Game.powerUpBar);

        Game.pauseMenu = new PauseMenu(pauseMenu);
        World.addToWorld(Game.pauseMenu);

        //add background elements
        World.addToWorld(background);
        World.addToWorld(clouds);
        World.addToWorld(hill3);
        World.addToWorld(hill2);
        World.addToWorld(hill1);
        World.addToWorld(silo);
        World.addToWorld(barn);
        World.addToWorld(house);
        World.addToWorld(window);
        World.addToWorld(fence);
        World.addToWorld(hay);
        // The overlay is added after all the scenery and before the posts and bulbs.
        World.addToWorld(overlay);

        World.addToWorld(posts);
        for (int i = 0; i < 6; i++) {
            World.addToWorld(bulbs[i]);
        }

        World.addToWorld(Game.scoreBoard);
        World.addToWorld(Game.surgeGenerator);
        World.addToWorld(Game.powerUpGenerator);
        World.addToWorld(Game.survivalDifficulty);
        World.addToWorld(Game.endGameManager);
        World.addToWorld(Game.multiplierGenerator);
        World.addToWorld(Game.hazardGenerator);

        // Story play shows the challenges, while survival starts with a countdown.
        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            World.addToWorld(new ChallengeDisplay(pauseMenu));
        } else {
            World.addToWorld(new Countdown());
        }

        //start the background music and the rain
        Game.audioManager.player.playBackgroundMusic(0.5f);
        // A loop count of -1 is passed for the rain.
        Game.audioManager.player.playAudioFileFromGroup("Ambient", "Rain", 0.2f, -1);
        // Touches collected before this point are dropped.
        MainActivity.input.touches.clear();
        // The level opens paused, replacing the Loading state set by loadLevel.
        Game.currentState = Game.GameState.Paused;
    }

    /**
     * Needs the objects that onLoadComplete placed on Game. It reads the current level from
     * objectiveManager and works only with story file names.
     */
    public static void startNextLevel() {

        // The level after the current one is used, so level 2 loads "FarmLevel3Config.vgs".
        int nextLevel = Game.objectiveManager.level + 1;

        // This is the same search for the 0-points config as in onLoadComplete. If none is found,
        // null is passed on.
        ArrayList<LevelConfiguration> confs = VAssetLoader.loadLevelConfigs("levels/farm/FarmLevel" + nextLevel + "Config.vgs");
        LevelConfiguration initialConfig = null;
        for (int i = 0; i < confs.size(); i++) {
            if (confs.get(i).points == 0) {
                initialConfig = confs.get(i);
                break;
            }
        }

        // The generators keep their objects and receive only the new configs, and
        // survivalDifficulty gets the whole list.
        Game.surgeGenerator.setNewConfigs(initialConfig);

        Game.powerUpGenerator.setNewConfigs(initialConfig);
        Game.multiplierGenerator.setNewConfigs(initialConfig);
        Game.survivalDifficulty.setNewConfigs(confs);
        Game.hazardGenerator.setNewConfigs(initialConfig);

        Game.objectiveManager.loadObjectivesFromFile("levels/farm/Challenges.vgs", nextLevel, 3);
        // The reset comes after loading, so the new level's challenges start from a clean state.
        Game.objectiveManager.reset();

        // The pause menu is shown first, and the next level's objectives are then displayed on it.
        Game.pauseMenu.showPause();
        Game.pauseMenu.displayNewObjectives();

        World.addToWorld(new ChallengeDisplay(pauseMenu));

        // The music is rewound to its start before playback resumes.
        Game.audioManager.player.music.seekTo(0);

        Game.audioManager.player.playBackgroundMusic(0.5f);
        Game.audioManager.player.playAudioFileFromGroup("Ambient", "Rain", 0.2f, -1);

        // Like onLoadComplete, this leaves the next level waiting in the Paused state.
        Game.currentState = Game.GameState.Paused;
    }
}
