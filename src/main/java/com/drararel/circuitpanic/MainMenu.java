/*
 * Runs the scrolling main menu: a horizontal strip of screens centred on the menuCheckpoints x
 * values, with the survival level picker at index 0, the title at index 1 and one story world at
 * each index from 2 to 7. loadMenu counts completed objectives to decide what is unlocked, queues
 * sprite sheets and sounds, and hands control to the loader. onLoadComplete then builds every
 * sprite and button relative to the starting checkpoint, registers input listeners and sets the
 * game Running. The input callbacks only change shared state (currentPoint, swiped, touching,
 * moveAmount and the overlay colours), while tick, called each frame, does the actual movement,
 * overlay cross-fade and mode switching. Survival and tutorial buttons tear the menu down by
 * snapshotting and destroying the world objects before a level load begins.
 */
package com.drararel.circuitpanic;

import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.city.CityLevel;
import com.drararel.circuitpanic.worlds.desert.DesertLevel;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.circuitpanic.worlds.outthere.OutThereLevel;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.circuitpanic.worlds.suburbia.SuburbiaLevel;
import com.drararel.circuitpanic.worlds.tutorial.TutorialLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VGLSurfaceView;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

/**
 * A GameObject with no visuals of its own. It sits in the world so it receives tick calls, and it
 * listens both for touches and for the end of asset loading.
 */
public class MainMenu extends GameObject implements VInputListener, ILoadedListener {
	/**
	 * Main handles scrolling between checkpoints. Level slides a world icon away and runs the
	 * level selection screen. LevelToMain slides the icon back and restores the widgets that Level
	 * hid.
	 */
	public enum Mode {
		Main, Level, LevelToMain
	};
	
	private float moveAmount; //when swiping, this is the amount to move on this frame
	private int moveDirection; //direction of the current scroll, 1 or -1
	
	public static StaticAsset rob;
	public static StaticAsset larry;
	public static StaticAsset gus;
	public static StaticAsset wire;
	public static StaticAsset posts;
	public static StaticAsset survivalArrow;
	public static StaticAsset storyArrow;
	public static Button homeButton;
	public static StaticAsset clouds;
	/**
	 * Cap on how far tick scrolls per frame during an animated move. Swipes reset it to 90. Dot
	 * taps and the home button raise it in proportion to how many checkpoints the jump crosses,
	 * and it stays raised for the snap-back after any later drag until the next swipe.
	 */
	private static float scrollSpeed = 90f;
	/**
	 * Progress widget built in onLoadComplete from the completed objective count. It is flagged
	 * for removal when a level selection screen opens and added back when the menu returns to
	 * Main.
	 */
	private static StarCount starCount;
	public static VSpriteSheet menuAssets;
	public static VSpriteSheet optionsAssets;
	public static VSpriteSheet hats;
	public static VSpriteSheet tutorial;
	public static VSpriteSheet tutorialPanelAssets;
	public static VAnimations menuBirds;
	public static VAnimations hatAnimations;
	/**
	 * Seconds left in the fade-in of the title letters. Their alpha is 1 - fadeInTitle / 1.5, so
	 * with 0.75 s remaining the letters are half visible.
	 */
	private float fadeInTitle = 1.5f;
	/**
	 * Storyboard sheets chosen in loadMenu, possibly none. The trailer sheet is later found by its
	 * sheetName being "Trailer".
	 */
	public VSpriteSheet[] storyBoardsSheets;
	public static StaticAsset title;
	public static StaticAsset[] letters;
	public static StaticAsset survivalBanner;
	
	private static OptionsMenu optionsMenu;
	
	public static Overlay whiteBuffer;
	
	/**
	 * Seconds until the stars-needed box shown by a locked press is taken away again. Each locked
	 * press sets it to 2, and it counts down only in Main mode.
	 */
	private float starTimer;
	public static StaticAsset starCountBox;
	public static StaticAsset starInBox;
	public static VText starsRemaining;
	
	/**
	 * Menu-space x of the screen centre, equal to menuCheckpoints[currentPoint] when the menu is
	 * settled. Scrolling changes it by the same amount that every scrolling object is moved, but
	 * with the opposite sign.
	 */
	public static float currentPosition = 640f;
	/**
	 * Screen centres, each 1390 from the next. Index 0 is the survival screen, 1 the title, and 2
	 * to 7 the six worlds. Objects are laid out at x - (menuCheckpoints[currentPoint] - 640), so
	 * the starting screen lands centred at 640; for currentPoint 3 that shift is 2780.
	 */
	public static float[] menuCheckpoints = new float[] { -750f, 640f, 2030f, 3420f, 4810f, 6200f, 7590f, 8980f };
	public Mode currentMode = Mode.Main;
	/**
	 * Full-screen colour layer holding the colour of the screen being moved to. During a
	 * transition its alpha rises from 0 to 1 while nextOverlay falls from 1 to 0.
	 */
	public static Overlay currentOverlay;
	/**
	 * The other half of the cross-fade. During swipes, taps and home presses it holds the colour
	 * being left; during a drag it holds the colour of the neighbour being dragged toward.
	 */
	public static Overlay nextOverlay;
	/**
	 * Index into menuCheckpoints of the target screen. For world screens, the matching level dot
	 * and world button are at index currentPoint - 2.
	 */
	public static int currentPoint;
	
	/**
	 * Objectives completed across worlds 1 to 6, summed in loadMenu. It gates Suburbia survival,
	 * which needs at least 1, and sets the counts shown on locked buttons.
	 */
	public int completedChallenges;
	/**
	 * Computed as 6 - completedChallenges / 10 with integer division: 0 to 9 completed gives 6, 25
	 * gives 4 and 60 gives 0. The world or survival icon at position n (City 1 through Beach 5) is
	 * unlocked when this is below 7 - n. Each ten objectives therefore opens one more world, and
	 * Out There survival needs 0 or less.
	 */
	public int levelsLocked;
	
	/**
	 * Horizontal cloud speeds, one per cloud instance. onTouchDown zeroes the clouds' velocities
	 * and onTouchUp restores the x parts from here.
	 */
	public static float[] initialCloudVelocities = { 6f, 4f, 8f, 8f, 4f, 6f };
	/**
	 * Colour sources only, one per checkpoint. They are never added to the world; their colours
	 * are copied into the two overlays.
	 */
	public static Overlay[] backgrounds = new Overlay[8];
	public static StaticAsset tutorialBox;
	public static StaticAsset[] levelDots = new StaticAsset[6];
	public static VText tutorialTextTop;
	public static VText tutorialTextBottom;
	public static Button tutorialGo;
	public static Button tutorialSkip;
	/**
	 * Per-letter random-walk offsets for the title jitter. tick keeps each of them within -5 to 5.
	 */
	public static int[] xOffsets = new int[5];
	public static int[] yOffsets = new int[5];
	/**
	 * Story world icons for checkpoints 2 to 7, in the same order as the level dots.
	 */
	public static Button[] worldButtons = new Button[6];
	/**
	 * Survival icons: six worlds, plus Out There at index 6. Index 6 stays null unless
	 * levelsLocked is 0 or less, so the loops that add these icons skip nulls.
	 */
	public static Button[] survivalButtons = new Button[7];
	/**
	 * Level selection screen open in Level mode, or null when none is open. tick builds a new one
	 * on the first frame after the icon finishes sliding, and LevelToMain clears it again.
	 */
	private static LevelSelectionScreen levelScreen = null;
	
	/**
	 * True from touch down to touch up while in Main. While it is set, tick applies drag movement
	 * instead of snapping back, and the title jitter pauses.
	 */
	public boolean touching;
	/**
	 * Fraction of finger movement passed on to the scroll: a 100-pixel drag moves the menu 95.
	 */
	private static final float TRACKING_SPEED = 0.95f;
	/**
	 * Finger x from the previous onMove or from onTouchDown, so each onMove measures only the
	 * movement since the last event.
	 */
	public float lastX;
	/**
	 * Set by swipes, edge taps, dot taps and the home button. While it is true, tick animates
	 * toward menuCheckpoints[currentPoint] and new swipes and drags are ignored. It clears once
	 * the target is reached.
	 */
	public boolean swiped;
	/**
	 * How far in y the selected world icon has been moved: from 0 up to 700 in Level mode, and
	 * back to 0 in LevelToMain.
	 */
	public int yOffset = 0;
	
	private boolean allowTouch = true;
	
	public float fadeInInstruction = 1.5f;
	public float jitterDelay = 0.0f; //initial jitter delay
	
