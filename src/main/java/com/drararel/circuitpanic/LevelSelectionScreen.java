/*
 * Builds and runs a world's level-select panel: five numbered level buttons with three challenge
 * stars each, a progress bar, and an objective list with a play button for the chosen level. The
 * constructor creates every widget offset by yOffset so the panel starts offscreen, adds each to
 * World and registers the buttons as input listeners. tick then slides the widgets in 80 units per
 * tick, moves the pointer to the selected number and reveals that level's objectives, check marks
 * and play or lock icon. Tapping a number changes pointerTarget and hides the details until the
 * pointer arrives again. The back button sets closing, after which tick slides the panel out and
 * flags the widgets for removal; the play button either opens the world's storyboard or tears down
 * the menu through cleanUp and loads the level.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.city.CityLevel;
import com.drararel.circuitpanic.worlds.desert.DesertLevel;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.circuitpanic.worlds.suburbia.SuburbiaLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

/**
 * Level Selection Screen
 * This screen shows what level the Player has just clicked on,
 * what challenges they still need to complete
 * and how far through the world they are in general.
 */
public class LevelSelectionScreen extends GameObject {
	
	/**
	 * Sprite sheet that every widget sprite is taken from; rebuild and closing act on it.
	 */
	public VSpriteSheet assets;
	
	//UI widgets.
	public Button[] levelNumbers = new Button[5];
	/**
	 * Colour given to the selected level number once the pointer reaches it; tick compares against
	 * it to know the highlight is already applied.
	 */
	public VCoord numberHighlight;
	public Overlay levelBackground;
	public VText levelName;
	public StaticAsset lockedStar, goldStar, grayStar;
	public Overlay bottomBar;
	/**
	 * Starts at x -400, left of the first number, and slides at most 50 units per tick toward the
	 * selected number.
	 */
	public StaticAsset pointer; //selection pointer
	public Button backButton;
	public VText backText;
	public Button playLevelButton;
	public StaticAsset lock;
	public StaticAsset playArrow;
	/**
	 * Set by the back button; makes tick slide the panel out instead of in. closed is set once the
	 * widgets have been flagged for removal.
	 */
	public boolean closing = false;
	public boolean closed = false;
	
	/**
	 * Top widgets start 500 above their resting place, and the bottom bar and pointer start 500
	 * below it. tick counts this down to 0 while opening and back up to 500 while closing.
	 */
	public float yOffset = 500; //Use this to make the panel slide instead of jump onscreen.
	/**
	 * Index 0 to 4 into levelNumbers; that level's objectives are objectiveData[pointerTarget*3]
	 * through objectiveData[pointerTarget*3+2].
	 */
	public int pointerTarget = 0;
	
	public int worldNum; //the world number that the player is currently selecting
	
	public VText objective1, objective2, objective3; //in-game text displaying the player's progress in challenges
	public int challengesCompleted; //number of challenges complete
	public Overlay challengeBar; //the bar showing the player's progression
	public VText challengePercent; //the percentage displaying the player's progression
	
	public ObjectiveData[] objectiveData; //the objectives the player must complete for each level
	
	/**
	 * One sprite with an instance per completed objective of the selected level; an x of -1 on
	 * instance 0 means no mark has been placed yet.
	 */
	public StaticAsset check;
	
