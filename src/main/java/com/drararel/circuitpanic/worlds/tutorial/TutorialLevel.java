/*
 * Sets up the tutorial level in two steps. loadTutorial queues sprite sheets, animations and
 * sounds, prepares music and sets the Loading state. onLoadComplete, the listener callback, builds
 * posts, bulbs, wires, the exit button, the background, the bird and the scoreboard from those
 * loaded assets, adds them to the world, starts music and sets Running. The fields filled in the
 * first step are read in the second, so loadTutorial must run first. The shared Game.regularRob is
 * created on first use and reset on later runs.
 */
package com.drararel.circuitpanic.worlds.tutorial;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Bulb;
import com.drararel.circuitpanic.Button;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.Hat;
import com.drararel.circuitpanic.HatInitialization;
import com.drararel.circuitpanic.MainActivity;
import com.drararel.circuitpanic.Overlay;
import com.drararel.circuitpanic.RigAnimations;
import com.drararel.circuitpanic.Scoreboard;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

public class TutorialLevel implements ILoadedListener
{
	VSpriteSheet assets;
	public StaticAsset posts;
	public StaticAsset wiresL;
	public StaticAsset wiresR;
	public StaticAsset wireEnds;
	Bulb[] bulbs;
	Button exitButton;
	TutorialManager tutorial;
	Overlay background;
	VSpriteSheet particleAssets;
	VAnimations tutAnimations;
	VAnimations rrAnimations;
	VAnimations rrbAnimations;
	VAnimations hats;
	VSpriteSheet GUI;

