package com.drararel.circuitpanic.worlds.outthere;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Bulb;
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
import com.drararel.circuitpanic.PowerUpBar;
import com.drararel.circuitpanic.PowerUpGenerator;
import com.drararel.circuitpanic.RigAnimations;
import com.drararel.circuitpanic.Scoreboard;
import com.drararel.circuitpanic.SurgeGenerator;
import com.drararel.circuitpanic.World;
import com.drararel.circuitpanic.worlds.jungle.Moon;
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
 * Builds the Out There level in two phases: loadLevel queues every asset with World, and
 * onLoadComplete builds the scene from those assets once they are loaded.
 */
public class OutThereLevel implements ILoadedListener{

    //Level to load string
    public static String levelToLoad;
    //Required assets
    private static VSpriteSheet assetsSource,particleAssets,wireSheet,endGameAssets,GUI,pauseMenu;
    private static VAnimations surgeAnimations,powerUpAnimations,multiplierAnimations,decoyAnimations,dazed,llAnimations,ggAnimations,rrAnimations,llbAnimations,ggbAnimations,rrbAnimations,llbootAnimations,ggbootAnimations,rrbootAnimations,hats;
    /**
     * These lists are static and shared between loadLevel and onLoadComplete. onLoadComplete later
     * looks up entries here by asset name, so the name each file loads under matters.
     */
    private static final ArrayList<VAnimations> hazardAnimations = new ArrayList<VAnimations>();
    /**
     * Parallel to hazardAnimations, but not index-matched. Some hazards add only a sheet, and the
     * lightning adds only animations.
     */
    private static final ArrayList<VSpriteSheet> hazardSheet = new ArrayList<VSpriteSheet>();
    //Level objects
    public static Overlay background,overlay;
    public static StaticAsset posts,house1,house2,back1,back2;
    public static Moon moon,moon1;
    public static Bulb[] bulbs = new Bulb[6];

