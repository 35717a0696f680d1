/*
 * Shows a themed loading scene while level assets load, then waits for a tap before handing
 * control back to the game. displayScreen resolves the requested level to a scene, places the
 * shared sprites and hint text for it and adds the screen to the World. loadComplete either
 * switches the text to "TAP TO START", registers for input and pauses the game, or closes at once
 * and runs World.callbackOnLoad. While waiting, tick pulses the text and onTap closes the screen.
 * The two tracking lists let destroy, rebuild and closing act on assets whose loading is still in
 * progress, and they are emptied whenever the screen closes.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class LoadingScreen extends GameObject implements VInputListener {

	/**
	 * Declaration order matters: displayScreen picks the random level by index 1 to 6, so Menu (0)
	 * and OutThere (7) are never chosen.
	 */
	public enum LoadLevel {
		Menu, Suburbia, City, Rural, Desert, Jungle, Beach, OutThere
	}

	/**
	 * Sheet holding every sprite of this screen; closing marks it destroyed with textureID -1.
	 */
	public VSpriteSheet assets;
	// Keep track of these to destroy them if necessary
	public ArrayList<VSpriteSheet> spriteSheetsBeingLoaded = new ArrayList<VSpriteSheet>();
	public ArrayList<VAnimations> animationsBeingLoaded = new ArrayList<VAnimations>();

	/**
	 * Character sprites are shared by several scenes, and each scene sets only some of their
	 * position, width, rotation and visibility. Anything a scene leaves unset keeps the value from
	 * the previous display.
	 */
	public StaticAsset gus;
	public StaticAsset larry;
	public StaticAsset rob;

	public StaticAsset frisbee;
	public StaticAsset swirl;

	public StaticAsset chameleon;

	public StaticAsset zapped;
	public StaticAsset lightning;

	public StaticAsset post;
	public StaticAsset toucan;
	public StaticAsset question;

	/**
	 * The wire's width is fixed to 1280 in the constructor, which spans the 1280-wide background;
	 * only its position changes per scene.
	 */
	public StaticAsset wireSurge;
	public StaticAsset wire;
	public StaticAsset wireSag;
	public StaticAsset regularSurge;

	public Overlay background;
	public VText loadingText;
	public VText hintText;

	/**
	 * The resolved scene, never OutThere once displayScreen has run; render draws by this value.
	 */
	public LoadLevel currentType;

	/**
	 * open blocks displayScreen from running twice; loadComplete gates the pulsing in tick and the
	 * work in onTap.
	 */
	public boolean open = false;
	boolean loadComplete = false;

	/**
	 * Alpha step per tick, whose sign gives the direction. From 1 going down, 13 steps reach 0.61
	 * and the 14th is clamped to 0.6, where the sign flips.
	 */
	float alphaChange = -0.03f;

	/**
	 * Sprites whose place never changes are positioned once here; character sprites, the zapped
	 * sprite and the wire are placed per scene in displayScreen.
	 */
	public LoadingScreen(VSpriteSheet assets) {
		this.assets = assets;
		gus = new StaticAsset(assets.getSprite("Gus"));
		larry = new StaticAsset(assets.getSprite("Larry"));
		rob = new StaticAsset(assets.getSprite("Rob"));

		frisbee = new StaticAsset(assets.getSprite("frisbee"));
		frisbee.setPosition(0, 910, 480, 0);
		swirl = new StaticAsset(assets.getSprite("swirl"));
		swirl.setPosition(0, 630, 590, 0);

		chameleon = new StaticAsset(assets.getSprite("chameleon"));
		chameleon.setPosition(0, 1030, 390, 0);

		zapped = new StaticAsset(assets.getSprite("zapped"));

		lightning = new StaticAsset(assets.getSprite("lightning"));
		lightning.setPosition(0, 620, 640, 0);

		post = new StaticAsset(assets.getSprite("post"));
		post.setPosition(0, 80, 360, 0);
		toucan = new StaticAsset(assets.getSprite("toucan"));
		toucan.setPosition(0, 670, 450, 0);
		question = new StaticAsset(assets.getSprite("question"));
		question.setPosition(0, 590, 550, 0);
		// Adds a second instance at (790, 525), so the two setRotation calls address instance 0
		// and instance 1 separately.
		question.addInstance(790, 525, 0);
		question.setRotation(0, 25);
		question.setRotation(1, -15);

		wireSurge = new StaticAsset(assets.getSprite("surge"));
		wireSurge.setPosition(0, 640, 300, 0);
		wire = new StaticAsset(assets.getSprite("wire"));
		wire.setWidths(0, 1280, 50);
		wireSag = new StaticAsset(assets.getSprite("wire2"));
		wireSag.setPosition(0, 640, 300, 0);
		regularSurge = new StaticAsset(assets.getSprite("reg_surge"));
		regularSurge.setPosition(0, 280, 275, 0);
		regularSurge.setRotation(0, 5);

		background = new Overlay(640, 360, 1280, 720, 0.14f, 0.55f, 0.61f, 1, 0);
		loadingText = new VText(VGLRenderer.nexaBold, 5);
		loadingText.setPosition(0, 640, 65, 0); // Horizontally centred, near the bottom
		loadingText.setWidths(0, 80, 80); // Stretch the font to make it
		// much, much larger.
		loadingText.multiplyColor = 1;
		loadingText.color = new VCoord(1, 1, 1); // White
		loadingText.setDisplayString("LOADING...");

		hintText = new VText(VGLRenderer.nexaLight, 5);
		hintText.setPosition(0, 640, 180, 0); // Horizontally centred, above the loading text
		hintText.setWidths(0, 70, 70); // Stretch the font to make it
		// much, much larger.
		hintText.multiplyColor = 1;
		hintText.color = new VCoord(1, 1, 1); // White

		// One location at the origin; the transform overrides below are empty, so nothing can move
		// this object. tickOnPause keeps tick pulsing after loadComplete pauses the game.
		super.locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 0);
		tickOnPause = true;
	}

	/**
	 * Only empties the lists and does not destroy anything they hold.
	 */
	public void clearLists() {
		this.spriteSheetsBeingLoaded.clear();
		this.animationsBeingLoaded.clear();
	}

	/**
	 * Does nothing while the screen is already open. The two sounds loaded here are played later
	 * by loadComplete and onTap.
	 */
	public void displayScreen(LoadLevel loadingType) {
		if (!open) {
			Game.audioManager.player.loadAudioFileIntoGroup("Loading",
					"sfx/common/Tap to Start.ogg", "Tap To Start", false, 0, 1);
			Game.audioManager.player.loadAudioFileIntoGroup("Non-random",
					"sfx/menu/Menu Tap v2.ogg", "Menu Tap", false, 0, 1);

			currentType = loadingType;

			if (currentType == LoadLevel.OutThere) {
				// Choose one of the level types by random
				currentType = LoadLevel.values()[(int) (Math.random() * 6) + 1];
			}

			// Tests loadingType rather than currentType; the result is the same because Menu is
			// never replaced by a random pick.
			if (loadingType == LoadLevel.Menu) {
				gus.setPosition(0, 620, 355, 0);
				gus.setWidths(0, gus.sprite.spriteWidth,
						gus.sprite.spriteHeight);

				gus.setRotation(0, 0);
				gus.visible = true;

				larry.setPosition(0, 280, 380, 0);
				larry.setRotation(0, 0);
				larry.setWidths(0, larry.sprite.spriteWidth,
						larry.sprite.spriteHeight);
				larry.visible = true;

				rob.setPosition(0, 960, 370, 0);
				// Rob's visible flag is not set here, so it keeps whatever value it already had.
				rob.setWidths(0, rob.sprite.spriteWidth, rob.sprite.spriteHeight);
			} else if (currentType == LoadLevel.Suburbia) {
				zapped.setPosition(0, 410, 395, 0);

				larry.setPosition(0, 790, 400, 0);
				larry.setRotation(0, -15);
				larry.setWidths(0, -larry.sprite.spriteWidth * 0.7f,
						larry.sprite.spriteHeight * 0.7f);
				larry.visible = true;

				gus.setPosition(0, 985, 385, 0);
				gus.setWidths(0, -gus.sprite.spriteWidth * 0.55f,
						gus.sprite.spriteHeight * 0.55f);
				gus.setRotation(0, -15);
				gus.visible = true;

				wireSag.visible = true;

				hintText.setWidths(0, 70, 70);
				hintText.setDisplayString("Watch out for the electrical surges");
			} else if (currentType == LoadLevel.City) {
				zapped.setPosition(0, 640, 430, 0);
				wire.setPosition(0, 640, 300, 0);
				wire.visible = true;

				hintText.setWidths(0, 70, 70);
				hintText.setDisplayString("Move your bird to avoid the Wire Surge");
			} else if (currentType == LoadLevel.Rural) {
				zapped.setPosition(0, 640, 420, 0);
				wire.setPosition(0, 640, 300, 0);
				wire.visible = true;

				hintText.setWidths(0, 70, 70);
				hintText.setDisplayString("Don't get struck by Lightning");
			} else if (currentType == LoadLevel.Desert) {
				// Randomly select whether you're in the Chameleon Tongue or Bad
				// Wiring scene
				int scenario = (int) (Math.random() * 2);

				if (scenario == 0) { // Bad wiring
					larry.visible = chameleon.visible = wireSag.visible = false;

					gus.visible = question.visible = post.visible = wire.visible = true;
					gus.setPosition(0, 680, 360, 0);
					gus.setWidths(0, -gus.sprite.spriteWidth * 0.65f,
							gus.sprite.spriteHeight * 0.65f);

					wire.setPosition(0, 740, 280, 0);

					// Smaller glyph widths let this longer hint fit the screen width.
					hintText.setWidths(0, 40, 45);
					hintText.setDisplayString("Watch out for Broken Bulbs. They won't warn you if a surge is coming.");
				} else { // Chameleon's Tongue
					larry.visible = chameleon.visible = wireSag.visible = true;
					gus.visible = question.visible = post.visible = wire.visible = false;

					larry.setPosition(0, 565, 385, 0);
					larry.setRotation(0, -15);
					larry.setWidths(0, -larry.sprite.spriteWidth * 0.65f,
							larry.sprite.spriteHeight * 0.65f);

					hintText.setWidths(0, 70, 70);
					hintText.setDisplayString("Watch out for the Chameleon's Tongue");
				}
			} else if (currentType == LoadLevel.Jungle) {
				larry.setWidths(0, -larry.sprite.spriteWidth * 0.75f,
						larry.sprite.spriteHeight * 0.75f);
				rob.setWidths(0, -rob.sprite.spriteWidth * 0.75f, rob.sprite.spriteHeight * 0.75f);
				larry.setPosition(0, 1050, 435, 0);
				larry.visible = true;
				rob.setPosition(0, 250, 420, 0);
				wire.setPosition(0, 640, 300, 0);
				wire.visible = true;

				hintText.setWidths(0, 70, 70);
				hintText.setDisplayString("The Toucan will block your way");
			} else if (currentType == LoadLevel.Beach) {
				wire.setPosition(0, 640, 300, 0);
				wire.visible = true;

				gus.setWidths(0, gus.sprite.spriteWidth * 0.95f,
						gus.sprite.spriteHeight * 0.95f);
				gus.setPosition(0, 640, 425, 0);
				gus.setRotation(0, 10);
				gus.visible = true;

				hintText.setWidths(0, 70, 70);
				hintText.setDisplayString("Avoid getting stunned by the Frisbee");
			}

			loadingText.setDisplayString("LOADING...");
			// Restores full alpha, since the pulse may have left the text dimmer.
			loadingText.alphas[0] = 1;

			// Prevents the screen from being added to the World twice.
			if (World.worldContents.indexOf(this) == -1) {
				World.addToWorld(this);
			}

			open = true;
			loadComplete = false;
		}
	}

	// Wait for the player to tap before closing the loading screen
	public void loadComplete(boolean rebuilt) {
		// Waits for a tap only outside the Menu world, and only for a fresh load or for a rebuild
		// that still has a callback pending. For example, a rebuild in a level with no callback
		// closes immediately and leaves the game Paused.
		if ((!Game.currentWorld.equals("Menu") && (!rebuilt || World.callbackOnLoad != null))) {
			// Repeated calls are ignored while the screen is already waiting for a tap.
			if (!loadComplete) {
				loadComplete = true;

				loadingText.setDisplayString("TAP TO START");

				// Taps are received only from this point; onTap removes the listener again.
				MainActivity.input.listeners.add(this);

				Game.audioManager.player.playAudioFileFromGroup("Loading",
						"Tap To Start", 0.7f, 0);

				Game.currentState = Game.GameState.Paused;
			}
		} else {
			if (World.callbackOnLoad != null) {
				World.callbackOnLoad.onLoadComplete();
				World.callbackOnLoad = null;
			}

			removeFromWorld = true;
			open = false;

			UnlockDisplay.displayNext();

			if (rebuilt && !Game.configs.musicMuted) {
				// Restarts music after a rebuild when no end-game manager exists or its game is
				// not finished.
				if (Game.endGameManager == null || (Game.endGameManager != null && !Game.endGameManager.finished))
					Game.audioManager.player.music.start();// Restart the music
				// after a rebuild, unless
				// the end game has
				// finished.
			}

			if (Game.currentWorld.equals("Menu")) {
				Game.currentState = Game.GameState.Running;
			} else {
				Game.currentState = Game.GameState.Paused;
			}

			// The lists track only loading in progress, so after closing, destroy, rebuild and
			// closing no longer reach these assets.
			spriteSheetsBeingLoaded.clear();
			animationsBeingLoaded.clear();
		}
	}

	@Override
	public void render() {
		// The background and loading text are always drawn; each branch then draws only the
		// sprites of the current scene.
		background.render();
		loadingText.render();

		if (currentType == LoadLevel.Menu) {
			gus.render();
			larry.render();
			rob.render();
		} else if (currentType == LoadLevel.Suburbia) {
			gus.render();
			larry.render();
			zapped.render();
			wireSag.render();
			regularSurge.render();
			hintText.render();
		} else if (currentType == LoadLevel.City) {
			zapped.render();
			wire.render();
			wireSurge.render();
			hintText.render();
		} else if (currentType == LoadLevel.Rural) {
			zapped.render();
			wire.render();
			lightning.render();
			hintText.render();
		} else if (currentType == LoadLevel.Desert) {
			wireSag.render();
			wire.render();
			question.render();
			gus.render();
			larry.render();
			chameleon.render();
			post.render();
			hintText.render();
		} else if (currentType == LoadLevel.Jungle) {
			wire.render();
			toucan.render();
			rob.render();
			larry.render();
			hintText.render();
		} else if (currentType == LoadLevel.Beach) {
			wire.render();
			frisbee.render();
			gus.render();
			swirl.render();
			hintText.render();
		}
	}

	/**
	 * Left empty on purpose, like the other transform overrides, so this object itself never
	 * moves.
	 */
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {

	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {

	}

	@Override
	public void setWidths(int instanceNum, float x, float y) {

	}

	@Override
	public void addInstance(float x, float y, float layer) {

	}

	@Override
	public void removeInstance(int id) {

	}

	@Override
	public void setRotation(int instanceNum, float angle) {

	}

	@Override
	public void setAlpha(int instanceNum, float alpha) {

	}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {
	}

	@Override
	public void tick(float t) {
		// Pulse the "TAP TO START" text between 0.6 and 1 alpha
		if (loadComplete) {
			if (alphaChange < 0) {
				// Clamps at 0.6 and then reverses the direction; the branch below clamps at 1 and
				// reverses in the same way.
				loadingText.alphas[0] = Math.max(loadingText.alphas[0]
						+ alphaChange, 0.6f);
				if (loadingText.alphas[0] <= 0.6f) {
					alphaChange = -alphaChange;
				}
			} else {
				loadingText.alphas[0] = Math.min(loadingText.alphas[0]
						+ alphaChange, 1);
				if (loadingText.alphas[0] >= 1) {
					alphaChange = -alphaChange;
				}
			}
		}
	}

	@Override
	public void reset() {

	}

	/**
	 * Frees the textures of sheets and animations whose loading had not finished.
	 */
	@Override
	public void destroy() {
		// Destroy the textures of all the sprite sheets within the list
		for (int i = 0; i < spriteSheetsBeingLoaded.size(); i++) {
			spriteSheetsBeingLoaded.get(i).destroy();
		}

		// Destroy the textures of all the animations within the list
		for (int i = 0; i < animationsBeingLoaded.size(); i++) {
			animationsBeingLoaded.get(i).destroy();
		}
	}

	/**
	 * Queues the tracked assets on the World's load lists so they are loaded again once the world
	 * finishes rebuilding.
	 */
	@Override
	public void rebuild() {
		// Add the lists to the Spritesheet and Animation lists waiting for the
		// world to finish rebuilding
		World.spriteSheetsToLoad.addAll(spriteSheetsBeingLoaded);
		World.animationsToLoad.addAll(animationsBeingLoaded);
	}

	/**
	 * Runs when the activity pauses. It clears open so displayScreen can run again, and marks
	 * every tracked texture as already gone.
	 */
	@Override
	public void closing() {
		assets.destroyed = true;
		assets.textureID = -1;

		open = false;
		loadComplete = false;

		// Prevent the textures of all the sprite sheets being destroyed as the
		// textures were already destroyed
		for (int i = 0; i < spriteSheetsBeingLoaded.size(); i++) {
			spriteSheetsBeingLoaded.get(i).destroyed = true;
			spriteSheetsBeingLoaded.get(i).textureID = -1;
		}

		// Prevent the textures of all the animations being destroyed as the
		// textures were already destroyed
		for (int i = 0; i < animationsBeingLoaded.size(); i++) {
			animationsBeingLoaded.get(i).destroyed = true;
			animationsBeingLoaded.get(i).textureID = -1;
		}
	}

	@Override
	public boolean onSwipeRight(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeLeft(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeTop(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeBottom(float x, float y) {
		return false;
	}

	/**
	 * Closes the screen the same way loadComplete does, running the pending callback once and
	 * clearing it. It also resets the alpha and step so the next pulse starts from 1 moving down.
	 */
	@Override
	public boolean onTap(float x, float y) {
		if (loadComplete) {
			Game.audioManager.player.playAudioFileFromGroup("Non-random",
					"Menu Tap", 0.17f, 0);

			MainActivity.input.listeners.remove(this);

			loadingText.visible = false;

			if (World.callbackOnLoad != null) {
				World.callbackOnLoad.onLoadComplete();
				World.callbackOnLoad = null;
			}

			removeFromWorld = true;
			open = false;

			loadingText.alphas[0] = 1;
			alphaChange = -0.03f;
			loadingText.visible = true;

			spriteSheetsBeingLoaded.clear();
			animationsBeingLoaded.clear();

			UnlockDisplay.displayNext();
		}
		// Returns true even when loading is not complete, unlike the swipe and touch handlers,
		// which return false.
		return true;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public boolean onTouchUp(float x, float y, float relativeX, float relativeY) {
		return false;
	}

	@Override
	public boolean onMove(float x, float y, float offsetX, float offsetY) {
		return false;
	}
}