	/**
	 * Prepares the menu for display; pt becomes currentPoint, the checkpoint that onLoadComplete
	 * centres the scene on. Nothing visible is built here. The method counts progress, queues
	 * sheets and sounds, and leaves the next step to the loader.
	 */
	public void loadMenu(int pt) {
		completedChallenges = 0;
		for (int i = 1; i <= 6; i++) 
			completedChallenges += ObjectiveManager.numObjectivesCompletedForWorld(i);
		
		// Example: 34 completed objectives give 7 - 3 - 1 = 3 locked, which opens City, Rural and
		// Desert but not Jungle or Beach.
		levelsLocked = survivalButtons.length - (completedChallenges / 10) - 1;
		
		ArrayList<String> sheets = new ArrayList<String>();
		
		// Each world storyboard is queued only once that world is unlocked, using the same
		// thresholds as the world buttons. City's storyboard therefore needs levelsLocked to be 5
		// or less, meaning at least 10 objectives.
		if (Game.configs.displayTrailerStoryboard) 
			sheets.add("storyboards/TrailerStoryboards.vgs");
		if (Game.configs.displaySuburbiaStoryboard) 
			sheets.add("storyboards/SuburbiaStoryboard.vgs");
		if (Game.configs.displayCityStoryboard && levelsLocked <= 5) 
			sheets.add("storyboards/CityStoryboard.vgs");
		if (Game.configs.displayRuralStoryboard && levelsLocked <= 4) 
			sheets.add("storyboards/RuralStoryboard.vgs");
		if (Game.configs.displayDesertStoryboard && levelsLocked <= 3) 
			sheets.add("storyboards/DesertStoryboard.vgs");
		if (Game.configs.displayJungleStoryboard && levelsLocked <= 2) 
			sheets.add("storyboards/JungleStoryboard.vgs");
		if (Game.configs.displayBeachStoryboard && levelsLocked <= 1) 
			sheets.add("storyboards/BeachStoryboard.vgs");
		
		// Sheets are created and queued here but cannot be used until loading finishes. The array
		// length equals the number of storyboards that passed the checks above, which may be zero.
		storyBoardsSheets = new VSpriteSheet[sheets.size()];
		for (int i = 0; i < storyBoardsSheets.length; i++) {
			storyBoardsSheets[i] = new VSpriteSheet(sheets.get(i));
			World.queueForLoad(storyBoardsSheets[i]);
		}
		
		// Menu sounds go into the Non-random group under the names the handlers play later, such
		// as Menu Tap, Menu Forward and Menu Failed.
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Appear v2.ogg", "Menu Appear", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Appear Back.ogg", "Menu Appear Back", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Tap v2.ogg", "Menu Tap", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Back.ogg", "Menu Back", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Forward.ogg", "Menu Forward", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Game Select.ogg", "Menu Game Select", false, -1f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/No Select.ogg", "Menu Failed", false, -1f, 1);
		
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Challenge Complete v1.ogg", "Challenge Show", false, 0f, 2);
		Game.audioManager.player.loadAudioFileIntoGroup("Challenge", "sfx/common/Achievement Unlocked v1.ogg", "Achievement Unlock", false, 0f, 2);
		// The menu theme is only prepared here; onLoadComplete starts playing it.
		Game.audioManager.player.prepareBackgroundMusic("music/Menu Theme Short.ogg");
		
		menuAssets = new VSpriteSheet("menus/MainMenu.vgs");
		optionsAssets = new VSpriteSheet("menus/Options.vgs");
		hats = new VSpriteSheet("menus/MenuHats.vgs");
		menuBirds = new VAnimations("menus/MenuBirds.vgs");
		tutorial = new VSpriteSheet("menus/Tutorial Box.vgs");
		hatAnimations = new VAnimations("hats/Hats.vgs");
		tutorialPanelAssets = new VSpriteSheet("menus/Tutorial.vgs");
		
		// onLoadComplete takes its sprites from these sheets, so all of them are queued to load
		// before it runs.
		World.queueForLoad(menuAssets);
		World.queueForLoad(optionsAssets);
		World.queueForLoad(menuBirds);
		World.queueForLoad(hats);
		World.queueForLoad(tutorial);
		World.queueForLoad(hatAnimations);
		World.queueForLoad(tutorialPanelAssets);
		
		// With the state set to Loading and this menu registered as the load callback,
		// onLoadComplete runs after loading rather than from here, and it sets the state back to
		// Running.
		Game.currentWorld = "Menu";
		Game.currentState = Game.GameState.Loading;
		World.callbackOnLoad = this;
		currentPoint = pt;
	}
	/**
	 * The drawing and instance methods are empty because the menu draws nothing itself. tick's
	 * scroll loops call moveBy on every world object, this menu included, and these no-ops keep it
	 * out of the movement.
	 */
	public void render() { }
	public void setPosition(int instanceNum, float x, float y, float z) { }
	public void moveBy(int instanceNum, float x, float y, float z) { }
	public void setWidths(int instanceNum, float w, float h) { }
	public void addInstance(float x, float y, float z) { }
	public void removeInstance(int instanceNum) { }
	public void setRotation(int instanceNum, float rot) { }
	public void setAlpha(int instanceNum, float a) { }
	public void setVelocity(int instanceNum, float vx, float vy) { }
	/**
	 * Runs once per frame with delta in seconds. It copies currentPoint into curPoint once and
	 * works from that copy for the whole frame.
	 */
	public void tick(float delta) {
		int curPoint = currentPoint;
		switch (currentMode) {
		case Level:
			// Moves the selected icon's y by up to 80 per frame until the total reaches 700: eight
			// steps of 80 and a final step of 60, nine frames in all. Over that slide the clouds
			// lose 0.025 alpha per frame, 0.225 in total.
			if (yOffset < 700) {
				int moveAmount = Math.min(80, 700 - yOffset);
				// worldButtons[0] sits at checkpoint 2, so curPoint - 2 picks the icon of the
				// world currently on screen.
				this.worldButtons[curPoint - 2].moveBy(0, 0, moveAmount, 0);
				for (int i = 0; i < this.clouds.locations.length; i++) {
					this.clouds.setAlpha(i, this.clouds.alphas[i] - 0.025f);
				}
				yOffset += moveAmount;
			} else {
				// On the first frame after the slide finishes, this hides the Main widgets and
				// builds the level selection screen for the current world. Later frames only wait
				// for that screen to report closed.
				if (levelScreen == null) {
					starCount.removeFromWorld = true;
					Button openButton = optionsMenu.openButton;
					homeButton.visible = false;
					openButton.visible = false;
					for (int i = 0; i < levelDots.length; i++) 
						levelDots[i].visible = false;
					// Each branch passes the world's name, its number from 1 to 6, and five
					// colours. For checkpoints 3 to 7, the fourth colour matches that world's
					// background colour in onLoadComplete.
					if (curPoint == 2) {
						levelScreen = new LevelSelectionScreen("suburbia", 1, new VCoord(0.18f, 0.41f, 0.39f), new VCoord(0.85f, 0.81f, 0.76f), new VCoord(1, 1, 1), new VCoord(0.42f, 0.77f, 0.67f), new VCoord(0.18f, 0.41f, 0.39f), menuAssets, null);
					} else if (curPoint == 3) {
						levelScreen = new LevelSelectionScreen("city", 2, new VCoord(0.08f, 0.25f, 0.31f), new VCoord(0.90f, 0.85f, 0.81f), new VCoord(1, 1, 1), new VCoord(0.35f, 0.51f, 0.56f), new VCoord(0.08f, 0.25f, 0.31f), menuAssets, null);
					} else if (curPoint == 4) {
						levelScreen = new LevelSelectionScreen("farm", 3, new VCoord(0.16f, 0.12f, 0.11f), new VCoord(1, 1, 1), new VCoord(1, 1, 1), new VCoord(0.65f, 0.62f, 0.57f), new VCoord(0.5f, 0, 0), menuAssets, null);
					} else if (curPoint == 5) {
						levelScreen = new LevelSelectionScreen("desert", 4, new VCoord(0.35f, 0, 0), new VCoord(0.95f, 0.73f, 0.53f), new VCoord(0.85f, 0.81f, 0.77f), new VCoord(0.85f, 0.5f, 0.34f), new VCoord(0.5f, 0, 0), menuAssets, null);
					} else if (curPoint == 6) {
						levelScreen = new LevelSelectionScreen("jungle", 5, new VCoord(0.2f, 0.24f, 0.17f), new VCoord(0.67f, 0.78f, 0.57f), new VCoord(0.85f, 0.81f, 0.77f), new VCoord(0.38f, 0.54f, 0.23f), new VCoord(0.17f, 0.24f, 0.10f), menuAssets, null);
					} else if (curPoint == 7)  {
						levelScreen = new LevelSelectionScreen("beach", 6, new VCoord(0.06f, 0.37f, 0.65f), new VCoord(0.88f, 0.87f, 0.77f), new VCoord(0.85f, 0.81f, 0.77f), new VCoord(0.74f, 0.72f, 0.65f), new VCoord(0.06f, 0.37f, 0.65f), menuAssets, null);
					}
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear", 0.18f, 0);
					World.addToWorld(levelScreen);
				} else {
					// When the screen reports closed, the mode switches and the slide back begins
					// on the next frame.
					if (levelScreen.closed) {
						currentMode = Mode.LevelToMain;
						Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear Back", 0.085f, 0);
					}
				}
			}
			break;
		case LevelToMain:
			// Mirror of the Level slide: the icon's y moves back by up to 80 per frame until
			// yOffset is 0, and cloud alpha rises 0.025 per frame, capped at 1.
			if (yOffset > 0) {
				int moveAmount = Math.max(-80, -yOffset);
				this.worldButtons[curPoint - 2].moveBy(0, 0, moveAmount, 0);
				for (int i = 0; i < this.clouds.locations.length; i++) {
					this.clouds.setAlpha(i, Math.min(1f, this.clouds.alphas[i] + 0.025f));
				}
				yOffset += moveAmount;
			} else {
				// Once the icon is back in place, the widgets hidden on entering Level reappear.
				// starCount is added again because it was flagged for removal. levelScreen is
				// cleared so that the next entry into Level builds a fresh screen.
				currentMode = Mode.Main;
				World.addToWorld(starCount);
				Button openButton = optionsMenu.openButton;
				homeButton.visible = true;
				openButton.visible = true;
				for (int i = 0; i < levelDots.length; i++) 
					levelDots[i].visible = true;
				levelScreen = null;
			}
			break;
		case Main:
			// Counts down the box shown by a locked press. At zero its three parts are flagged for
			// removal and visible is cleared, which lets the next locked press add them to the
			// world again.
			if (this.starTimer > 0) {
				this.starTimer -= delta;
				if (this.starTimer <= 0) {
					this.starInBox.removeFromWorld = true;
					starsRemaining.removeFromWorld = true;
					starCountBox.removeFromWorld = true;
					starCountBox.visible = false;
				}
			}
			
			// Dots are shown only from the first world checkpoint, 2030, onward. The first dot's
			// visibility is used as the test, so the loops run only when the state changes.
			if (currentPosition >= 2030 && !levelDots[0].visible) {
				for (int i = 0; i < levelDots.length; i++)
					levelDots[i].visible = true;
			} else if (currentPosition < 2030 && levelDots[0].visible) {
				for (int i = 0; i < levelDots.length; i++)
					levelDots[i].visible = false;
			}
			
			// The title jitter runs only when settled at x 640 with no finger down. Every 0.07 s
			// each letter takes a random step of ±1 in x and in y, clamped to ±5 around fixed
			// screen positions. These are the positions onLoadComplete uses when the menu starts
			// at checkpoint 1.
			if (!touching && currentPosition == menuCheckpoints[1]) {
				if (jitterDelay < 0f) {
					for (int i = 0; i < xOffsets.length; i++) {
						// Math.random() * 2 cast to int is 0 or 1 with equal odds, which selects
						// -1 or +1.
						xOffsets[i] += ((int)(Math.random() * 2) == 0) ? -1 : 1;
						if (xOffsets[i] < -5) xOffsets[i] = -5;
						else if (xOffsets[i] > 5) xOffsets[i] = 5;
					}

					for (int i = 0; i < yOffsets.length; i++) {
						yOffsets[i] += ((int)(Math.random() * 2) == 0) ? -1 : 1;
						if (yOffsets[i] < -5) yOffsets[i] = -5;
						else if (yOffsets[i] > 5) yOffsets[i] = 5;
					}

					letters[0].setPosition(0, xOffsets[0] + 428, yOffsets[0] + 450, 1f);
					letters[1].setPosition(0, xOffsets[1] + 545, yOffsets[1] + 460, 1f);
					letters[2].setPosition(0, xOffsets[2] + 675, yOffsets[2] + 440, 1f);
					letters[3].setPosition(0, xOffsets[3] + 767, yOffsets[3] + 455, 1f);
					letters[4].setPosition(0, xOffsets[4] + 860, yOffsets[4] + 445, 1f);
					jitterDelay = 0.07f;
				} else {
					jitterDelay -= delta;
				}
			}
			
			// Animated scroll after a swipe, tap or home press. Each frame moves at most
			// scrollSpeed toward menuCheckpoints[curPoint]. Screen-fixed objects (overlays, white
			// buffer, home button, dots) stay put. Clouds move a tenth of the distance in the
			// opposite direction.
			if (swiped) { // scroll smoothly
				// Target to the left. distance is positive and at most scrollSpeed, so content
				// moves right. The fade fraction is measured from the checkpoint above the target:
				// moving from 3420 to 2030, it starts at 0 and reaches 1 on arrival.
				if (currentPosition > menuCheckpoints[curPoint] && curPoint < menuCheckpoints.length) {
					float distance = Math.min(scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					for (int j = 0; j < World.worldContents.size(); j++) {
						GameObject go = World.worldContents.get(j);
						for (int k = 0; k < go.locations.length; k++) {
							if (go == clouds) {
								go.moveBy(k, -(0.1f * distance), 0, 0);
							} else if (go != currentOverlay && go != nextOverlay && go != whiteBuffer &&
										go != homeButton && go != levelDots[0] && go != levelDots[1] && go != levelDots[2] && 
										go != levelDots[3] && go != levelDots[4] && go != levelDots[5]){
								go.moveBy(k, distance, 0, 0);
							}
						}
					}
					float alpha = (menuCheckpoints[curPoint + 1] - currentPosition) / (menuCheckpoints[curPoint + 1] - menuCheckpoints[curPoint]);
					currentOverlay.setAlpha(0, alpha);
					nextOverlay.setAlpha(0, 1f - alpha);
					currentPosition -= distance;
				} else if (currentPosition < menuCheckpoints[curPoint] && curPoint > 0) {
					float distance = Math.max(-scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					for (int j = 0; j < World.worldContents.size(); j++) {
						GameObject go = World.worldContents.get(j);
						for (int k = 0; k < go.locations.length; k++) {
							if (go == clouds) {
								go.moveBy(k, -(0.1f * distance), 0, 0);
							} else if (go != currentOverlay && go != nextOverlay && go != whiteBuffer &&
										go != homeButton && go != levelDots[0] && go != levelDots[1] && go != levelDots[2] && 
										go != levelDots[3] && go != levelDots[4] && go != levelDots[5]){
								go.moveBy(k, distance, 0, 0);
							}
						}
					}
					float alpha = (menuCheckpoints[curPoint - 1] - currentPosition) / (menuCheckpoints[curPoint - 1] - menuCheckpoints[curPoint]);
					currentOverlay.setAlpha(0, alpha);
					nextOverlay.setAlpha(0, 1f - alpha);
					currentPosition -= distance;
					// Arriving at the first world from the left starts the trailer storyboard when
					// that option is on. Only this animated, rightward branch performs the check.
					if (currentPosition == menuCheckpoints[2]) {
						if (Game.configs.displayTrailerStoryboard) {
							VSpriteSheet trailerAssets = null;
							for (int i = 0; i < storyBoardsSheets.length; i++) {
								if (storyBoardsSheets[i].sheetName.equals("Trailer")) {
									trailerAssets = storyBoardsSheets[i];
									break;
								}
							}
							World.addToWorld(new Storyboard(trailerAssets, Storyboard.StoryboardPanel.Trailer, null));
						}
					}
				} else {
					// Target reached. The fade fraction is computed before each step, so it lags
					// the position by one frame; the overlays are set to their end values here.
					// Clearing swiped re-enables swipes and drags.
					currentOverlay.setAlpha(0, 1f);
					nextOverlay.setAlpha(0, 0f);
					swiped = false;
				}
			} else if (touching) {
				// Applies the amount stored by the last onMove, then clears it, so a finger held
				// still moves nothing. Content moves opposite to the amount, and clouds move a
				// tenth as far in the other direction.
				if (moveAmount != 0) {
					float moveBy = moveAmount;
					for (int j = 0; j < World.worldContents.size(); j++) {
						GameObject go = World.worldContents.get(j);
						for (int k = 0; k < go.locations.length; k++) {
							if (go == clouds) {
								go.moveBy(k, 0.1f * moveBy, 0, 0);
							} else if (go != currentOverlay && go != nextOverlay && go != whiteBuffer &&
										go != homeButton && go != levelDots[0] && go != levelDots[1] && go != levelDots[2] && 
										go != levelDots[3] && go != levelDots[4] && go != levelDots[5]) {
								go.moveBy(k, -moveBy, 0, 0);
							}
						}
					}
					// moveDirection 1 means dragging toward the previous checkpoint, so the
					// fraction is measured from that one. -1 means toward the next checkpoint, so
					// it is measured from that one instead.
					if (moveDirection == 1) {
						float alpha = (menuCheckpoints[curPoint - 1] - currentPosition) / (menuCheckpoints[curPoint - 1] - menuCheckpoints[curPoint]);
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
					} else {
						float alpha = (menuCheckpoints[curPoint + 1] - currentPosition) / (menuCheckpoints[curPoint + 1] - menuCheckpoints[curPoint]);
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
					}
					currentPosition += moveBy;
					moveAmount = 0;
				}
			} else if (currentPosition != menuCheckpoints[curPoint]) {
				moveDirection = currentPosition < this.menuCheckpoints[curPoint] ? 1 : -1;
							
				float distance;
				if (moveDirection == 1) {
					// Below this checkpoint the fade is measured against the previous one; checkpoint
					// 0 has none, so there it is measured against the next one.
					if (curPoint > 0) {
						float alpha = ((menuCheckpoints[curPoint - 1] - currentPosition) / (menuCheckpoints[curPoint - 1] - menuCheckpoints[curPoint]));
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
						distance = Math.max(-scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					} else {
						float alpha = ((menuCheckpoints[curPoint + 1] - currentPosition) / (menuCheckpoints[curPoint + 1] - menuCheckpoints[curPoint]));
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
						distance = Math.max(-scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					} 
				} else {
					// Above this checkpoint the fade is measured against the next one; the last
					// checkpoint has none, so there it is measured against the previous one.
					if (curPoint < menuCheckpoints.length - 1) {
						float alpha = ((menuCheckpoints[curPoint + 1] - currentPosition) / (menuCheckpoints[curPoint + 1] - menuCheckpoints[curPoint]));
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
						distance = Math.min(scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					} else {
						float alpha = ((menuCheckpoints[curPoint - 1] - currentPosition) / (menuCheckpoints[curPoint - 1] - menuCheckpoints[curPoint]));
						currentOverlay.setAlpha(0, alpha);
						nextOverlay.setAlpha(0, 1f - alpha);
						distance = Math.min(scrollSpeed, currentPosition - menuCheckpoints[curPoint]);
					}
				}
				
				// Uses the same movement rule as the other branches: clouds move a tenth of the
				// distance the other way, and the screen-fixed layers, home button and dots stay
				// in place.
				for (int j = 0; j < World.worldContents.size(); j++) {
					GameObject go = World.worldContents.get(j);
					for (int k = 0; k < go.locations.length; k++) {
						if (go == clouds) {
							go.moveBy(k, -(0.1f * distance), 0, 0);
						} else if (go != currentOverlay && go != nextOverlay && go != whiteBuffer &&
									go != homeButton && go != levelDots[0] && go != levelDots[1] && go != levelDots[2] && 
									go != levelDots[3] && go != levelDots[4] && go != levelDots[5]) {
							go.moveBy(k, distance, 0, 0);
						}
					}
				}
				currentPosition -= distance;
			}
			
			// The title fade-in advances only in Main. When it ends, the letters are set to
			// exactly 1 and both arrows are shown. The second branch runs once, because after it
			// the first letter's alpha is 1.
			if (fadeInTitle > 0f) {
				for (int i = 0; i < letters.length; i++) {
					letters[i].alphas[0] = 1.0f - (fadeInTitle / 1.5f);
				}
				fadeInTitle -= delta;
			} else if (letters[0].alphas[0] != 1f) {
				for (int i = 0; i < letters.length; i++) {
					letters[i].alphas[0] = 1f;
				}
				survivalArrow.visible = true;
				storyArrow.visible = true;
			}
			break;
		default:
			break;
		}
	}
	public void reset() { }
	/**
	 * Releases the sheets and animations loaded by loadMenu, including every storyboard sheet.
	 */
	public void destroy() {
		menuAssets.destroy();
		for (int i = 0; i < storyBoardsSheets.length; i++) {
			storyBoardsSheets[i].destroy();
		}
		hats.destroy();
		tutorial.destroy();
		optionsAssets.destroy();
		menuBirds.destroy();
		tutorial.destroy();
		hatAnimations.destroy();
		tutorialPanelAssets.destroy();
	}
	/**
	 * Moves one checkpoint to the left. Returns false when touch is disabled or the options menu
	 * is open, and true otherwise, even when no move happens. Only flags and colours change here;
	 * tick does the scrolling.
	 */
	public boolean onSwipeRight(float x, float y) {
		boolean val = true;
		if (!allowTouch || optionsMenu.isOpen()) {
			val = false;
		} else if (currentMode == Mode.Main) {
			if (currentPoint > 0 && !swiped) {
				scrollSpeed = 90f;
				// Dims the dot of the checkpoint being left. Checkpoints 0 and 1 have no dot.
				if (currentPoint > 1) {
					levelDots[currentPoint - 2].color.z = 0.3f;
					levelDots[currentPoint - 2].color.y = 0.3f;
					levelDots[currentPoint - 2].color.x = 0.3f;
				}
				// Cross-fade hand-off: nextOverlay takes the colour now shown and currentOverlay's
				// alpha, and currentOverlay takes the new background colour with nextOverlay's old
				// alpha. At rest those alphas are 1 and 0, so the old colour starts fully shown
				// and tick fades in the new one.
				nextOverlay.color[0] = currentOverlay.color[0];
				nextOverlay.color[1] = currentOverlay.color[1];
				nextOverlay.color[2] = currentOverlay.color[2];
				float temp = nextOverlay.alpha;
				nextOverlay.alpha = currentOverlay.alpha;
				currentPoint--;
				currentOverlay.color[0] = backgrounds[currentPoint].color[0]; 
				currentOverlay.color[1] = backgrounds[currentPoint].color[1]; 
				currentOverlay.color[2] = backgrounds[currentPoint].color[2]; 
				currentOverlay.alpha = temp;
				swiped = true;
				moveAmount = 0;
				if (currentPoint > 1) {
					levelDots[currentPoint - 2].color.z = 0.8f;
					levelDots[currentPoint - 2].color.y = 0.8f;
					levelDots[currentPoint - 2].color.x = 0.8f;
				}
				// The home button is hidden only on the title screen.
				if (currentPoint == 1)
					homeButton.visible = false;
				else
					homeButton.visible = true;
			}
		}
		return val;
	}
	/**
	 * Mirror of onSwipeRight. It moves one checkpoint to the right and stops at the last world.
	 */
	public boolean onSwipeLeft(float x, float y) {
		boolean val = true;
		if (!allowTouch || optionsMenu.isOpen()) {
			val = false;
		} else if (currentMode == Mode.Main) {
			if (currentPoint < menuCheckpoints.length - 1 && !swiped) {
				scrollSpeed = 90f;
				if (currentPoint > 1) {
					levelDots[currentPoint - 2].color.z = 0.3f;
					levelDots[currentPoint - 2].color.y = 0.3f;
					levelDots[currentPoint - 2].color.x = 0.3f;
				}
				nextOverlay.color[0] = currentOverlay.color[0];
				nextOverlay.color[1] = currentOverlay.color[1];
				nextOverlay.color[2] = currentOverlay.color[2];
				float temp = nextOverlay.alpha;
				nextOverlay.alpha = currentOverlay.alpha;
				currentPoint++;
				currentOverlay.color[0] = backgrounds[currentPoint].color[0]; 
				currentOverlay.color[1] = backgrounds[currentPoint].color[1]; 
				currentOverlay.color[2] = backgrounds[currentPoint].color[2]; 
				currentOverlay.alpha = temp;
				swiped = true;
				moveAmount = 0;
				if (currentPoint > 1) {
					levelDots[currentPoint - 2].color.z = 0.8f;
					levelDots[currentPoint - 2].color.y = 0.8f;
					levelDots[currentPoint - 2].color.x = 0.8f;
				}
				if (currentPoint == 1)
					homeButton.visible = false;
				else
					homeButton.visible = true;
			}
		}
		return val;
	}
	public boolean onSwipeTop(float x, float y) { return false; }
	/**
	 * Taps act as buttons. The left and right 175/1280 of the screen behave as swipes, and taps in
	 * the top 75 rows of the 720-high menu space jump to a level dot. Always returns false.
	 */
	public boolean onTap(float x, float y) {
		if (allowTouch) {
			// Screen y is scaled to a 720-high menu space; for example, y 150 on a 1440-high
			// screen becomes 75.
			float menuY = y * (720f / World.screenHeight);
			if (x < 175f * (World.screenWidth / 1280f)) { 
				onSwipeRight(x, menuY);
			} else if (x > (World.screenWidth - 175f * (World.screenWidth / 1280f))) { 
				onSwipeLeft(x, menuY);
			} else if (menuY < 75) {
				// menuX is scaled to 1280 wide, then shifted by World.offset in opposite
				// directions on each side of centre. x 0 gains the full offset, 640 is unchanged,
				// and 1280 loses the full offset.
				float menuX = x * (1280f / World.screenWidth);			
				menuX = (menuX < 640f) ? menuX + (World.offset * (1f - (menuX / 640f))) : menuX - (World.offset * ((menuX / 640f) - 1f));
				for (int i = 0; i < levelDots.length; i++) {
					// Dots sit 150 apart at x 250 to 1000, and a tap within 100 of a dot's x
					// selects it. A hidden dot, an open options menu or a mode other than Main
					// skips that dot.
					if (Math.abs(menuX - levelDots[i].locations[0].x) < 100f) {
						if (optionsMenu.isOpen() || currentMode != Mode.Main || !levelDots[i].visible) continue;
						Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
						nextOverlay.color[0] = currentOverlay.color[0];
						nextOverlay.color[1] = currentOverlay.color[1];
						nextOverlay.color[2] = currentOverlay.color[2];
						float temp = nextOverlay.alpha;
						nextOverlay.alpha = currentOverlay.alpha;
						if (currentPoint > 1) {
							levelDots[currentPoint - 2].color.z = 0.3f;
							levelDots[currentPoint - 2].color.y = 0.3f;
							levelDots[currentPoint - 2].color.x = 0.3f;
						}
						// Jump speed scales with distance: 90 per frame for one or two dots, 135
						// for three, 180 for four and 225 for five. Long jumps therefore take
						// fewer frames per checkpoint than short ones.
						scrollSpeed = 90f * Math.max(Math.abs(currentPoint - (i + 2)) * 0.5f, 1f);
						currentPoint = i + 2;
						levelDots[currentPoint - 2].color.z = 0.8f;
						levelDots[currentPoint - 2].color.y = 0.8f;
						levelDots[currentPoint - 2].color.x = 0.8f;
						currentOverlay.color[0] = backgrounds[currentPoint].color[0]; 
						currentOverlay.color[1] = backgrounds[currentPoint].color[1]; 
						currentOverlay.color[2] = backgrounds[currentPoint].color[2]; 
						currentOverlay.alpha = temp;
						swiped = true;
						moveAmount = 0;
					}
				}
			}
		}
		
		return false; 
	}
	public boolean onSwipeBottom(float x, float y) { return false; }
	/**
	 * Starts a drag, in Main only. The clouds stop while the finger is down, lastX seeds the first
	 * delta in onMove, and the current dot is highlighted. Returns false.
	 */
	public boolean onTouchDown(float x, float y) {
		if (this.allowTouch && !optionsMenu.isOpen() && currentMode == Mode.Main) {
			for (int i = 0; i < clouds.velocities.length; i++) {
				clouds.setVelocity(i, 0f, 0f);
			}
			lastX = x;
			touching = true;
			if (this.currentPoint > 1) {
				levelDots[currentPoint - 2].color.z = 0.8f;
				levelDots[currentPoint - 2].color.y = 0.8f;
				levelDots[currentPoint - 2].color.x = 0.8f;
			}
		}
		return false; 
	}
	/**
	 * Ends a drag. In Main the clouds get their starting x speeds back, and touching is cleared in
	 * any mode so tick's snap-back takes over. Returns false.
	 */
	public boolean onTouchUp(float startX, float startY, float endX, float endY) {
		
		if (allowTouch && !optionsMenu.isOpen()) {
			if (currentMode == Mode.Main) {
				for (int i = 0; i < clouds.velocities.length; i++) {
					clouds.velocities[i].x = initialCloudVelocities[i];
				}
			}
			touching = false;
			if (this.currentPoint > 1) {
				levelDots[currentPoint - 2].color.z = 0.8f;
				levelDots[currentPoint - 2].color.y = 0.8f;
				levelDots[currentPoint - 2].color.x = 0.8f;
			}
		}
		return false; 
	}
	/**
	 * Turns finger movement into moveAmount for tick. Returns false when input is blocked or the
	 * drag would go past the first or last checkpoint, and true otherwise, including during Level
	 * modes or an animated scroll.
	 */
	public boolean onMove(float startX, float startY, float currentX, float currentY) {
		boolean val = false;
		if (allowTouch && !optionsMenu.isOpen()) {
			if (currentMode == Mode.Main && !swiped) {
				// No dragging right at index 0 or left at the last index, since there is no
				// neighbour to fade toward.
				if ((currentPoint <= 0 && currentX >= startX) || (currentPoint >= menuCheckpoints.length - 1 && currentX <= startX)) {
					return val;
				}
				// A finger moving left gives a positive amount, which scrolls toward the next
				// checkpoint; for example, lastX 500 and currentX 400 give 95.
				moveAmount = (lastX - currentX) * TRACKING_SPEED;
				// The direction comes from the whole gesture (startX) rather than the last step.
				// The amount is capped so currentPosition stops at that neighbour; at 640 heading
				// toward 2030, the most it can move is 1390.
				if (startX > currentX) {
					nextOverlay.color[0] = backgrounds[currentPoint + 1].color[0];
					nextOverlay.color[1] = backgrounds[currentPoint + 1].color[1];
					nextOverlay.color[2] = backgrounds[currentPoint + 1].color[2];
					moveAmount = Math.min(menuCheckpoints[currentPoint + 1] - currentPosition, moveAmount);
					moveDirection = -1;
				} else {
					nextOverlay.color[0] = backgrounds[currentPoint - 1].color[0];
					nextOverlay.color[1] = backgrounds[currentPoint - 1].color[1];
					nextOverlay.color[2] = backgrounds[currentPoint - 1].color[2];
					moveAmount = Math.max(menuCheckpoints[currentPoint - 1] - currentPosition, moveAmount);
					moveDirection = 1;
				}
				lastX = currentX;
			}
			val = true;
		}
		return val;
	}
	/**
	 * Calls rebuild on every sheet and animation that loadMenu loads, and on whichever of the
	 * three Game characters exist.
	 */
	public void rebuild() { 
		menuAssets.rebuild();
		for (int i = 0; i < storyBoardsSheets.length; i++) {
			storyBoardsSheets[i].rebuild();
		}
		hats.rebuild();
		tutorial.rebuild();
		optionsAssets.rebuild();
		menuBirds.rebuild();
		tutorial.rebuild();
		hatAnimations.rebuild();
		tutorialPanelAssets.rebuild();
		if (Game.lankyLarry != null) Game.lankyLarry.rebuild();
		if (Game.grumpyGus != null) Game.grumpyGus.rebuild();
		if (Game.regularRob != null) Game.regularRob.rebuild();
	}	
	/**
	 * Marks each menu sheet and animation as destroyed with textureID -1, without calling destroy
	 * on them, and passes closing on to whichever of the three Game characters exist.
	 */
	public void closing() {
		menuAssets.destroyed = true;
		menuAssets.textureID = -1;
		for (int i = 0; i < storyBoardsSheets.length; i++) {
			storyBoardsSheets[i].destroyed = true;
			storyBoardsSheets[i].textureID = -1;
		}
		hats.destroyed = true;
		hats.textureID = -1;
		tutorial.destroyed = true;
		tutorial.textureID = -1;
		optionsAssets.destroyed = true;
		optionsAssets.textureID = -1;
		menuBirds.destroyed = true;
		menuBirds.textureID = -1;
		tutorial.destroyed = true;
		tutorial.textureID = -1;
		hatAnimations.destroyed = true;
		hatAnimations.textureID = -1;
		tutorialPanelAssets.destroyed = true;
		tutorialPanelAssets.textureID = -1;
		if (Game.lankyLarry != null) Game.lankyLarry.closing();
		if (Game.grumpyGus != null) Game.grumpyGus.closing();
		if (Game.regularRob != null) Game.regularRob.closing();
	}
	
	/**
	 * Runs after the queued assets have loaded. It builds the scene around currentPoint, registers
	 * input listeners, starts the music and sets the game Running. Every menu-space x below is
	 * shifted by menuCheckpoints[currentPoint] - 640 so that the chosen screen is centred.
	 */
	public void onLoadComplete() {
		// Background colours per checkpoint, all on layer 7; Suburbia at index 2 reuses the title
		// colour. The two overlays start on the current checkpoint's colour with alphas 1 and 0.
		backgrounds[0] = new Overlay(640f, 360f, 1280f, 720f, 0.21f, 0.3f, 0.38f, 1f, 7);
		backgrounds[1] = new Overlay(640f, 360f, 1280f, 720f, 0.09f, 0.63f, 0.57f, 1f, 7);
		backgrounds[2] = new Overlay(640f, 360f, 1280f, 720f, 0.09f, 0.63f, 0.57f, 1f, 7);
		backgrounds[3] = new Overlay(640f, 360f, 1280f, 720f, 0.35f, 0.51f, 0.56f, 1f, 7);
		backgrounds[4] = new Overlay(640f, 360f, 1280f, 720f, 0.65f, 0.62f, 0.57f, 1f, 7);
		backgrounds[5] = new Overlay(640f, 360f, 1280f, 720f, 0.85f, 0.50f, 0.34f, 1f, 7);
		backgrounds[6] = new Overlay(640f, 360f, 1280f, 720f, 0.38f, 0.54f, 0.23f, 1f, 7);
		backgrounds[7] = new Overlay(640f, 360f, 1280f, 720f, 0.74f, 0.72f, 0.65f, 1f, 7);
		currentOverlay = new Overlay(640f, 360f, 1280f, 720f, backgrounds[currentPoint].color[0], backgrounds[currentPoint].color[1], backgrounds[currentPoint].color[2], 1f, 7);
		nextOverlay = new Overlay(640f, 360f, 1280f, 720f, backgrounds[currentPoint].color[0], backgrounds[currentPoint].color[1], backgrounds[currentPoint].color[2], 0f, 7);
		// Faint white layer at alpha 0.1 on layer 6, excluded from scrolling like the overlays.
		whiteBuffer = new Overlay(640f, 360f, 1280f, 720f, 1.0f, 1.0f, 1.0f, 0.1f, 6);
		
		title = new StaticAsset(menuAssets.getSprite("circuit"));
		title.setPosition(0, 635f - (menuCheckpoints[currentPoint] - 640f), 600f, 1f);
		
		letters = new StaticAsset[5];
		// The letters start transparent; tick fades them in over 1.5 s.
		letters[0] = new StaticAsset(menuAssets.getSprite("P")); letters[0].setPosition(0, 428f - (menuCheckpoints[currentPoint] - 640f), 450f, 1f); letters[0].setAlpha(0, 0f);
		letters[1] = new StaticAsset(menuAssets.getSprite("A")); letters[1].setPosition(0, 545f - (menuCheckpoints[currentPoint] - 640f), 460f, 1f); letters[1].setAlpha(0, 0f);
		letters[2] = new StaticAsset(menuAssets.getSprite("N")); letters[2].setPosition(0, 675f - (menuCheckpoints[currentPoint] - 640f), 440f, 1f); letters[2].setAlpha(0, 0f);
		letters[3] = new StaticAsset(menuAssets.getSprite("I")); letters[3].setPosition(0, 767f - (menuCheckpoints[currentPoint] - 640f), 455f, 1f); letters[3].setAlpha(0, 0f);
		letters[4] = new StaticAsset(menuAssets.getSprite("C")); letters[4].setPosition(0, 860f - (menuCheckpoints[currentPoint] - 640f), 445f, 1f); letters[4].setAlpha(0, 0f);
		
		survivalBanner = new StaticAsset(menuAssets.getSprite("survival_title"));
		survivalBanner.setPosition(0, -760f - (menuCheckpoints[currentPoint] - 640f), 650f, 2f);
		rob = new StaticAsset(menuAssets.getSprite("Rob"));
		// Rob is given a negative width, as are the first wire instance and cloud instances 1 and
		// 3.
		rob.setPosition(0, 830f - (menuCheckpoints[currentPoint] - 640f), 245f + 2f, 3f);
		rob.setWidths(0, -rob.sprite.spriteWidth, rob.sprite.spriteHeight);
		larry = new StaticAsset(menuAssets.getSprite("Larry"));
		larry.setPosition(0, 610f - (menuCheckpoints[currentPoint] - 640f), 245f, 3f);
		gus = new StaticAsset(menuAssets.getSprite("Gus"));
		gus.setPosition(0, 385f - (menuCheckpoints[currentPoint] - 640f), 240f + 2f, 3f);
		wire = new StaticAsset(menuAssets.getSprite("Wire"));
		wire.setPosition(0, 991f - (menuCheckpoints[currentPoint] - 640f), 200f, 4f);
		wire.addInstance(295f - (menuCheckpoints[currentPoint] - 640f), 200f, 4f);
		wire.setWidths(1, 697f, wire.sprite.spriteHeight);
		wire.setWidths(0, -696f, wire.sprite.spriteHeight);
		survivalArrow = new StaticAsset(menuAssets.getSprite("survival"));
		// The survival arrow is shifted right by World.offset and the story arrow left by it, the
		// same sign rule onTap applies to taps on each side of centre.
		survivalArrow.setPosition(0, 110f - (menuCheckpoints[currentPoint] - 640f) + World.offset, 360f, 5f);
		storyArrow = new StaticAsset(menuAssets.getSprite("story"));
		storyArrow.setPosition(0, 1170f - (menuCheckpoints[currentPoint] - 640f) - World.offset, 360f, 5f);
		
		// Clouds are not shifted by the starting checkpoint. They drift at their own velocities
		// and move only a tenth of each scroll.
		clouds = new StaticAsset(menuAssets.getSprite("cloud"));
		clouds.setPosition(0, 300f, 580f, 7f);
		clouds.setVelocity(0, initialCloudVelocities[0], 0);
		clouds.setWidths(0, 250f, 100f);
		clouds.addInstance(120f, 330f, 7f);
		clouds.setWidths(1, -135f, 65f);
		clouds.setVelocity(1, initialCloudVelocities[1], 0);
		clouds.addInstance(340f, 80f, 7f);
		clouds.setWidths(2, 220f, 100f);
		clouds.setVelocity(2, initialCloudVelocities[2], 0);
		clouds.addInstance(880f, 170f, 7f);
		clouds.setWidths(3, -145f, 75f);
		clouds.setVelocity(3, initialCloudVelocities[3], 0);
		clouds.addInstance(1150f, 390f, 7f);
		clouds.setVelocity(4, initialCloudVelocities[4], 0);
		clouds.addInstance(980f, 650f, 7f);
		clouds.setWidths(5, 230f, 100f);
		clouds.setVelocity(5, initialCloudVelocities[5], 0);
		clouds.multiplyColor = 1.0f;
		clouds.color = new VCoord(0.9f, 0.9f, 0.9f);
		
		posts = new StaticAsset(menuAssets.getSprite("Post"));
		posts.setPosition(0, -55f - (menuCheckpoints[currentPoint] - 640f), 95f, 5f);
		posts.addInstance(1335f - (menuCheckpoints[currentPoint] - 640f), 95f, 5f);
		
		// Fixed at screen x 1230 and excluded from scrolling, with a minimum touch area of 80 in
		// each direction.
		homeButton = new Button(menuAssets.getSprite("home_button"));
		homeButton.setPosition(0, 1230f, 50f, 1f);
		homeButton.minTouchX = homeButton.minTouchY = 80;
		if (currentPoint == 1)
			homeButton.visible = false;
		homeButton.setPressedEvent(new VButtonEvent() {
			// Jumps to the title at 90 × max(currentPoint × 0.5, 1) per frame, which is 315 from
			// the last world. It uses the same overlay hand-off as the swipes, then dims every dot
			// because the title has none.
			public void buttonPressed() {
				if (optionsMenu.isOpen() || currentMode != Mode.Main) return;
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
				
				nextOverlay.color[0] = currentOverlay.color[0];
				nextOverlay.color[1] = currentOverlay.color[1];
				nextOverlay.color[2] = currentOverlay.color[2];
				float temp = nextOverlay.alpha;
				nextOverlay.alpha = currentOverlay.alpha;
				scrollSpeed = 90f * Math.max(currentPoint * 0.5f, 1f); currentPoint = 1;
				
				currentOverlay.color[0] = backgrounds[currentPoint].color[0]; 
				currentOverlay.color[1] = backgrounds[currentPoint].color[1]; 
				currentOverlay.color[2] = backgrounds[currentPoint].color[2]; 
				currentOverlay.alpha = temp;
				swiped = true;
				moveAmount = 0;
				homeButton.visible = false;
				for (int i = 0; i < levelDots.length; i++) {
					levelDots[i].color.z = 0.3f;
					levelDots[i].color.y = 0.3f;
					levelDots[i].color.x = 0.3f;
				}
			}
			public void buttonPushed() { }
		});
		// Suburbia is always open. As with every world button, a press does nothing unless the
		// menu has settled exactly on the current checkpoint.
		worldButtons[0] = new Button(menuAssets.getSprite("Suburbia_Icon"));
		worldButtons[0].setPosition(0, menuCheckpoints[2] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[0].setWidths(0, (int) (1.3f * worldButtons[0].sprite.spriteWidth), (int) (1.3f * worldButtons[0].sprite.spriteHeight));
		worldButtons[0].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
				// On first play this shows the tutorial prompt and narrows input to its two
				// buttons by removing the menu and this button from the listeners. tutorialGo adds
				// both back later.
				if (Game.configs.playTutorial) {
					World.addToWorld(tutorialBox);
					World.addToWorld(tutorialGo);
					World.addToWorld(tutorialSkip);
					World.addToWorld(tutorialTextTop);
					World.addToWorld(tutorialTextBottom);
					MainActivity.input.listeners.add(tutorialGo);
					MainActivity.input.listeners.add(tutorialSkip);
					MainActivity.input.listeners.remove(Game.mainMenu);
					MainActivity.input.listeners.remove(worldButtons[0]);
				} else {
					// Otherwise Level mode starts directly, or the trailer storyboard is shown
					// first when that option is on.
					if (Game.configs.displayTrailerStoryboard) {
						VSpriteSheet trailerAssets = null;
						for (int i = 0 ; i < storyBoardsSheets.length; i++) { 
							if (storyBoardsSheets[i].sheetName.equals("Trailer")) {
								trailerAssets = storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(trailerAssets, Storyboard.StoryboardPanel.Trailer, null));
					} else {
						currentMode = Mode.Level;
						Game.achievementManager.unlockAchievement(R.string.achievement_journey_begins);
					}
				}
			}
			public void buttonPushed() { }
		});
		// City is open when fewer than 6 levels are locked, i.e. from 10 objectives. A locked
		// press shows, for 2 s, how many more are needed, 10 - completedChallenges; for example, 7
		// when 3 are completed.
		worldButtons[1] = new Button(menuAssets.getSprite("City_Icon" + (levelsLocked >= 6 ? "_Lock" : "")));
		worldButtons[1].setPosition(0, menuCheckpoints[3] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[1].setWidths(0, (int) (1.3f * worldButtons[1].sprite.spriteWidth), (int) (1.3f * worldButtons[1].sprite.spriteHeight));
		worldButtons[1].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				if (levelsLocked < 6) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					currentMode = Mode.Level;
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 500, 250);
					starCountBox.setPosition(0, 640, 390, 1);
					starsRemaining.setDisplayString(String.valueOf(10 - completedChallenges));
					starsRemaining.setPosition(0, 610, 390, 1);
					starInBox.setPosition(0, 680, 390, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Rural is open below 5 locked levels. Its box shows 20 - completedChallenges; for
		// example, 5 when 15 are completed.
		worldButtons[2] = new Button(menuAssets.getSprite("Rural_Icon" + (levelsLocked >= 5 ? "_Lock" : "")));
		worldButtons[2].setPosition(0, menuCheckpoints[4] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[2].setWidths(0, (int) (1.3f * worldButtons[2].sprite.spriteWidth), (int) (1.3f * worldButtons[2].sprite.spriteHeight));
		worldButtons[2].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				if (levelsLocked < 5) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					currentMode = Mode.Level;
				} else { 
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 500, 250);
					starCountBox.setPosition(0, 640, 390, 1);
					starsRemaining.setDisplayString(String.valueOf(20 - completedChallenges));
					starsRemaining.setPosition(0, 610, 390, 1);
					starInBox.setPosition(0, 680, 390, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Desert is open below 4 locked levels, and its box shows 30 - completedChallenges.
		worldButtons[3] = new Button(menuAssets.getSprite("Desert_Icon" + (levelsLocked >= 4 ? "_Lock" : "")));
		worldButtons[3].setPosition(0, menuCheckpoints[5] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[3].setWidths(0, (int) (1.3f * worldButtons[3].sprite.spriteWidth), (int) (1.3f * worldButtons[3].sprite.spriteHeight));
		worldButtons[3].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				if (levelsLocked < 4) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					currentMode = Mode.Level;
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 500, 250);
					starCountBox.setPosition(0, 640, 390, 1);
					starsRemaining.setDisplayString(String.valueOf(30 - completedChallenges));
					starsRemaining.setPosition(0, 610, 390, 1);
					starInBox.setPosition(0, 680, 390, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Jungle is open below 3 locked levels, and its box shows 40 - completedChallenges.
		worldButtons[4] = new Button(menuAssets.getSprite("Jungle_Icon" + (levelsLocked >= 3 ? "_Lock" : "")));
		worldButtons[4].setPosition(0, menuCheckpoints[6] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[4].setWidths(0, (int) (1.3f * worldButtons[4].sprite.spriteWidth), (int) (1.3f * worldButtons[4].sprite.spriteHeight));
		worldButtons[4].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				if (levelsLocked < 3) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					currentMode = Mode.Level;
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 500, 250);
					starCountBox.setPosition(0, 640, 390, 1);
					starsRemaining.setDisplayString(String.valueOf(40 - completedChallenges));
					starsRemaining.setPosition(0, 610, 390, 1);
					starInBox.setPosition(0, 680, 390, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Beach is open below 2 locked levels, and its box shows 50 - completedChallenges.
		worldButtons[5] = new Button(menuAssets.getSprite("Beach_Icon" + (levelsLocked >= 2 ? "_Lock" : "")));
		worldButtons[5].setPosition(0, menuCheckpoints[7] - (menuCheckpoints[currentPoint] - 640f), 380f, 3f);
		worldButtons[5].setWidths(0, (int) (1.3f * worldButtons[5].sprite.spriteWidth), (int) (1.3f * worldButtons[5].sprite.spriteHeight));
		worldButtons[5].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (currentPosition != menuCheckpoints[currentPoint]) return;
				if (optionsMenu.isOpen()) return;
				if (levelsLocked < 2) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					currentMode = Mode.Level;
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 500, 250);
					starCountBox.setPosition(0, 640, 390, 1);
					starsRemaining.setDisplayString(String.valueOf(50 - completedChallenges));
					starsRemaining.setPosition(0, 610, 390, 1);
					starInBox.setPosition(0, 680, 390, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		
		// Survival icons are drawn at 0.45 scale and follow the same lock rules as the world
		// icons, except Suburbia, which needs one completed objective.
		survivalButtons[0] = new Button(menuAssets.getSprite("Suburbia_Icon" + (completedChallenges < 1 ? "_Lock" : "")));
		survivalButtons[0].setWidths(0, (int) (.45f * survivalButtons[0].sprite.spriteWidth), (int) (.45f * survivalButtons[0].sprite.spriteHeight));
		survivalButtons[1] = new Button(menuAssets.getSprite("City_Icon" + (levelsLocked >= 6 ? "_Lock" : "")));
		survivalButtons[1].setWidths(0, (int) (.45f * survivalButtons[1].sprite.spriteWidth), (int) (.45f * survivalButtons[1].sprite.spriteHeight));
		survivalButtons[2] = new Button(menuAssets.getSprite("Rural_Icon" + (levelsLocked >= 5 ? "_Lock" : "")));
		survivalButtons[2].setWidths(0, (int) (.45f * survivalButtons[2].sprite.spriteWidth), (int) (.45f * survivalButtons[2].sprite.spriteHeight));
		survivalButtons[3] = new Button(menuAssets.getSprite("Desert_Icon" + (levelsLocked >= 4 ? "_Lock" : "")));
		survivalButtons[3].setWidths(0, (int) (.45f * survivalButtons[3].sprite.spriteWidth), (int) (.45f * survivalButtons[3].sprite.spriteHeight));
		survivalButtons[4] = new Button(menuAssets.getSprite("Jungle_Icon" + (levelsLocked >= 3 ? "_Lock" : "")));
		survivalButtons[4].setWidths(0, (int) (.45f * survivalButtons[4].sprite.spriteWidth), (int) (.45f * survivalButtons[4].sprite.spriteHeight));
		survivalButtons[5] = new Button(menuAssets.getSprite("Beach_Icon" + (levelsLocked >= 2 ? "_Lock" : "")));
		survivalButtons[5].setWidths(0, (int) (.45f * survivalButtons[5].sprite.spriteWidth), (int) (.45f * survivalButtons[5].sprite.spriteHeight));
		// With Out There unlocked, the seven icons form rows of four and three; otherwise they
		// form two rows of three. At currentPoint 0 the shift is -1390, so an x of -1190 lands at
		// screen x 200.
		if (levelsLocked <= 0) {
			survivalButtons[6] = new Button(menuAssets.getSprite("Out_There_Icon"));
			survivalButtons[6].setWidths(0, (int) (.45f * survivalButtons[6].sprite.spriteWidth), (int) (.45f * survivalButtons[6].sprite.spriteHeight));
			
			survivalButtons[0].setPosition(0, -1190f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[1].setPosition(0, -910f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[2].setPosition(0, -630f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[3].setPosition(0, -350f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[4].setPosition(0, -1030f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
			survivalButtons[5].setPosition(0, -760f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
			survivalButtons[6].setPosition(0, -490f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
		} else {
			survivalButtons[0].setPosition(0, -1130f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[1].setPosition(0, -760f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			survivalButtons[2].setPosition(0, -390f - (menuCheckpoints[currentPoint] - 640f), 450f, 3f);
			
			survivalButtons[3].setPosition(0, -1130f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
			survivalButtons[4].setPosition(0, -760f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
			survivalButtons[5].setPosition(0, -390f - (menuCheckpoints[currentPoint] - 640f), 200f, 3f);
		}
		
		// Launching a survival level: music and sounds stop, and the world list is copied before
		// it is cleared so its objects can still be destroyed afterward. Input is reset with
		// multi-touch on, and the loading screen is shown and a render requested before the
		// destroy loop. The new level then becomes the load callback and the state goes to
		// Loading.
		survivalButtons[0].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (optionsMenu.isOpen()) return;
				if (completedChallenges >= 1) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					Game.audioManager.destroyAll();
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;
					
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Suburbia);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					SuburbiaLevel level = new SuburbiaLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					MainActivity.input.touches.clear();
					Game.currentState = Game.GameState.Loading;	
				} else{
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					// The survival star box is 350 wide, with height -200 for the top row and 200
					// for the bottom row, and is placed near the pressed icon.
					starCountBox.setWidths(0, 350, -200);
					starCountBox.setPosition(0, 260, 300, 1);
					starsRemaining.setDisplayString(String.valueOf(1 - completedChallenges));
					starsRemaining.setPosition(0, 210, 300, 1);
					starInBox.setPosition(0, 280, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// City survival opens below 6 locked levels, the same 10-objective rule as its world icon,
		// and runs the same launch sequence.
		survivalButtons[1].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (levelsLocked < 6 && !optionsMenu.isOpen()) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.audioManager.destroyAll();
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.City);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					CityLevel level = new CityLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					MainActivity.input.touches.clear();
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 350, -200);
					starCountBox.setPosition(0, 630, 300, 1);
					starsRemaining.setDisplayString(String.valueOf(10 - completedChallenges));
					starsRemaining.setPosition(0, 580, 300, 1);
					starInBox.setPosition(0, 650, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Rural survival opens below 5 locked levels.
		survivalButtons[2].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (levelsLocked < 5 && !optionsMenu.isOpen()) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.audioManager.destroyAll();
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Rural);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					RuralLevel level = new RuralLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					MainActivity.input.touches.clear();
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 350, -200);
					starCountBox.setPosition(0, 1010, 300, 1);
					starsRemaining.setDisplayString(String.valueOf(20 - completedChallenges));
					starsRemaining.setPosition(0, 960, 300, 1);
					starInBox.setPosition(0, 1030, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Desert survival opens below 4 locked levels.
		survivalButtons[3].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (levelsLocked < 4 && !optionsMenu.isOpen()) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.audioManager.destroyAll();
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Desert);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					DesertLevel level = new DesertLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					MainActivity.input.touches.clear();
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 350, 200);
					starCountBox.setPosition(0, 260, 275, 1);
					starsRemaining.setDisplayString(String.valueOf(30 - completedChallenges));
					starsRemaining.setPosition(0, 210, 300, 1);
					starInBox.setPosition(0, 280, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Jungle survival opens below 3 locked levels.
		survivalButtons[4].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (levelsLocked < 3 && !optionsMenu.isOpen()) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.audioManager.destroyAll();
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Jungle);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					JungleLevel level = new JungleLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					MainActivity.input.touches.clear();
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 350, 200);
					starCountBox.setPosition(0, 630, 275, 1);
					starsRemaining.setDisplayString(String.valueOf(40 - completedChallenges));
					starsRemaining.setPosition(0, 580, 300, 1);
					starInBox.setPosition(0, 650, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		// Beach survival opens below 2 locked levels.
		survivalButtons[5].setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				if (levelsLocked < 2 && !optionsMenu.isOpen()) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.audioManager.destroyAll();
					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Beach);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					BeachLevel level = new BeachLevel();
					level.loadLevel("Survival");
		            
					World.callbackOnLoad = level;
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
					
					starTimer = 2f;
					starCountBox.setWidths(0, 350, 200);
					starCountBox.setPosition(0, 1010, 275, 1);
					starsRemaining.setDisplayString(String.valueOf(50 - completedChallenges));
					starsRemaining.setPosition(0, 960, 300, 1);
					starInBox.setPosition(0, 1030, 300, 1);
					if (!starCountBox.visible) {
						starCountBox.visible = true;
						World.addToWorld(starCountBox);
						World.addToWorld(starsRemaining);
						World.addToWorld(starInBox);
					}
				}
			}
			public void buttonPushed() { }
		});
		
		// Out There has no locked state; its button exists only once levelsLocked is 0 or less.
		if (levelsLocked <= 0) {
			survivalButtons[6].setPressedEvent(new VButtonEvent() {
				public void buttonPressed() {
						if (optionsMenu.isOpen()) return;
						
						Game.audioManager.player.stopBackgroundMusic();
						Game.audioManager.player.stopAll();
						Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
						
						ArrayList<GameObject> worldObjects = new ArrayList<GameObject>(World.worldContents);
						World.clearList();
						World.collisionBoxes.clear();
						MainActivity.input.listeners.clear();
						MainActivity.input.touches.clear();
						MainActivity.input.allowMultiTouch = true;

						Game.audioManager.destroyAll();
						Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.OutThere);
						((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
						
						for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
						worldObjects.clear();
						OutThereLevel level = new OutThereLevel();
						level.loadLevel("Survival");
			            
						World.callbackOnLoad = level;
						Game.currentState = Game.GameState.Loading;	
					}
				public void buttonPushed() { }
			});
		}
		
		// The options menu is given this menu; its isOpen state blocks most of the input handlers
		// here.
		optionsMenu = new OptionsMenu(optionsAssets, hats, menuBirds, hatAnimations, this, tutorialPanelAssets);
		
		// Built from the completed objective count.
		starCount = new StarCount(completedChallenges, menuAssets);
		
		tutorialBox = new StaticAsset(tutorial.getSprite("background"));
		tutorialBox.setPosition(0, 640, 400f, 1);
		tutorialGo = new Button(tutorial.getSprite("check"));
		tutorialGo.setPosition(0, 640, 280f, 1);
		// The check button has two uses. While the skip button is still in the world, it launches
		// the tutorial level with the same teardown as a survival launch. After skip has been
		// pressed, it dismisses the prompt, restores the listeners that the Suburbia press
		// removed, and enters Level mode for Suburbia.
		tutorialGo.setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				// removeFromWorld on tutorialSkip stays false until skip is pressed, which is what
				// tells the two uses apart.
				if (tutorialSkip.removeFromWorld == false) {
					Game.audioManager.player.stopBackgroundMusic();
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
					// World contents are copied before the list is cleared, as in the survival
					// launches, so they can be destroyed afterward.
					ArrayList<GameObject> worldObjects = new ArrayList<GameObject>();
					for (int i = 0; i < World.worldContents.size(); i++) {
						worldObjects.add(World.worldContents.get(i));
					}
					World.clearList();
					World.collisionBoxes.clear();
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					MainActivity.input.allowMultiTouch = true;

					Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Suburbia);
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					for (int i = 0; i < worldObjects.size(); i++) worldObjects.get(i).destroy();
					worldObjects.clear();
					Game.audioManager.destroyAll();
				
					TutorialLevel level = new TutorialLevel();
					level.loadTutorial();
		            
					World.callbackOnLoad = level;
					Game.currentState = Game.GameState.Loading;	
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
					
					// tutorialSkip is not flagged here because the skip press already removed it.
					tutorialBox.removeFromWorld = true;
					tutorialTextBottom.removeFromWorld = true;
					tutorialTextTop.removeFromWorld = true;
					tutorialGo.removeFromWorld = true;
					MainActivity.input.listeners.remove(tutorialGo);
					MainActivity.input.listeners.add(worldButtons[0]);
					MainActivity.input.listeners.add(Game.mainMenu);
					
					Game.achievementManager.unlockAchievement(R.string.achievement_journey_begins);
					currentMode = Mode.Level;
				}
			}
			public void buttonPushed() { }
		});
		tutorialSkip = new Button(tutorial.getSprite("exit"));
		tutorialSkip.setPosition(0, 990f, 580f, 1);
		// Skipping keeps the prompt on screen with new text and turns playTutorial off, which
		// leaves the check button to dismiss the prompt.
		tutorialSkip.setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				MainActivity.input.listeners.remove(tutorialSkip);
				tutorialSkip.removeFromWorld = true;
				tutorialTextTop.font = VGLRenderer.nexaBold;
				tutorialTextTop.setWidths(0, 70f, 80f);
				tutorialTextTop.setDisplayString("The tutorial can be played");
				tutorialTextBottom.setDisplayString("in the settings menu");
				Game.configs.playTutorial = false;
			}
			public void buttonPushed() { }
		});
		// Prompt text is white at full multiply, with the top line in the light font and the
		// bottom line in the bold font.
		tutorialTextTop = new VText(VGLRenderer.nexaLight, 5);
		tutorialTextBottom = new VText(VGLRenderer.nexaBold, 5f);
		tutorialTextTop.setPosition(0, 640f, 490f, 1);
		tutorialTextTop.setDisplayString("First time playing?");
		tutorialTextTop.setWidths(0, 70f, 80f);
		tutorialTextBottom.setPosition(0, 640f, 415f, 1);
		tutorialTextBottom.setDisplayString("Play the tutorial!");
		tutorialTextBottom.setWidths(0, 70f, 80f);
		tutorialTextBottom.multiplyColor = tutorialTextTop.multiplyColor = 1f;
		tutorialTextBottom.color = tutorialTextTop.color = new VCoord(1f, 1f, 1f);
		
		// The stars-needed box reuses the tutorial background sprite and starts invisible. Locked
		// presses add its three parts to the world, and tick removes them after 2 s.
		starCountBox = new StaticAsset(tutorial.getSprite("background"));
		starCountBox.visible = false;
		starInBox = new StaticAsset(menuAssets.getSprite("star_gold"));
		starsRemaining = new VText(VGLRenderer.nexaBold, 5);
		starsRemaining.multiplyColor = 1f;
		starsRemaining.color = new VCoord(1f, 1f, 1f);
		
		// Six hidden gray dots at x 250 to 1000, y 30, on layer 6; the current world's dot is
		// brightened to 0.8.
		for (int i = 0; i < levelDots.length; i++) {
			levelDots[i] = new StaticAsset(menuAssets.getSprite("Play_Circle"));
			levelDots[i].visible = false;
			levelDots[i].multiplyColor = 1f;
			levelDots[i].color = new VCoord(0.3f, 0.3f, 0.3f);
			levelDots[i].setWidths(0, 30f, 30f);
			levelDots[i].setPosition(0, i*150 + 250, 30, 6f);
			World.addToWorld(levelDots[i]);
		}
		
		if (this.currentPoint > 1) {
			levelDots[currentPoint - 2].color.z = 0.8f;
			levelDots[currentPoint - 2].color.y = 0.8f;
			levelDots[currentPoint - 2].color.x = 0.8f;
		}
		
		// Everything added to the world here is moved by tick's scroll loops, except the objects
		// those loops exclude: the overlays, the white layer, the home button and the dots.
		World.addToWorld(currentOverlay);
		World.addToWorld(nextOverlay);
		World.addToWorld(clouds);
		World.addToWorld(whiteBuffer);
		for (int i = 0; i < worldButtons.length; i++) {
			World.addToWorld(worldButtons[i]);
			MainActivity.input.listeners.add(worldButtons[i]);
		}
		for (int i = 0; i < survivalButtons.length; i++) {
			if (survivalButtons[i] != null) {
				World.addToWorld(survivalButtons[i]);
				MainActivity.input.listeners.add(survivalButtons[i]);
			}
		}
		MainActivity.input.listeners.add(homeButton);
		World.addToWorld(survivalBanner);
		World.addToWorld(posts);
		World.addToWorld(wire);
		World.addToWorld(storyArrow);
		World.addToWorld(survivalArrow);
		World.addToWorld(title);
		World.addToWorld(homeButton); 
		for (int i = 0; i < letters.length; i++) {
			World.addToWorld(letters[i]);
		}
		World.addToWorld(gus);
		World.addToWorld(larry);
		World.addToWorld(rob);
		World.addToWorld(starCount);
		
		// One location gives the menu a single instance for the scroll loops to visit; its moveBy
		// ignores the calls.
		locations = new VCoord[] { new VCoord(0, 0, 50) };
		// State is reset here so the menu starts settled on currentPoint in Main, with no level
		// screen and the icon slide at 0.
		currentPosition = this.menuCheckpoints[currentPoint];
		currentMode = Mode.Main;
		levelScreen = null;
		allowTouch = true;
		
		World.addToWorld(this);
		MainActivity.input.touches.clear();
		MainActivity.input.listeners.add(this);
		// Multi-touch is off in the menu; the launch handlers turn it back on before a level
		// loads.
		MainActivity.input.allowMultiTouch = false;
		Game.audioManager.player.playBackgroundMusic(1f);
		yOffset = 0;
		Game.pauseMenu = null;
		Game.currentState = Game.GameState.Running;
	}
	
	/**
	 * Takes the world buttons, the survival buttons, the home button and this menu out of input.
	 * addListeners puts them back.
	 */
	public void removeListeners() {
		for (int i = 0; i < worldButtons.length; i++) {
			if (survivalButtons[i] != null) {
				MainActivity.input.listeners.remove(worldButtons[i]);
			}
		}
		for (int i = 0; i < survivalButtons.length; i++) {
			MainActivity.input.listeners.remove(survivalButtons[i]);
		}
		MainActivity.input.listeners.remove(homeButton);
		MainActivity.input.listeners.remove(this);
	}
	public void addListeners() {
		for (int i = 0; i < worldButtons.length; i++) {
			MainActivity.input.listeners.add(worldButtons[i]);
		}
		for (int i = 0; i < survivalButtons.length; i++) {
			if (survivalButtons[i] != null) {
				MainActivity.input.listeners.add(survivalButtons[i]);
			}
		}
		MainActivity.input.listeners.add(homeButton);
		MainActivity.input.listeners.add(this);
	}
	/**
	 * Forwards a successful sign-in to the options menu once that menu has been built.
	 */
	public void signInSuccessful() { 
		if (optionsMenu != null) {
			optionsMenu.signInSuccessful(); 
		}
	}

	
}