    //Loading handlers
    public void loadLevel(String level)
    {
        //Set the level
        levelToLoad = level;
        //Prepare the background music
        Game.audioManager.player.prepareBackgroundMusic("music/Weird.ogg");
        //Load the configs
        final ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/outthere/OutThere" + levelToLoad + "Config.vgs");
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge","sfx/common/Challenge Complete v1.ogg","Challenge Show",false,0,2);
        Game.audioManager.player.loadAudioFileIntoGroup("Challenge","sfx/common/Achievement Unlocked v1.ogg","Achievement Unlock",false,0,2);
        //Load the required assets
        // The lists are static, so the assets of an earlier visit are dropped before this one's
        // are added.
        hazardAnimations.clear();
        hazardSheet.clear();
        boolean bulbsAdded = false;
        // Every flag starts false. Each one makes sure its hazard's assets are added at most once,
        // even when several configs give that hazard a percentage above zero.
        boolean lightningAdded = bulbsAdded;
        boolean tucanAdded = bulbsAdded;
        boolean beachBallAdded = bulbsAdded;
        boolean chameleonAdded = bulbsAdded;
        boolean wireSurgeAdded = bulbsAdded;
        //Go through all configs
        for (int i = 0; i < configs.size(); i++) {
            //Load the wire surge
            if (configs.get(i).wireSurgePercentage > 0 && !wireSurgeAdded) {
                wireSurgeAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Wire Surge.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/Wire Surge Warning.vgs"));
            }
            //Load chameleon
            if (configs.get(i).chameleonPercentage > 0 && !chameleonAdded)
            {
                chameleonAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Chameleon.vgs"));
                hazardSheet.add(new VSpriteSheet("hazards/ChameleonStatic.vgs"));
            }
            //Load the frisbee
            if (configs.get(i).beachBallPercentage > 0 && !beachBallAdded)
            {
                beachBallAdded = true;
                hazardSheet.add(new VSpriteSheet("hazards/Frisbee.vgs"));
            }
            //Load the tucans
            if (configs.get(i).tucanPercentage > 0 && !tucanAdded)
            {
                tucanAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Tucan.vgs"));
                hazardSheet.add(new VSpriteSheet("common/StaticParticles.vgs"));
            }
            //Load the lightning chain animations
            if (configs.get(i).lightningPercentage > 0 && !lightningAdded)
            {
                lightningAdded = true;
                hazardAnimations.add(new VAnimations("hazards/Lightning Strike.vgs"));
                hazardAnimations.add(new VAnimations("hazards/Lightning Warning.vgs"));

            }
            // The decoy animations have no flag. The null check stops them being created again,
            // either by a later config or by a later load of this class, since the field is
            // static.
            if (configs.get(i).decoyPercentage > 0) {
                //Load the decoy animations
                if(decoyAnimations == null)decoyAnimations = new VAnimations("common/Decoy.vgs");
            }
            //Load the bulbs
            if (configs.get(i).bulbsPercentage > 0 && !bulbsAdded) {
                //Set the bulbs to have been added
                bulbsAdded = true;
                //Load the bulb explosion animation
                hazardAnimations.add(new VAnimations("levels/outthere/Bulb Poof.vgs"));
                //Load the shard sprites
                hazardSheet.add(new VSpriteSheet("levels/outthere/Shard.vgs"));
            }
        }
        // These assets are loaded for every Out There level, whatever the configs contain.
        assetsSource = new VSpriteSheet("levels/outthere/Out There.vgs");
        particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
        wireSheet = new VSpriteSheet("levels/outthere/Wires.vgs");
        surgeAnimations = new VAnimations("common/surges.vgs");
        powerUpAnimations = new VAnimations("common/powerUps.vgs");
        multiplierAnimations = new VAnimations("common/multiplier.vgs");
        endGameAssets = new VSpriteSheet("menus/WinLose.vgs");
        GUI = new VSpriteSheet("common/GUI.vgs");
        pauseMenu = new VSpriteSheet("menus/Pause Menu.vgs");
        dazed = new VAnimations("common/Dazed.vgs");
        //Load the birds unless they already exist
        if(Game.lankyLarry == null)
        {
            //Load the required animations
            llAnimations = new VAnimations("birds/lankyLarry.vgs");
            llbAnimations = new VAnimations("birds/lankyLarryBurned.vgs");
            llbootAnimations = new VAnimations("birds/Lanky Larry Boots.vgs");
            //Load the animations
            World.queueForLoad(llAnimations);
            World.queueForLoad(llbAnimations);
            World.queueForLoad(llbootAnimations);
        }

        //Load the birds unless they already exist
        if(Game.regularRob == null)
        {
            //Load the required animations
            rrAnimations = new VAnimations("birds/regularRob.vgs");
            rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
            rrbootAnimations = new VAnimations("birds/Regular Rob Boots.vgs");
            //Load the animations
            World.queueForLoad(rrAnimations);
            World.queueForLoad(rrbAnimations);
            World.queueForLoad(rrbootAnimations);
        }

        //Load the birds unless they already exist
        if(Game.grumpyGus == null)
        {
            //Load the required animations
            ggAnimations = new VAnimations("birds/grumpyGus.vgs");
            ggbAnimations = new VAnimations("birds/grumpyGusBurned.vgs");
            ggbootAnimations = new VAnimations("birds/Grumpy Gus Boots.vgs");
            //Load the animations
            World.queueForLoad(ggAnimations);
            World.queueForLoad(ggbAnimations);
            World.queueForLoad(ggbootAnimations);
        }

        //Put the required loading up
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
        //Load the hazards
        for(int i = 0;i < hazardAnimations.size();i++) World.queueForLoad(hazardAnimations.get(i));
        //Load the hazards
        for(int i = 0;i < hazardSheet.size();i++) World.queueForLoad(hazardSheet.get(i));
        //Load the animations
        if(decoyAnimations != null) World.queueForLoad(decoyAnimations);
        //If any of the hats are not none then load the hats
        if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none"))
        {
            // The hat animations are loaded under the same condition onLoadComplete uses to build
            // hats. That keeps hats non-null whenever a Hat is constructed.
            hats = new VAnimations("hats/Hats.vgs");
            World.queueForLoad(hats);
        }
        //Make sure the loading state is correct
        Game.currentWorld = "OutThere";
        // The world name and state are set last, after everything has been queued.
        Game.currentState = Game.GameState.Loading;
    }