	public void loadTutorial()
	{
		assets = new VSpriteSheet("levels/tutorial/Tutorial.vgs");
		particleAssets = new VSpriteSheet("common/StaticParticles.vgs");
		tutAnimations = new VAnimations("levels/tutorial/Tutorial Animations.vgs");
		GUI = new VSpriteSheet("common/GUI.vgs");
		// The hat sheet is queued only when at least one of the three configured hat names is not
		// "none". The same test guards the rig data below, so any hat built later has its sheet.
		if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none"))
		{
			hats = new VAnimations("hats/Hats.vgs");
			World.queueForLoad(hats);
		}
		// An existing bird keeps the animations it already holds, so its sheets are not queued
		// again.
		if (Game.regularRob == null)
		{
			rrAnimations = new VAnimations("birds/regularRob.vgs");
			rrbAnimations = new VAnimations("birds/regularRobBurned.vgs");
			World.queueForLoad(rrAnimations);
			World.queueForLoad(rrbAnimations);
		}
		World.queueForLoad(GUI);
		World.queueForLoad(tutAnimations);
		World.queueForLoad(particleAssets);
		World.queueForLoad(assets);
		Game.currentWorld = "Tutorial";
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Yellow Electricity v3.ogg", "Surge Yellow", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Yellow Lightbulb v6.ogg", "Yellow Light", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Bird Shock.ogg", "Bird Shock", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Balloon Pop.ogg", "Balloon Pop", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Powerup Appear v3.ogg", "Powerup Appear", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Power-up Glow v6.ogg", "Powerup Glow", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Health Pickup v8.ogg", "Health Pickup", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Forward.ogg", "Menu Forward", false, -1f, 1);
		// Challenge sounds go to their own group and use different values for the last two
		// arguments than the effects above.
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0f, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0f, 2);
		Game.audioManager.player.prepareBackgroundMusic("music/Suburbia Flat.ogg");
		Game.currentState = Game.GameState.Loading;
	}

	public void onLoadComplete()
	{
		posts = new StaticAsset(assets.getSprite("post"));
		posts.setPosition(0, 110f, 360f, 3f);
		posts.addInstance(1150f, 360f, 3f);
		// A negative width on instance 0 mirrors the left post relative to the right one at x
		// 1150.
		posts.setWidths(0, -posts.sprite.spriteWidth, posts.sprite.spriteHeight);

		// Even indexes are left bulbs and odd indexes are right bulbs, in rows at y 565, 360 and
		// 141. Each odd bulb gets a negative width to mirror it.
		bulbs = new Bulb[6];
		bulbs[0] = new Bulb(assets, null, null, 134f, 565f, 3f, true);
		bulbs[1] = new Bulb(assets, null, null, 1132f, 565f, 3f, true);
		bulbs[1].setWidths(0, -bulbs[1].normalSprite.spriteWidth, bulbs[1].normalSprite.spriteHeight);
		bulbs[2] = new Bulb(assets, null, null, 134f, 360f, 3f, true);
		bulbs[3] = new Bulb(assets, null, null, 1131f, 360f, 3f, true);
		bulbs[3].setWidths(0, -bulbs[3].normalSprite.spriteWidth, bulbs[3].normalSprite.spriteHeight);
		bulbs[4] = new Bulb(assets, null, null, 136f, 141f, 3f, true);
		bulbs[5] = new Bulb(assets, null, null, 1126f, 141f, 3f, true);
		bulbs[5].setWidths(0, -bulbs[5].normalSprite.spriteWidth, bulbs[5].normalSprite.spriteHeight);

		wiresL = new StaticAsset(assets.getSprite("wire_left"));
		wiresL.setPosition(0, 359f, 75f, 4f);
		wiresL.addInstance(359f, 285f, 4f);
		wiresL.addInstance(359f, 495f, 4f);
		// Instances 0 and 2 start fully transparent, so only the middle wire at y 285 shows.
		wiresL.setAlpha(0, 0f);
		wiresL.setAlpha(2, 0f);
		wiresR = new StaticAsset(assets.getSprite("wire_right"));
		wiresR.setPosition(0, 858f, 80f, 4f);
		wiresR.addInstance(858f, 290f, 4f);
		wiresR.addInstance(858f, 500f, 4f);
		wiresR.setAlpha(0, 0f);
		wiresR.setAlpha(2, 0f);

		wireEnds = new StaticAsset(assets.getSprite("wire_end"));
		wireEnds.setPosition(0, 1260f, 487f, 4f);
		wireEnds.addInstance(1260f, 274f, 4f);
		wireEnds.addInstance(1260f, 67f, 4f);
		wireEnds.addInstance(20f, 489f, 4f);
		wireEnds.addInstance(20f, 282f, 4f);
		wireEnds.addInstance(20f, 70f, 4f);
		// Instances 3 to 5 sit on the left edge at x 20 and are mirrored.
		wireEnds.setWidths(3, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		wireEnds.setWidths(4, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		wireEnds.setWidths(5, -wireEnds.sprite.spriteWidth, wireEnds.sprite.spriteHeight);
		// Of the six ends, only indexes 1 and 4 stay visible. These are the middle row on each
		// side, matching the visible wires.
		wireEnds.setAlpha(0, 0f);
		wireEnds.setAlpha(2, 0f);
		wireEnds.setAlpha(3, 0f);
		wireEnds.setAlpha(5, 0f);

		exitButton = new Button(assets.getSprite("exit_button"));
		exitButton.setPosition(0, 1230f, 50f, 1f);
		exitButton.setPressedEvent(new VButtonEvent(){

				public void buttonPressed()
				{
					// The quitting check stops repeated presses from replaying the sound and
					// calling quit again.
					if (!tutorial.quitting)
					{
						Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
						tutorial.quit();
					}
				}
		
				public void buttonPushed(){}
		});

		// A full-screen rectangle of 1280 by 720, centred at 640, 360.
		background = new Overlay(640f, 360f, 1280f, 720f, 0.22f, 0.71f, 0.62f, 1f, 8);

		// These stay null when every hat name is "none". A hat is only built when name 1 is not
		// "none", so they are loaded whenever a hat needs them.
		RigAnimations rigData = null;
		HatInitialization[] hatInitializations = null;
		if (!Game.configs.birdHatNames[0].equals("none") || !Game.configs.birdHatNames[1].equals("none") || !Game.configs.birdHatNames[2].equals("none"))
		{
			rigData = VAssetLoader.loadRigData("hats/HatsRig.vgs");
			hatInitializations = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
		}
		if (Game.regularRob == null)
		{
			Game.regularRob = new Bird(rrAnimations, null, null, 2, 1, false, "Rob");
			Game.regularRob.animations.add(rrbAnimations);
			if (!Game.configs.birdHatNames[1].equals("none"))
			{
				Hat robHat = new Hat(hats, Game.configs.birdHatNames[1], "Rob", rigData, hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
		}
		else
		{
			// A bird left over from an earlier run is reset to its starting grid cell. It is taken
			// off the input listeners, while only the exit button is added back at the end.
			Game.regularRob.reset();
			Game.regularRob.setToGrid(2, 1);
			MainActivity.input.listeners.remove(Game.regularRob);
			if (!Game.configs.birdHatNames[1].equals("none"))
			{
				Hat robHat = new Hat(hats, Game.configs.birdHatNames[1], "Rob", rigData, hatInitializations);
				Game.regularRob.setBirdsHat(robHat);
			}
		}
		// Both emitters are built anew on every load and replace any emitters from an earlier run.
		Game.regularRob.featherEmitter = new StaticParticleEmmiter(particleAssets.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f, 0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1.0f, 3.0f, 3.0f, 1.0f, 3.0f, 0f, 360f, 0f, 0.5f, false);
		Game.regularRob.smokeEmitter = new StaticParticleEmmiter(particleAssets.getSprite("particle"), 10, 0f, 0.1f, 0f, 0f, 35f, 1.0f, 2.5f, 35f, 0f, 0.0f, 0.0f, 0.0f, 0.0f, 0f, 0.0f, 1.5f, 2.5f, 0.5f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.8f, false);
		// Every smoke particle in the pool gets the same tint, set after the emitter has built its
		// pool.
		for (int i = 0; i < Game.regularRob.smokeEmitter.particlePool.length; i++)
		{
			Game.regularRob.smokeEmitter.particlePool[i].multiplyColor = 1.0f;
			Game.regularRob.smokeEmitter.particlePool[i].color.x = 0.86f;
			Game.regularRob.smokeEmitter.particlePool[i].color.y = 0.95f;
			Game.regularRob.smokeEmitter.particlePool[i].color.z = 0.95f;
		}

		// The manager receives the bulb array and this level. It is created after the bulbs so the
		// array is filled, and before the exit button can fire, since the button reads it.
		tutorial = new TutorialManager(assets, tutAnimations, bulbs, this);
		Game.scoreBoard = new Scoreboard(GUI.getSprite("scoreboard"));
		// The scoreboard is rebuilt on each load and set to zero point increments for the
		// tutorial.
		Game.scoreBoard.pointIncrements = 0;

		World.addToWorld(background);
		World.addToWorld(wiresL);
		World.addToWorld(wiresR);
		World.addToWorld(wireEnds);
		World.addToWorld(posts);
		World.addToWorld(tutorial);
		World.addToWorld(exitButton);
		World.addToWorld(Game.scoreBoard);
		for (int i = 0; i < bulbs.length; i++)
			World.addToWorld(bulbs[i]);
		World.addToWorld(Game.regularRob);
		// Only the exit button is registered for input here.
		MainActivity.input.listeners.add(exitButton);

		Game.audioManager.player.playBackgroundMusic(0.5f);
		// The state switches to Running only after everything is added and the music has started.
		Game.currentState = Game.GameState.Running;
	}
}