	/**
	 * The objective VTexts are created after the level-button loop, which works only because the
	 * button handlers that use them run later, on input. challengesCompleted is summed inside that
	 * loop, so the progress bar and percent must be built after it.
	 */
	public LevelSelectionScreen (String worldName, int worldNumber, VCoord mainBG, VCoord nexaBoldColour, VCoord levelInfoColor, VCoord backgroundColor, VCoord levelNumColor, VSpriteSheet assets, String textFolder) {
		this.assets = assets;
		numberHighlight = nexaBoldColour;
		worldNum = worldNumber;
		// Entries are read three per level by index, up to index 14, so the file must supply at
		// least 15 for the five levels.
		objectiveData = VAssetLoader.loadObjectiveData("levels/" + worldName + "/Challenges.vgs", worldNumber);

		
		//-----------------------------
		//	Instantiate all the UI objects.
		//-----------------------------
		
		backText = new VText (VGLRenderer.nexaBold, 5);
		backText.setWidths(0, 50, 50);
		backText.setDisplayString("BACK");
		// x 130 puts the label just right of the back button at 120; y 590 + 500 starts it
		// offscreen.
		backText.setPosition (0, 130, 590 + yOffset, 1.0f);
		backText.multiplyColor = 1.0f;
		backText.color = nexaBoldColour;
		
		backButton = new Button (assets.getSprite("Back_Button"));
		backButton.setPosition (0, 120, 590 + yOffset, 1.0f);
		backButton.setWidths (0, backButton.sprite.spriteWidth * 0.7f, backButton.sprite.spriteHeight * 0.7f);
		backButton.multiplyColor = 1.0f;
		backButton.color = mainBG;
		backButton.minTouchX = backButton.minTouchY = 80;
		// Only starts the exit: the detail widgets are hidden at once, and tick handles the slide
		// out and the removal.
		backButton.setPressedEvent (new VButtonEvent () { public void buttonPressed () {
			Game.audioManager.player.playAudioFileFromGroup("Non-random","Menu Back", 0.43f, 0);
			closing = true;
			objective1.visible = objective2.visible = objective3.visible = false;
			check.visible = false;
			playArrow.visible = playLevelButton.visible = lock.visible = false;
		} public void buttonPushed () {} });
		MainActivity.input.listeners.add(backButton);
		
		levelName = new VText (VGLRenderer.nexaBold, 5.0f);
		levelName.setPosition(0, 640, 600 + yOffset, 1.0f);
		levelName.color = new VCoord (0.3f, 0.3f, 0.3f);
		
		levelName.setDisplayString(worldName.toUpperCase());
		// Background width is 1.3 times the rendered name, so it grows with the world name; the
		// name is measured from the string setDisplayString just queued.
		levelBackground = new Overlay (640, 600 + yOffset, levelName.getLength(levelName.queuedString) * 1.3f, 75, 1.0f, 0.99f, 0.95f, 1.0f, 1);
		
		// Starts at y 100 - 500 = -400, below the screen, and rises as yOffset shrinks.
		bottomBar = new Overlay (640, 100 - yOffset, 1280, 200, mainBG.x, mainBG.y, mainBG.z, 1.0f, 1);
		
		pointer = new StaticAsset(assets.getSprite("Selection_arrow"));
		pointer.setPosition (0, 0 - 400, 220 - yOffset, 1.0f);
		pointer.color = mainBG;
		pointer.multiplyColor = 1.0f;
		
		lock = new StaticAsset (assets.getSprite("Lock"));
		// Lock, play circle and arrow share the spot near x 1080 at the bottom right. They stay
		// hidden until tick has the pointer resting on the selected level.
		lock.setPosition (0, 1080, 110, 1.0f);
		lock.color = backgroundColor;
		lock.multiplyColor = 1.0f;
		lock.visible = false;
		
		playLevelButton = new Button (assets.getSprite("Play_Circle"));
		playLevelButton.setPosition (0, 1080, 100, 1.0f);
		playLevelButton.setWidths (0, playLevelButton.sprite.spriteWidth * 0.5f, playLevelButton.sprite.spriteHeight * 0.5f);
		playLevelButton.color = backgroundColor;
		playLevelButton.multiplyColor = 1.0f;
		playLevelButton.visible = false;
		
		playArrow = new StaticAsset(assets.getSprite("Play_Button"));
		// Nudged 10 units right of the circle's centre.
		playArrow.setPosition(0, 1090, 100, 1.0f);
		playArrow.setWidths (0, playArrow.sprite.spriteWidth * 0.7f, playArrow.sprite.spriteHeight * 0.7f);
		playArrow.color = mainBG;
		playArrow.multiplyColor = 1.0f;
		playArrow.visible = false;
		playLevelButton.setPressedEvent(new VButtonEvent() {
			public void buttonPressed() {
				// A locked level starts nothing (buttonPushed plays its failure sound). Each world
				// either shows its storyboard first, passing the chosen level name, or tears down
				// the menu and starts loading the level directly. Level names are 1-based, so
				// pointerTarget 0 loads "Level1".
				if (challengesCompleted < pointerTarget * 2) {
					return;
				} else if (worldNum == 1) {
					if (Game.configs.displaySuburbiaStoryboard) {
						VSpriteSheet asset = null;
						// Linear search for the storyboard sheet named after this world; asset
						// stays null if none matches and is passed to Storyboard as it is.
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("Suburbia")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.Suburbia, "Level" + (pointerTarget+1)));
					} else {
						// cleanUp runs before the level is created, so the menu's world objects,
						// input listeners and audio are gone before loading starts.
						cleanUp();
						SuburbiaLevel level = new SuburbiaLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				} else if (worldNum == 2) {					
					if (Game.configs.displayCityStoryboard) {
						VSpriteSheet asset = null;
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("City")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.City, "Level" + (pointerTarget+1)));
					} else {
						cleanUp();
						CityLevel level = new CityLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				} else if (worldNum == 3) {
					if (Game.configs.displayRuralStoryboard) {
						VSpriteSheet asset = null;
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("Rural")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.Rural, "Level" + (pointerTarget+1)));
					} else {
						cleanUp();
						RuralLevel level = new RuralLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				} else if (worldNum == 4) {
					if (Game.configs.displayDesertStoryboard) {
						VSpriteSheet asset = null;
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("Desert")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.Desert, "Level" + (pointerTarget+1)));
					} else {
						cleanUp();
						DesertLevel level = new DesertLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				} else if (worldNum == 5) {
					if (Game.configs.displayJungleStoryboard) {
						VSpriteSheet asset = null;
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("Jungle")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.Jungle, "Level" + (pointerTarget+1)));
					} else {
						cleanUp();
						JungleLevel level = new JungleLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				} else if (worldNum == 6) {
					if (Game.configs.displayBeachStoryboard) {
						VSpriteSheet asset = null;
						for (int i=0; i<Game.mainMenu.storyBoardsSheets.length; i++) {
							if (Game.mainMenu.storyBoardsSheets[i].sheetName.equals("Beach")) {
								asset = Game.mainMenu.storyBoardsSheets[i];
								break;
							}
						}
						World.addToWorld(new Storyboard(asset, Storyboard.StoryboardPanel.Beach, "Level" + (pointerTarget+1)));
					} else {
						cleanUp();
						BeachLevel level = new BeachLevel();
						level.loadLevel("Level" + (pointerTarget+1));
						World.callbackOnLoad = level;
					}
				}
			} public void buttonPushed() {
				// Same unlock rule as buttonPressed: level index n needs 2n completed challenges,
				// e.g. index 3 (Level4) needs 6.
				if (challengesCompleted < pointerTarget * 2) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			} } );
		MainActivity.input.listeners.add(playLevelButton);
		
		lockedStar = new StaticAsset(assets.getSprite("Star_Locked"));
		// Position -1, -1 marks the star sprite as unused; the loop below places the first star
		// with setPosition and every later one with addInstance.
		lockedStar.setPosition (0, -1, -1, 1.0f);
		lockedStar.multiplyColor = 1.0f;
		lockedStar.color = levelNumColor;
		lockedStar.visible = false;
		
		goldStar = new StaticAsset(assets.getSprite("star_gold"));
		goldStar.setPosition(0, -1, -1, 1.0f);
		goldStar.visible = false;
		
		grayStar = new StaticAsset(assets.getSprite("star_gray"));
		grayStar.setPosition (0, -1, -1, 1.0f);
		grayStar.visible = false;

		// Summed level by level in the loop below, so each level's unlock test sees only
		// challenges from earlier levels that were themselves unlocked.
		challengesCompleted = 0;
		
		for (int i=0; i<levelNumbers.length; i++) {
			
			// Copied into a final local so the anonymous handler captures this level's index.
			final int index = i;
			
			levelNumbers[i] = new Button(assets.getSprite(String.valueOf(i+1)));
			// Numbers sit 220 apart: x = 200, 420, 640, 860, 1080.
			levelNumbers[i].setPosition(0, (i * 220) + 200, 340 + yOffset, 1.0f);
			levelNumbers[i].multiplyColor = 1.0f;
			levelNumbers[i].color = levelNumColor;
			levelNumbers[i].minTouchX = 90;
			// Selection reacts on buttonPushed; tapping the already selected number only plays the
			// tap sound.
			levelNumbers[i].setPressedEvent(new VButtonEvent () { public void buttonPushed() {
				
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				
				if (pointerTarget == index) return;
				objective1.visible = objective2.visible = objective3.visible = false;
				playLevelButton.visible = playArrow.visible = lock.visible = false;
				check.visible = false;
				
				// Collapses check back to one hidden instance at the -1 marker, so tick can place
				// the marks again for the new level.
				check.setPosition(0, -1, -1, 1.0f);
				while (check.locations.length > 1) {
					check.removeInstance(1);
				}
				
				//Restore the previous number to its regular state
				levelNumbers[pointerTarget].color = new VCoord (levelNumColor.x, levelNumColor.y, levelNumColor.z);
				// The new target makes tick slide the pointer. The new number's colour is not
				// numberHighlight, so once the pointer arrives tick highlights it and shows the
				// details.
				pointerTarget = index;
				
				//Now update the UI
				objective1.setDisplayString(objectiveData[pointerTarget * 3].objectiveName);
				objective2.setDisplayString(objectiveData[(pointerTarget * 3) + 1].objectiveName);
				objective3.setDisplayString(objectiveData[(pointerTarget * 3) + 2].objectiveName);
				// Each offset matrix is rebuilt from identity and shifted right by half the text's
				// measured length, so repeated string changes do not pile up shifts.
				Matrix.translateM (objective1.offsetMatrix, 0, identityMatrix, 0, objective1.getLength() / 2, 0, 0);
				Matrix.translateM (objective2.offsetMatrix, 0, identityMatrix, 0, objective2.getLength() / 2, 0, 0);
				Matrix.translateM (objective3.offsetMatrix, 0, identityMatrix, 0, objective3.getLength() / 2, 0, 0);
				objective3.updateMatrix = objective2.updateMatrix = objective1.updateMatrix = true;
				
			} public void buttonPressed() {} } );
			World.addToWorld(levelNumbers[i]);
			
			MainActivity.input.listeners.add(levelNumbers[i]);
			
			//Now attach the stars: gold or gray per challenge if the level is unlocked, locked stars otherwise
			
			if (challengesCompleted >= i * 2) { //if enough challenges were completed to unlock this level
				
				// Star x offsets are j*60 - 60, i.e. -60, 0, +60 around the number; level index 1
				// gives x 360, 420, 480 at y 460 + yOffset.
				for (int j=0; j<3; j++) {
					if (objectiveData[(i * 3) + j].completed) {
						if (goldStar.locations[0].x == -1) {
							goldStar.setPosition(0, ((i * 220) + 200) + (j * 60 - 60), 460 + yOffset, 1.0f);
							goldStar.visible = true;
						} else goldStar.addInstance (((i * 220) + 200) + (j * 60 - 60), 460 + yOffset, 1.0f);
						
						// Counted only here, so completed challenges in a locked level add nothing
						// to progress or unlocking.
						challengesCompleted++;
					} else {
						if (grayStar.locations[0].x == -1) {
							grayStar.setPosition(0, ((i * 220) + 200) + (j * 60 - 60), 460 + yOffset, 1.0f);
							grayStar.visible = true;
						} else grayStar.addInstance (((i * 220) + 200) + (j * 60 - 60), 460 + yOffset, 1.0f);
					}
				}
			} else {
				// Locked stars subtract the offset, giving +60, 0, -60: the same three spots,
				// filled right to left.
				for (int j=0; j<3; j++) {
					if (lockedStar.locations[0].x == -1) {
						lockedStar.setPosition(0, ((i * 220) + 200) - (j * 60 - 60), 460 + yOffset, 1.0f);
						lockedStar.visible = true;
					} else lockedStar.addInstance (((i * 220) + 200) - (j * 60 - 60), 460 + yOffset, 1.0f);
				}
			}
		}
		
		objective1 = new VText (VGLRenderer.nexaLight, 3);
		objective1.setPosition (0, 200, 150, 1.0f);
		objective1.setWidths(0, 50, 50);
		objective1.color = new VCoord (1, 1, 1);
		objective1.visible = false;

		objective2 = new VText (VGLRenderer.nexaLight, 3);
		objective2.setPosition (0, 200, 100, 1.0f);
		objective2.setWidths(0, 50, 50);
		objective2.color = new VCoord (1, 1, 1);
		objective2.visible = false;

		objective3 = new VText (VGLRenderer.nexaLight, 3);
		objective3.setPosition (0, 200, 50, 1.0f);
		objective3.setWidths(0, 50, 50);
		objective3.color = new VCoord (1, 1, 1);
		objective3.visible = false;
		
		// Width is the share of 15 challenges (5 levels times 3) done; 6 completed gives 1280 *
		// 0.4 = 512 units.
		challengeBar = new Overlay (0, 680 + yOffset, 1280 * (challengesCompleted / 15.f), 40, mainBG.x, mainBG.y, mainBG.z, 1.0f, 1);
		android.opengl.Matrix.setIdentityM (challengeBar.offsetMatrix, 0);
		challengeBar.updateMatrix = true;
		
		challengePercent = new VText (VGLRenderer.nexaLight, 3);
		// Centred over the bar's width; a 512-wide bar puts the label at x 256.
		challengePercent.setPosition (0, challengeBar.width / 2, 700 + yOffset, 1.0f);
		challengePercent.setWidths(0, 30, 30);
		challengePercent.color = new VCoord (1, 1, 1);
		// The int cast truncates: 7 of 15 is 46.67%, shown as 46%.
		challengePercent.setDisplayString(String.valueOf((int) ((challengesCompleted / 15.f) * 100)) + "%");
		// Hidden when there is no progress to show, since 0 completed gives 0%.
		if ((int) ((challengesCompleted / 15.f) * 100) == 0) challengePercent.visible = false;
		
		check = new StaticAsset(assets.getSprite("check"));
		check.color = nexaBoldColour;
		check.multiplyColor = 1.0f;
		check.setPosition (0, -1, -1, 1.0f);
		check.visible = false;
		
		World.addToWorld(lockedStar);
		World.addToWorld(goldStar);
		World.addToWorld(grayStar);
		World.addToWorld(levelBackground);
		World.addToWorld(levelName);
		World.addToWorld(backButton);
		World.addToWorld(backText);
		World.addToWorld(bottomBar);
		World.addToWorld(challengeBar);
		World.addToWorld(pointer);
		World.addToWorld(playLevelButton);
		World.addToWorld(playArrow);
		World.addToWorld(lock);
		World.addToWorld(challengePercent);
		World.addToWorld(objective1);
		World.addToWorld(objective2);
		World.addToWorld(objective3);
		World.addToWorld(check);
		
		// Gives this controller one instance at the origin; its own position and instance methods
		// below ignore every change.
		this.locations = new VCoord[1];
		this.locations[0] = new VCoord (0, 0, 1);
		
		// Fills the objective texts for level index 0, the starting pointerTarget, the same way a
		// number tap does.
		objective1.setDisplayString(objectiveData[pointerTarget * 3].objectiveName);
		objective2.setDisplayString(objectiveData[(pointerTarget * 3) + 1].objectiveName);
		objective3.setDisplayString(objectiveData[(pointerTarget * 3) + 2].objectiveName);
		Matrix.translateM (objective1.offsetMatrix, 0, identityMatrix, 0, objective1.getLength() / 2, 0, 0);
		Matrix.translateM (objective2.offsetMatrix, 0, identityMatrix, 0, objective2.getLength() / 2, 0, 0);
		Matrix.translateM (objective3.offsetMatrix, 0, identityMatrix, 0, objective3.getLength() / 2, 0, 0);
		objective3.updateMatrix = objective2.updateMatrix = objective1.updateMatrix = true;
	}
	
	/**
	 * Tears the menu down before a level loads. The selection sound plays after stopAll so it is
	 * not cut off. worldContents is copied before World.clearList so each object can still be
	 * destroyed after the world list is emptied, and the world's loading screen is shown between
	 * those two steps.
	 */
	private void cleanUp() {
		Game.audioManager.player.stopAll();
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
		Game.audioManager.player.stopBackgroundMusic();
		Game.audioManager.destroyAll();

		ArrayList<GameObject> list = new ArrayList<GameObject> (World.worldContents);
		World.clearList();
		
		if (worldNum == 1) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Suburbia);
		else if (worldNum == 2) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.City);
		else if (worldNum == 3) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Rural);
		else if (worldNum == 4) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Desert);
		else if (worldNum == 5) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Jungle);
		else if (worldNum == 6) Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Beach);
		
		for (int i=0; i<list.size(); i++) {
			list.get(i).destroy();
		}
		list.clear();
		World.collisionBoxes.clear();
		// Drops every listener, this panel's buttons included, so no menu touch reaches the level.
		MainActivity.input.listeners.clear();
		MainActivity.input.touches.clear();
		MainActivity.input.allowMultiTouch = true;
	}
	
	/**
	 * The panel draws nothing itself; all visible work is done by the widgets it added to World.
	 */
	@Override
	public void render () {}
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}
	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {}
	@Override
	public void setWidths(int instanceNum, float x, float y) {}
	@Override
	public void addInstance (float x, float y, float layer) {}
	@Override
	public void removeInstance (int instanceNum) {}
	@Override
	public void setRotation (int instanceNum, float rotation) {}
	@Override
	public void setAlpha (int instanceNum, float alpha) {}
	
	@Override
	public void setVelocity(int instanceNum, float x, float y) {}
	
	@Override
	public void tick(float secondsPassed) {
		if (closing) {
			if (yOffset < 500) {
				//Move all the UI off the screen
				float amount = Math.min (80, 500 - yOffset);
				
				backButton.moveBy(0, 0, amount, 0);
				backText.moveBy(0, 0, amount, 0);
				levelBackground.moveBy(0, 0, amount, 0);
				levelName.moveBy(0, 0, amount, 0);
				bottomBar.moveBy(0, 0, -amount, 0);
				pointer.moveBy(0, 0, -amount, 0);
				challengeBar.moveBy(0, 0, amount, 0);
				challengePercent.moveBy(0, 0, amount, 0);
				for (int i=0; i<levelNumbers.length; i++) {
					levelNumbers[i].moveBy(0, 0, amount, 0);
					for (int j=0; j<3; j++) {
						lockedStar.moveBy(i*3+j, 0, amount, 0);
						grayStar.moveBy(i*3+j, 0, amount, 0);
						goldStar.moveBy(i*3+j, 0, amount, 0);
					}
				}
				
				yOffset += amount;
			} else {
				// Flags each widget and this object for World to remove, and drops the buttons
				// from input so they stop receiving touches.
				lockedStar.removeFromWorld = true;
				levelName.removeFromWorld = true;
				levelBackground.removeFromWorld = true;
				backButton.removeFromWorld = true;
				backText.removeFromWorld = true;
				bottomBar.removeFromWorld = true;
				pointer.removeFromWorld = true;
				playLevelButton.removeFromWorld = true;
				playArrow.removeFromWorld = true;
				grayStar.removeFromWorld = true;
				goldStar.removeFromWorld = true;
				challengeBar.removeFromWorld = true;
				challengePercent.removeFromWorld = true;
				objective1.removeFromWorld = true;
				objective2.removeFromWorld = true;
				objective3.removeFromWorld = true;
				MainActivity.input.listeners.remove(backButton);
				MainActivity.input.listeners.remove(playLevelButton);
				
				for (int i=0; i<levelNumbers.length; i++) {
					MainActivity.input.listeners.remove(levelNumbers[i]);
					levelNumbers[i].removeFromWorld = true;
				}
				
				removeFromWorld = true;
				
				closed = true;
			}
			
			// Returning here keeps the opening and pointer steps from running while closing.
			return;
		}
		
		if (yOffset > 0) {
			// Opening step: from 500 it moves -80 six times to 20, then -20 to land exactly on 0.
			float amount = Math.max (-80, -yOffset);
			
			backButton.moveBy(0, 0, amount, 0);
			backText.moveBy(0, 0, amount, 0);
			levelBackground.moveBy(0, 0, amount, 0);
			levelName.moveBy(0, 0, amount, 0);
			bottomBar.moveBy(0, 0, -amount, 0);
			pointer.moveBy(0, 0, -amount, 0);
			challengeBar.moveBy(0, 0, amount, 0);
			challengePercent.moveBy(0, 0, amount, 0);
			for (int i=0; i<levelNumbers.length; i++) {
				levelNumbers[i].moveBy(0, 0, amount, 0);
				for (int j=0; j<3; j++) {
					lockedStar.moveBy(i*3+j, 0, amount, 0);
					grayStar.moveBy(i*3+j, 0, amount, 0);
					goldStar.moveBy(i*3+j, 0, amount, 0);
				}
			}
			
			yOffset += amount;
		} else {
			// Reached only once the panel has fully slid in.
			if (pointer.locations[0].x != levelNumbers[pointerTarget].locations[0].x) {
				//Move the pointer towards its target. 
				float amount = Math.min (Math.abs (levelNumbers[pointerTarget].locations[0].x - pointer.locations[0].x), 50); //always move at most 50 pixels, but may move less than that
				
				//If the pointer is to the right of its target, then reverse its amount.
				if (pointer.locations[0].x > levelNumbers[pointerTarget].locations[0].x) amount = -amount; //by incrementing or decrementing the pointer by some number every frame, the pointer will slide towards its target.
				pointer.moveBy (0, amount, 0, 0);
			} else {
				if (levelNumbers[pointerTarget].color.x != numberHighlight.x && levelNumbers[pointerTarget].color.y != numberHighlight.y && levelNumbers[pointerTarget].color.z != numberHighlight.z) { //you'll only need to do this once
					// Runs only while every colour component of the number differs from
					// numberHighlight, so assigning numberHighlight stops it on later ticks. A tap
					// resets the colour to a copy of levelNumColor, which lets it run again.
					levelNumbers[pointerTarget].color = numberHighlight;
					objective1.visible = objective2.visible = objective3.visible = true;
					
					if (objectiveData[pointerTarget * 3].completed) {
						// Check marks sit at x 150, left of the objective texts at x 200, on the
						// same rows 150, 100 and 50.
						check.setPosition (0, 150, 150, 1.0f);
						check.visible = true;
					}
					if (objectiveData[(pointerTarget * 3) + 1].completed) {
						// The -1 marker means instance 0 is still unused, so the first completed
						// objective takes it and later ones add instances.
						if (check.locations[0].x == -1) check.setPosition (0, 150, 100, 1.0f);
						else check.addInstance (150, 100, 1.0f);
						check.visible = true;
					}
					if (objectiveData[(pointerTarget * 3) + 2].completed) {
						if (check.locations[0].x == -1) check.setPosition (0, 150, 50, 1.0f);
						else check.addInstance (150, 50, 1.0f);
						check.visible = true;
					}
					
					// The play circle shows either way; the arrow marks an unlocked level and the
					// lock a locked one.
					if (challengesCompleted >= pointerTarget * 2) {
						playLevelButton.visible = true;
						playArrow.visible = true;
					} else {
						playLevelButton.visible = true;
						lock.visible = true;
					}
				}
			}
		}
	}
	@Override
	public void reset() {}
	@Override
	public void destroy() {}
	
	@Override
 	public void rebuild () {
		// Delegates to the shared sprite sheet that the widgets' sprites come from.
		assets.rebuild();
	}
	@Override
	public void closing () {
		// Acts on the sprite sheet only; removing the widgets is left to tick once the closing
		// field is set.
		assets.destroyed = true;
		assets.textureID = -1;
	}
}