    @Override
    public void onLoadComplete() {
        //Create the play area background
        background = new Overlay(640f,360f, 1280f, 720f, 0.220f, 0.710f, 0.760f,1f,10);
        posts = new StaticAsset(assetsSource.getSprite("post"));
        posts.setPosition(0,110,360f,3f);
        posts.addInstance(1150,360f,3f);
        // Only instance 0, at x=110, gets its width overridden. The instance at x=1150 keeps the
        // sprite's own size.
        posts.setWidths(0,-posts.sprite.spriteWidth,posts.sprite.spriteHeight);
        //Create the background objects
        house1 = new StaticAsset(assetsSource.getSprite("house1"));
        house1.setPosition(0,440f,65f,8f);
        house2 = new StaticAsset(assetsSource.getSprite("house2"));
        house2.setPosition(0,795f,100f,8f);
        back1 = new StaticAsset(assetsSource.getSprite("back1"));
        back1.setPosition(0,995f,95f,9f);
        back2 = new StaticAsset(assetsSource.getSprite("back2"));
        back2.setPosition(0,323.5f,156f,9f);
        //Create the moons
        moon1 = new Moon(assetsSource.getSprite("moon1"),0.2f,15f);
        moon1.setPosition(0,1050f,465f,7f);
        moon = new Moon(assetsSource.getSprite("moon2"),0.4f,45f);
        moon.setPosition(0,350f,600f,7f);
        //Create the overlay
        overlay = new Overlay(640f, 360f, 1280f, 720f, 1f, 1f, 1f, 0.1f,5);
        //Find the bulb poof manager and shard sheet
        VAnimations bulbPoof = null;
        // bulbPoof stays null when no config has a bulbs percentage above zero, and every Bulb
        // then receives null.
        for(int i = 0;i < hazardAnimations.size();i++)
        {
            //Compare the names
            if(hazardAnimations.get(i).assetName.equals("Bulb Poof"))
            {
                //Set the bulb poof
                bulbPoof = hazardAnimations.get(i);
                break;
            }
        }
        //Find the bulb poof manager and shard sheet
        VSpriteSheet shard = null;
        // Same as above: shard is null unless the bulbs were loaded.
        for(int i = 0;i < hazardSheet.size();i++)
        {
            //Compare the names
            if(hazardSheet.get(i).sheetName.equals("Shard"))
            {
                //Set the shard sheet
                shard = hazardSheet.get(i);
                break;
            }
        }
        //Create the bulbs
        bulbs[0] = new Bulb(assetsSource,shard,bulbPoof,107f,565f,3f,false);
        bulbs[1] = new Bulb(assetsSource,shard,bulbPoof,1153f,565f,3f,false);
        bulbs[1].setWidths(0,-bulbs[1].normalSprite.spriteWidth,bulbs[1].normalSprite.spriteHeight);
        bulbs[2] = new Bulb(assetsSource,shard,bulbPoof,107f,360f,3f,false);
        bulbs[3] = new Bulb(assetsSource,shard,bulbPoof,1153f,360f,3f,false);
        bulbs[3].setWidths(0,-bulbs[3].normalSprite.spriteWidth,bulbs[3].normalSprite.spriteHeight);
        bulbs[4] = new Bulb(assetsSource,shard,bulbPoof,107f,141f,3f,false);
        bulbs[5] = new Bulb(assetsSource,shard,bulbPoof,1153f,141f,3f,false);
        bulbs[5].setWidths(0,-bulbs[5].normalSprite.spriteWidth,bulbs[5].normalSprite.spriteHeight);
        //Load the level configuration file
        final ArrayList<LevelConfiguration> configs = VAssetLoader.loadLevelConfigs("levels/outthere/OutThere" + levelToLoad + "Config.vgs");
        LevelConfiguration initialConfig = null;
        // The initial config is the first one with points equal to 0. If there is none, null is
        // passed to every generator below.
        for(int i = 0;i < configs.size();i++)
        {
            //If these are the initial configs then remember
            if(configs.get(i).points == 0)
            {
                //Set the initial config
                initialConfig = configs.get(i);
                break;
            }
        }
        //Create the generators
        Game.surgeGenerator = new SurgeGenerator(initialConfig,bulbs,new VCoord(0.1f,0.1f,0.1f),surgeAnimations,wireSheet);
        // Only the hazard generator receives the full config list; the other generators get just
        // the initial config.
        Game.hazardGenerator = new HazardGenerator(initialConfig,configs,hazardAnimations,hazardSheet);
        Game.powerUpGenerator = new PowerUpGenerator(initialConfig,particleAssets,powerUpAnimations,decoyAnimations);
        Game.multiplierGenerator = new MultiplierGenerator(initialConfig,multiplierAnimations);
        //Create the trackers
        Game.survivalDifficulty = new DifficultyManager(configs);
        //Create the end game assets
        Game.endGameManager = new EndGameManager(endGameAssets);
        //Create the objective manager
        Game.objectiveManager = new ObjectiveManager();
        //Make sure the input manager is correct
        MainActivity.input.listeners.clear();
        //Make sure the type of game is correct
        Game.endGameManager.gameType = EndGameManager.GameType.Survival;
        //Set the world number
        Game.objectiveManager.world = 7;
        //Create the powerup bar
        Game.powerUpBar = new PowerUpBar(GUI);
        //Create the score board
        Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));
        //Create the hat data
        RigAnimations rigData = null;
        // Both stay null when every hat name is "none". Hat is only constructed when its name
        // isn't "none", so it never sees these nulls.
        HatInitialization[] hatInitializations = null;
        //If any of the hats are not none then load the rig data
        if(!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none"))
        {
            //Create the hats
            rigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
            hatInitializations = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
        }
        //Create the player
        if(Game.regularRob == null) {
            //Create the bird
            Game.regularRob = new Bird(rrAnimations,rrbootAnimations,dazed,0,0,false,"Rob");
            // The burned animations are appended after construction, so they follow whatever
            // animations the Bird set up itself.
            Game.regularRob.animations.add(rrbAnimations);
            //If the hat is not none
            if(!Game.configs.birdHatNames[1].equals("none"))
            {
                //Create the hat
                final Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
                //Set the hat
                Game.regularRob.setBirdsHat(robHat);
            }
        }
        else{
            //If the hat is not none
            if(!Game.configs.birdHatNames[1].equals("none"))
            {
                //Create the hat
                final Hat robHat = new Hat(hats,Game.configs.birdHatNames[1],"Rob",rigData,hatInitializations);
                //Set the hat
                Game.regularRob.setBirdsHat(robHat);
            }
            // A bird that already exists is reset after any new hat is attached, instead of being
            // rebuilt.
            Game.regularRob.reset();
        }
        // The emitters are replaced on every load, even for birds that already existed. All three
        // birds use identical emitter settings.
        Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0f,0.1f,-3f,3f,0f,0f,6f,0f,-0.1f,0.5f,0.5f,1,0.2f,0.2f,0.1f,0.5f,1f,3f,3f,1f,3f,0f,360f,0f,0.5f,false);
        Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0f,0.1f,0f,0f,35f,1f,2.5f,35f,0f,0f,0f,0f,0f,0f,0f,1.5f,2.5f,0.5f,1f,0f,0f,0f,0f,0f,0.8f,false);
        // Every pooled smoke particle is recoloured to 0.86, 0.95, 0.95 with a colour multiplier
        // of 1. This must run after the emitter is created, because the pool belongs to the new
        // emitter.
        for(int i = 0;i < Game.regularRob.smokeEmitter.particlePool.length;i++)
        {
            Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.860f;
            Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.950f;
            Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.950f;
        }
        if(Game.lankyLarry == null) {
            //Create the bird
            Game.lankyLarry = new Bird(llAnimations,llbootAnimations,dazed,2,1,true,"Larry");
            Game.lankyLarry.animations.add(llbAnimations);
            //If the first hat is not none
            if(!Game.configs.birdHatNames[0].equals("none"))
            {
                //Create the hat
                final Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
                //Set the hat
                Game.lankyLarry.setBirdsHat(larryHat);
            }
        }
        else{
            //If the first hat is not none
            if(!Game.configs.birdHatNames[0].equals("none"))
            {
                //Create the hat
                final Hat larryHat = new Hat(hats,Game.configs.birdHatNames[0],"Larry",rigData,hatInitializations);
                //Set the hat
                Game.lankyLarry.setBirdsHat(larryHat);
            }
            //Reset the larry
            Game.lankyLarry.reset();
        }
        Game.lankyLarry.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0f,0.1f,-3f,3f,0f,0f,6f,0f,-0.1f,0.5f,0.5f,1,0.2f,0.2f,0.1f,0.5f,1f,3f,3f,1f,3f,0f,360f,0f,0.5f,false);
        Game.lankyLarry.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0f,0.1f,0f,0f,35f,1f,2.5f,35f,0f,0f,0f,0f,0f,0f,0f,1.5f,2.5f,0.5f,1f,0f,0f,0f,0f,0f,0.8f,false);
        for(int i = 0;i < Game.lankyLarry.smokeEmitter.particlePool.length;i++)
        {
            Game.lankyLarry.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.x = 0.860f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.y = 0.950f;
            Game.lankyLarry.smokeEmitter.particlePool[i].color.z = 0.950f;
        }
        if(Game.grumpyGus == null) {
            //Create the bird
            Game.grumpyGus = new Bird(ggAnimations,ggbootAnimations,dazed,1,2,false,"Gus");
            Game.grumpyGus.animations.add(ggbAnimations);
            //If the hat is not none
            if(!Game.configs.birdHatNames[2].equals("none"))
            {
                //Create the hat
                final Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
                //Set the hat
                Game.grumpyGus.setBirdsHat(gusHat);
            }
        }
        else
        {
            //If the hat is not none
            if(!Game.configs.birdHatNames[2].equals("none"))
            {
                //Create the hat
                final Hat gusHat = new Hat(hats,Game.configs.birdHatNames[2],"Gus",rigData,hatInitializations);
                //Set the hat
                Game.grumpyGus.setBirdsHat(gusHat);
            }
            Game.grumpyGus.reset();
        }
        Game.grumpyGus.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"),6,0f,0.1f,-3f,3f,0f,0f,6f,0f,-0.1f,0.5f,0.5f,1,0.2f,0.2f,0.1f,0.5f,1f,3f,3f,1f,3f,0f,360f,0f,0.5f,false);
        Game.grumpyGus.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"),10,0f,0.1f,0f,0f,35f,1f,2.5f,35f,0f,0f,0f,0f,0f,0f,0f,1.5f,2.5f,0.5f,1f,0f,0f,0f,0f,0f,0.8f,false);
        for(int i = 0;i < Game.grumpyGus.smokeEmitter.particlePool.length;i++)
        {
            Game.grumpyGus.smokeEmitter.particlePool[i].multiplyColor = 1f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.x = 0.860f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.y = 0.950f;
            Game.grumpyGus.smokeEmitter.particlePool[i].color.z = 0.950f;
        }
        //Add the listeners
        MainActivity.input.listeners.add(Game.regularRob);
        //Add the player to the system
        World.addToWorld(Game.regularRob);
        //Add the player to the system
        MainActivity.input.listeners.add(Game.lankyLarry);
        World.addToWorld(Game.lankyLarry);
        //Add the player to the system
        MainActivity.input.listeners.add(Game.grumpyGus);
        World.addToWorld(Game.grumpyGus);
        //If this is story mode then add the full power bar
        if(Game.endGameManager.gameType == EndGameManager.GameType.Story)
        {
            Game.powerBar.displayBar();
            World.addToWorld(Game.powerBar);
        }
        //Display the power up bar
        Game.powerUpBar.displayBar();
        World.addToWorld(Game.powerUpBar);
        //Display the pause menu
        Game.pauseMenu = new PauseMenu(pauseMenu);
        World.addToWorld(Game.pauseMenu);
        //Add the level objects
        World.addToWorld(background);
        World.addToWorld(back1);
        World.addToWorld(back2);
        World.addToWorld(house1);
        World.addToWorld(house2);
        World.addToWorld(moon1);
        World.addToWorld(moon);
        World.addToWorld(overlay);
        World.addToWorld(posts);
        //Add the bulbs
        for(int i = 0;i < 6;i++) World.addToWorld(bulbs[i]);
        //Add the level specific managers
        World.addToWorld(Game.scoreBoard);
        World.addToWorld(Game.surgeGenerator);
        World.addToWorld(Game.powerUpGenerator);
        World.addToWorld(Game.survivalDifficulty);
        World.addToWorld(Game.endGameManager);
        World.addToWorld(Game.multiplierGenerator);
        World.addToWorld(Game.hazardGenerator);
        //Create the countdown
        World.addToWorld(new Countdown());
        //Start playing the music
        Game.audioManager.player.playBackgroundMusic(0.7f);
        //Make sure there are no lingering input events
        MainActivity.input.touches.clear();
        //Wait for the player to be ready
        Game.currentState = Game.GameState.Paused;
    }
}
