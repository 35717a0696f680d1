/*
 * Shows a horizontally scrolling row of level names and, below the focused level, a leaderboard
 * panel filled from Google Play Games score loads. Touch callbacks store drag steps that tick()
 * applies to the row. After the finger lifts, tick() snaps the row to the nearest entry in
 * position, grows the panel and starts a player-centred load. Filter and arrow taps start new
 * loads, and onLeaderboardScoresLoaded writes the rows of rank, name and score. prepare() resets
 * the row and panel, opened() enables dragging and prepareClose() hides the panel, while
 * awaitingScores blocks input during a pending load.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

/**
 * Among the GameObject overrides, only render, moveBy and tick do anything; the row and panel live
 * in the child texts and sprites.
 */
public class LeaderboardDisplay extends GameObject implements VInputListener, OnLeaderboardScoresLoadedListener {
	
	boolean awaitingScores; //Whether waiting for a callback from the leaderboards.
	
	//Position represents the x offset for each of the levels from the center of the screen.
	float[] position = new float[] {0, 265, 475, 735, 1000, 1270, 1550}; 
	
	/**
	 * Set to -1 while a finger is on the row, until tick() picks the nearest entry of position.
	 * Values 0 to 6 also choose the leaderboard in both load methods.
	 */
	int currentIndex = 0; //Index of the current level focused
	int lastIndex = 0;
	/**
	 * 0 for the player-centred page and 1 for the top page; it picks the row layout and whether
	 * row 10 may show the player.
	 */
	int currentPage = 0;
	/**
	 * With playerRank and playerDisplayName, holds the signed-in player's entry from the last
	 * player-centred result, for row 10 of the top page; -1 and null mean it was not found.
	 */
	long playersScore = -1;
	String playerDisplayName = null;
	String playerRank = null;
	
	float currentPosition = 0; //Where the text objects are, relative to the center of the screen
	/**
	 * Multiplier from finger travel to row travel: a 20 unit drag moves the row 12 units.
	 */
	float speed = 0.6f;
	/**
	 * 0 while the panel is closed; tick() adds 0.26 per call until it reaches at least 1.3, which
	 * other methods use as the fully open test.
	 */
	float panelScale = 0;
	
	private VText[] levelNames = new VText[7]; //Array of text objects containing the level names
	/**
	 * Indexes 0 to 2 are the time-span choices and 3 to 4 the collection choices. In each group
	 * the chosen filter has colour 0.2 and the others 0.95, and the load methods read the choice
	 * back from color.x.
	 */
	private VText[] filters;
	/**
	 * Index i of scores, players and rank together form one displayed row.
	 */
	private VText[] scores;
	private VText[] players;
	private VText[] rank;
	private VText loading;
	Button leaderboardUp;
	Button leaderboardDown;
	
	boolean validTap = false; //If a touch would cause the user to choose a level
	
	float lastX; //The last x offset from the touch point while swiping.
	float moveAmount; //The amount to move the objects. Just like scrolling with a mouse wheel.
	/**
	 * Set by onTouchDown on the level row and cleared by onTouchUp; while it is set, tick()
	 * applies drags instead of snapping.
	 */
	boolean touched; 
	
	/**
	 * Set by opened() and cleared by prepareClose(); it gates dragging and whether a score result
	 * is shown.
	 */
	boolean open;
	
	private StaticAsset leaderboardPanel;
	
	/**
	 * Builds every text and sprite once. Level name colours and positions are assigned in
	 * prepare(), not here.
	 */
	public LeaderboardDisplay(VSpriteSheet assets) {		
		//Create text objects for level titles, initially out of view.
		levelNames[0] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[0].setWidths(0, 75, 75);
		levelNames[0].setDisplayString("SUBURBIA");
		levelNames[1] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[1].setWidths(0, 75, 75);
		levelNames[1].setDisplayString("CITY");
		levelNames[2] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[2].setWidths(0, 75, 75);
		levelNames[2].setDisplayString("FARM");
		levelNames[3] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[3].setWidths(0, 75, 75);
		levelNames[3].setDisplayString("DESERT");
		levelNames[4] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[4].setWidths(0, 75, 75);
		levelNames[4].setDisplayString("JUNGLE");
		levelNames[5] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[5].setWidths(0, 75, 75);
		levelNames[5].setDisplayString("BEACH");
		levelNames[6] = new VText(VGLRenderer.nexaBold, 5);
		levelNames[6].setWidths(0, 75, 75);
		// The last name is chosen once, here, from levelsLocked, so a later change to that count
		// does not rename it while this object lives.
		if (Game.mainMenu.levelsLocked <= 0) levelNames[6].setDisplayString("OUT THERE");
		else levelNames[6].setDisplayString("???????");
		
		for (int i=0; i<levelNames.length; i++) {
			levelNames[i].multiplyColor = 1f;
		}
		
		leaderboardPanel = new StaticAsset(assets.getSprite("leaderboard_box"));
		// Shifts the panel's offset by minus half its sprite height in y; the panel starts at zero
		// size, and only tick() grows it.
		Matrix.translateM(leaderboardPanel.offsetMatrix, 0, 0, -leaderboardPanel.sprite.spriteHeight/2f, 0);
		leaderboardPanel.setWidths(0, 0, 0);
		leaderboardPanel.setPosition(0, 660, 580, 0);
		leaderboardPanel.updateMatrix = true;
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 0);
		
		leaderboardUp = new Button(assets.getSprite("arrow"));
		leaderboardUp.setPosition(0, 660, 430, 0);
		// The up arrow reuses the arrow sprite with a negative height.
		leaderboardUp.setWidths(0, leaderboardUp.sprite.spriteWidth, -leaderboardUp.sprite.spriteHeight);
		leaderboardUp.setPressedEvent(new VButtonEvent() {
			@Override
			public void buttonPressed() {
				// The up arrow switches to the top page (currentPage 1). The down arrow switches
				// back to the page centred on the player.
				loadTopScores();
				leaderboardUp.visible = false;
				leaderboardDown.visible = true;
			}
			@Override
			public void buttonPushed() {}
		});
		leaderboardDown = new Button(assets.getSprite("arrow"));
		leaderboardDown.setPosition(0, 660, 80, 0);
		leaderboardDown.setPressedEvent(new VButtonEvent() {
			@Override
			public void buttonPressed() {
				// Returns to the player-centred page, which clears the stored player data and
				// fetches it again.
				loadScores();
				leaderboardDown.visible = false;
				leaderboardUp.visible = true;
			}
			@Override
			public void buttonPushed() {}
		});
		// Both arrows stay hidden until the panel finishes opening in tick().
		leaderboardUp.visible = leaderboardDown.visible = false;
		leaderboardUp.multiplyColor = leaderboardDown.multiplyColor = 1f;
		leaderboardUp.color = leaderboardDown.color = new VCoord(1, 1, 1);
		leaderboardUp.minTouchX = 120;
		leaderboardUp.minTouchY = 60;
		leaderboardDown.minTouchX = leaderboardDown.minTouchY = 100;
		
		filters = new VText[5];
		for (int i=0; i<filters.length; i++) {
			filters[i] = new VText(VGLRenderer.nexaBold, 5);
			filters[i].setWidths(0, 40, 50);
			filters[i].visible = false;
			filters[i].multiplyColor = 1f;
		}
		scores = new VText[11];
		players = new VText[11];
		rank = new VText[11];
		for (int i=0; i<scores.length; i++) {
			scores[i] = new VText(VGLRenderer.nexaBold, 5);
			players[i] = new VText(VGLRenderer.nexaBold, 5);
			rank[i] = new VText(VGLRenderer.nexaBold, 5);
			scores[i].setWidths(0, 30, 40);
			players[i].setWidths(0, 30, 40);
			rank[i].setWidths(0, 30, 40);
			// Rows start hidden; the score callback shows only the rows it fills.
			rank[i].visible = players[i].visible = scores[i].visible = false;
			rank[i].multiplyColor = players[i].multiplyColor = scores[i].multiplyColor = 1f;
			//The three texts of a row share one color object
			rank[i].color = players[i].color = scores[i].color = new VCoord(1, 1, 1);
		}
		
		// Filter positions are fixed coordinates; onTap hit-tests within 100 units in x and 30 in
		// y of each.
		filters[0].setDisplayString("ALL TIME");
		filters[0].setPosition(0, 430, 500, 0);
		filters[1].setDisplayString("DAILY");
		filters[1].setPosition(0, 660, 500, 0);
		filters[2].setDisplayString("WEEKLY");
		filters[2].setPosition(0, 890, 500, 0);
		filters[3].setDisplayString("ALL");
		filters[3].setPosition(0, 1150, 375, 0);
		filters[4].setDisplayString("FRIENDS");
		filters[4].setPosition(0, 1150, 275, 0);
		loading = new VText(VGLRenderer.nexaBold, 5);
		loading.setPosition(0, 660, 300, 0);
		loading.setDisplayString("LOADING SCORES");
		loading.color = new VCoord(1, 1, 1);
		loading.multiplyColor = 1f;
	}
	
	/**
	 * Requests the page of up to 10 scores around the signed-in player for the focused level and
	 * the current filters. The stored player data is cleared first, so it reflects only this
	 * result, and the callback refills it if the player appears in the page. awaitingScores then
	 * blocks taps and drags until the callback or hideLeaderboard clears it.
	 */
	private void loadScores() {
		leaderboardDown.visible = false;
		leaderboardUp.visible = true;
		playersScore = -1;
		playerRank = null;
		playerDisplayName = null;
		for (int i=0; i<scores.length; i++) {
			rank[i].visible = players[i].visible = scores[i].visible = false;
		}
		loading.visible = true;
		
		int socialFilter;
		int timeFilter;
		
		// A chosen filter's colour is set from the same 0.2f literal, so this float equality
		// holds. With neither daily nor weekly chosen, the span is all time.
		if (filters[1].color.x == 0.2f) {
			timeFilter = LeaderboardVariant.TIME_SPAN_DAILY;
		} else if (filters[2].color.x == 0.2f) {
			timeFilter = LeaderboardVariant.TIME_SPAN_WEEKLY;
		} else {
			timeFilter = LeaderboardVariant.TIME_SPAN_ALL_TIME;
		}
		
		if (filters[4].color.x == 0.2f) {
			socialFilter = LeaderboardVariant.COLLECTION_SOCIAL;
		} else {
			socialFilter = LeaderboardVariant.COLLECTION_PUBLIC;
		}
		
		awaitingScores = true;
		currentPage = 0;
		if (currentIndex == 0) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_suburbia), timeFilter, socialFilter, 10);
		else if (currentIndex == 1) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_city), timeFilter, socialFilter, 10);
		else if (currentIndex == 2) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_rural), timeFilter, socialFilter, 10);
		else if (currentIndex == 3) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_desert), timeFilter, socialFilter, 10);
		else if (currentIndex == 4) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_jungle), timeFilter, socialFilter, 10);
		else if (currentIndex == 5) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_beach), timeFilter, socialFilter, 10);
		else if (currentIndex == 6) MainActivity.activity.getGamesClient().loadPlayerCenteredScores(this, MainActivity.context.getString(R.string.leaderboard_out_there),timeFilter, socialFilter, 10);
	}
	
	/**
	 * Reads the filters the same way as loadScores but asks for the top 10. It keeps the stored
	 * player data, so the callback can add the player in row 10 when they are not among the top
	 * entries.
	 */
	private void loadTopScores() {
		for (int i=0; i<scores.length; i++) {
			rank[i].visible = players[i].visible = scores[i].visible = false;
		}
		loading.visible = true;
		
		int socialFilter;
		int timeFilter;
		
		if (filters[1].color.x == 0.2f) {
			timeFilter = LeaderboardVariant.TIME_SPAN_DAILY;
		} else if (filters[2].color.x == 0.2f) {
			timeFilter = LeaderboardVariant.TIME_SPAN_WEEKLY;
		} else {
			timeFilter = LeaderboardVariant.TIME_SPAN_ALL_TIME;
		}
		
		if (filters[4].color.x == 0.2f) {
			socialFilter = LeaderboardVariant.COLLECTION_SOCIAL;
		} else {
			socialFilter = LeaderboardVariant.COLLECTION_PUBLIC;
		}
		
		awaitingScores = true;
		// currentPage selects the row layout and enables the row-10 check in the callback.
		currentPage = 1;
		if (currentIndex == 0) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_suburbia), timeFilter, socialFilter, 10);
		else if (currentIndex == 1) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_city), timeFilter, socialFilter, 10);
		else if (currentIndex == 2) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_rural), timeFilter, socialFilter, 10);
		else if (currentIndex == 3) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_desert), timeFilter, socialFilter, 10);
		else if (currentIndex == 4) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_jungle), timeFilter, socialFilter, 10);
		else if (currentIndex == 5) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_beach), timeFilter, socialFilter, 10);
		else if (currentIndex == 6) MainActivity.activity.getGamesClient().loadTopScores(this, MainActivity.context.getString(R.string.leaderboard_out_there),timeFilter, socialFilter, 10);
	}

	/**
	 * Draws the children in a fixed order: level row, panel, arrows, filters, loading text, then
	 * the score rows.
	 */
	@Override
	public void render() {
		for (int i=0; i<levelNames.length; i++) {
			levelNames[i].render();
		}
		leaderboardPanel.render();
		leaderboardUp.render();
		leaderboardDown.render();
		for (int i=0; i<filters.length; i++) {
			filters[i].render();
		}
		loading.render();
		for (int i=0; i<scores.length; i++) {
			scores[i].render();
			players[i].render();
			rank[i].render();
		}
	}

	/**
	 * This object has no instances of its own, so this and the other empty instance calls below do
	 * nothing.
	 */
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {
	
	}

	/**
	 * Moves only the level names and leaves currentPosition unchanged.
	 */
	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {
		for (int i=0; i<levelNames.length; i++) {
			levelNames[i].moveBy(0, x, y, layer);
		}
	}

	@Override
	public void setWidths(int instanceNum, float width, float height) {
		
	}

	@Override
	public void addInstance(float x, float y, float layer) {
		
	}

	@Override
	public void removeInstance(int instanceNum) {
		
	}

	@Override
	public void setRotation(int instanceNum, float angle) {
		
	}

	@Override
	public void setAlpha(int instanceNum, float a) {
		
	}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {
		
	}

	/**
	 * Steps here are fixed per call and do not use delta. While touched, tick() applies the
	 * pending drag. Otherwise it picks a level if none is set, slides the row to it, and then
	 * grows the panel.
	 */
	@Override
	public void tick(float delta) {
		if (touched) { //User has finger on the screen
			float currentMoveAmount = moveAmount;
			if (currentPosition + currentMoveAmount < 0) { //Ensure that the levels connot be moved past the beginning or end
				currentMoveAmount = -currentPosition;
			} else if (currentPosition + currentMoveAmount > position[position.length-1]) {
				// Example: at currentPosition 1500, a drag of 80 would reach 1580, past 1550, so
				// only 50 is applied.
				currentMoveAmount = position[position.length-1] - currentPosition;
			}
			if (currentMoveAmount != 0) { //If levels have moved
				// The texts move by the negative of the step, so they always travel opposite to
				// currentPosition.
				currentPosition += currentMoveAmount;
				for (int i=0; i<levelNames.length; i++) { //Move all levels by that amount
					levelNames[i].moveBy(0, -currentMoveAmount, 0, 0);
				}
			}
			// Each drag step is applied once, so the row stops when the finger is held still.
			moveAmount = 0;
		} else { //User is not touching the screen
			if (currentIndex == -1) { //Exact index not yet determined
				float minDifference = Math.abs(currentPosition - position[0]); //Get current index based on finger lift position of the screen.
				int minIndex = 0;
				for (int i=1; i<position.length; i++) {
					float difference = Math.abs(currentPosition - position[i]);
					if (difference < minDifference) {
						minDifference = difference;
						minIndex = i;
					}
				}
				// Example: a release at 400 is 135 from 265 and 75 from 475, so index 2 is chosen.
				currentIndex = minIndex;
				// Restores full brightness on the chosen name, undoing the dim colour that
				// onTouchDown set.
				levelNames[currentIndex].color.z  = levelNames[currentIndex].color.y = levelNames[currentIndex].color.x = 1f;
			}
			if (currentPosition != position[currentIndex]) { //Current position does not reflect current index.
				float currentMoveAmount;
				if (currentPosition < position[currentIndex]) { //Should scroll to right
					currentMoveAmount = Math.max(-35, currentPosition - position[currentIndex]); //Get amount to move to match current Index
				} else { //Should scroll to left
					currentMoveAmount = Math.min(35, currentPosition - position[currentIndex]); //Get amount to move to match current Index
				}
				// Each step is capped at 35. Going from 200 toward 265, the row moves to 235 and
				// then to 265, after which the equality test above holds and the panel branch can
				// run.
				currentPosition -= currentMoveAmount;
				for (int i=0; i<levelNames.length; i++) { //Apply that amount to each level.
					levelNames[i].moveBy(0, currentMoveAmount, 0, 0);
				}
			} else if (panelScale < 1.3f && ((currentIndex != 6 || Game.mainMenu.levelsLocked <= 0)) && 
					MainActivity.activity.isSignedIn()) { //If panel needs to be animated but hasn't been yet.
				// The panel grows only once the row sits exactly on a level and the player is
				// signed in. The final level is excluded while levels are still locked.
				leaderboardPanel.visible = true;
				panelScale += 0.26f;
				leaderboardPanel.setWidths(0, leaderboardPanel.sprite.spriteWidth * panelScale, leaderboardPanel.sprite.spriteHeight * panelScale);
				// When the panel reaches full size, the up arrow and filters appear with all-time
				// and all selected again, and the first player-centred load starts. Later calls
				// skip this because panelScale is no longer below 1.3.
				if (panelScale >= 1.3f) {
					leaderboardUp.visible = true;
					for(int i=0; i<filters.length; i++) {
						if (i == 0 || i == 3) {
							filters[i].color.x = filters[i].color.y = filters[i].color.z = 0.2f;
						} else {
							filters[i].color.x = filters[i].color.y = filters[i].color.z = 0.95f;
						}
						filters[i].visible = true;
					}
					loading.visible = true;
					loadScores();
				}
			}
		}
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void rebuild() {
		
	}

	@Override
	public void closing() {
		
	}

	/**
	 * Swipes are not used; dragging goes through onMove and tick().
	 */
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
	 * Converts the tap to the 1280 by 720 space the texts use. It then either focuses the nearest
	 * level name or switches a filter, and does nothing while a load is pending.
	 */
	@Override
	public boolean onTap(float x, float y) {
		x *= (1280f / World.screenWidth);
		float glX;
		// Applies World.offset in proportion to the distance from the middle: the full offset is
		// added at x 0, none at 640, and the full offset is subtracted at 1280. Example: an offset
		// of 100 at x 320 gives 370.
		if (x < 640f) glX = (x + World.offset*(1-(x/640f)));
		else glX = (x - World.offset*((x/640f) - 1));
		y = y * (720f / World.screenHeight);
		if (!awaitingScores) {
			// The names sit at y 620, so taps within 50 of it count, and only while validTap is
			// set.
			if (Math.abs(y - 620) < 50 && validTap) { //Tap is in a valid position
				
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);

				float minDifference = Math.abs(glX - levelNames[0].locations[0].x); //Determines the level name to be focused based on the x position of the tap
				int minIndex = 0;
				for (int i=1; i<levelNames.length; i++) {
					float difference = Math.abs(glX - levelNames[i].locations[0].x);
					if (difference < minDifference) {
						minDifference = difference;
						minIndex = i;
					}
				}
				// tick() then slides the row to this index and opens the panel.
				currentIndex = minIndex; //Set current index to that nearest level
				levelNames[currentIndex].color.z  = levelNames[currentIndex].color.y = levelNames[currentIndex].color.x = 1f;
			} else if (filters[0].visible) { //Check whether a filter was tapped
				boolean reload = false;
				// A filter counts only if it is not already chosen, so tapping the current choice
				// does not reload. Choosing one resets the others in its group: 0 to 2 together, 3
				// and 4 together.
				if (Math.abs(glX - filters[0].locations[0].x) < 100 && Math.abs(y - filters[0].locations[0].y) < 30 && filters[0].color.x != 0.2f) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					filters[0].color.x = filters[0].color.y = filters[0].color.z = 0.2f;
					filters[1].color.x = filters[1].color.y = filters[1].color.z = 0.95f;
					filters[2].color.x = filters[2].color.y = filters[2].color.z = 0.95f;
					reload = true;
				} else if (Math.abs(glX - filters[1].locations[0].x) < 100 && Math.abs(y - filters[1].locations[0].y) < 30 && filters[1].color.x != 0.2f) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					filters[1].color.x = filters[1].color.y = filters[1].color.z = 0.2f;
					filters[0].color.x = filters[0].color.y = filters[0].color.z = 0.95f;
					filters[2].color.x = filters[2].color.y = filters[2].color.z = 0.95f;
					reload = true;
				} else if (Math.abs(glX - filters[2].locations[0].x) < 100 && Math.abs(y - filters[2].locations[0].y) < 30 && filters[2].color.x != 0.2f) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					filters[2].color.x = filters[2].color.y = filters[2].color.z = 0.2f;
					filters[1].color.x = filters[1].color.y = filters[1].color.z = 0.95f;
					filters[0].color.x = filters[0].color.y = filters[0].color.z = 0.95f;
					reload = true;
				} else if (Math.abs(glX - filters[3].locations[0].x) < 100 && Math.abs(y - filters[3].locations[0].y) < 30 && filters[3].color.x != 0.2f) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					filters[3].color.x = filters[3].color.y = filters[3].color.z = 0.2f;
					filters[4].color.x = filters[4].color.y = filters[4].color.z = 0.95f;
					reload = true;
				} else if (Math.abs(glX - filters[4].locations[0].x) < 100 && Math.abs(y - filters[4].locations[0].y) < 30 && filters[4].color.x != 0.2f) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					filters[4].color.x = filters[4].color.y = filters[4].color.z = 0.2f;
					filters[3].color.x = filters[3].color.y = filters[3].color.z = 0.95f;
					reload = true;
				}
				if (reload) { //If the leaderboads must be reloaded
					loadScores();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		// Touching the level row only counts while the panel is closed or fully open, not while
		// it grows, once the row has settled on a level, and while no request is pending. It
		// unfocuses the current level and closes the panel until a new level is chosen.
		if (Math.abs(y * (720f / World.screenHeight) - 620) < 50 && !awaitingScores && currentIndex != -1 && (panelScale == 0 || panelScale >= 1.3f)) {
			// -1 tells onMove to take the next drag's start point as the origin instead of
			// computing a step.
			lastX = -1;
			touched = true;
			validTap = true;
			// Dims the previously focused name to the unfocused colour used in prepare().
			levelNames[currentIndex].color.x = 0.25f;
			levelNames[currentIndex].color.y = 0.49f;
			levelNames[currentIndex].color.z = 0.44f;
			currentIndex = -1;
			hideLeaderboard();
		}
		return false;
	}

	@Override
	public boolean onTouchUp(float startX, float startY, float endX, float endY) {
		// Clearing moveAmount drops a drag step that tick() has not applied yet, so the next touch
		// does not start with it.
		moveAmount = 0;
		touched = false;
		validTap = false;
		return false;
	}

	/**
	 * Turns finger movement along the row into a pending step in moveAmount, which tick()
	 * consumes. A drag counts only while open and no load is pending, with both points right of x
	 * 169, at least 15 units from the start, and starting within 50 of the row.
	 */
	@Override
	public boolean onMove(float startX, float startY, float currentX, float currentY) {
		startX *= (1280f / World.screenWidth);
		currentX *= (1280f / World.screenWidth);
		float glCurrentX, glStartX;
		// Same x conversion as in onTap, for both the start and current points.
		if (startX < 640f) glStartX = (startX + World.offset*(1-(startX/640f)));
		else glStartX = (startX - World.offset*((startX/640f) - 1));
		if (currentX < 640f) glCurrentX = (currentX + World.offset*(1-(currentX/640f)));
		else glCurrentX = (currentX - World.offset*((currentX/640f) - 1));
		
		currentY = currentY * (720f / World.screenHeight);
		float glStartY = startY * (720f / World.screenHeight);
		if (open && glStartX > 169 && glCurrentX > 169 && Math.abs(glStartX - glCurrentX) > 15 && Math.abs(glStartY - 620) < 50 && !awaitingScores) { 
			if (lastX == -1) {
				lastX = glStartX;
			} else {
				// Example: lastX 500 and current x 480 give (500 - 480) * 0.6 = 12, so tick() adds
				// 12 to currentPosition and shifts the names by -12. Each call replaces
				// moveAmount, so if two moves arrive before a tick, only the latest step is
				// applied.
				moveAmount = (lastX - glCurrentX);
				moveAmount *= speed;
				lastX = glCurrentX;
			} 
		}
		return false;
	}

	/**
	 * Reveals names from index 3 onward, enables dragging and registers both arrow buttons with
	 * the input listeners.
	 */
	public void opened() {
		for (int i=3; i<levelNames.length; i++) { //Make the levels after farm visible
			levelNames[i].visible = true;
		}
		open = true;
		MainActivity.input.listeners.add(leaderboardUp);
		MainActivity.input.listeners.add(leaderboardDown);
	}
	
	/**
	 * Hides the later names and the panel and clears open, so a score result that still arrives is
	 * discarded by the callback.
	 */
	public void prepareClose() {
		for (int i=3; i<levelNames.length; i++) {
			levelNames[i].visible = false;
		}
		hideLeaderboard();
		open = false;
	}
	
	/**
	 * Puts the row back on the first level and hides the panel and loading text. It also gives
	 * each name and filter a fresh colour and clears the pending flag.
	 */
	public void prepare() {
		currentIndex = 0; //Reset current level and position
		lastIndex = 0;
		currentPosition = 0;
		levelNames[0].setPosition(0, -450, 620, 0);
		levelNames[1].setPosition(0, -180, 620, 0);
		levelNames[2].setPosition(0, 30, 620, 0);
		levelNames[3].setPosition(0, 290, 620, 0);
		levelNames[4].setPosition(0, 550, 620, 0);
		levelNames[5].setPosition(0, 810, 620, 0);
		levelNames[6].setPosition(0, 1110, 620, 0);
		// Each name gets its own VCoord, so focus colour changes affect one name only.
		levelNames[0].color = new VCoord(1, 1, 1);
		for (int i=1; i < levelNames.length; i++) { //Create all other levels at unfocused state
			levelNames[i].color = new VCoord(0.25f, 0.49f, 0.44f);
			if (i>2) levelNames[i].visible = false;
		}
		
		leaderboardPanel.setWidths(0, 0, 0);
		leaderboardPanel.visible = false;
		loading.visible = false;
		awaitingScores = false;
		
		for (int i=0; i<filters.length; i++) {
			if (i == 0 || i == 3) {
				filters[i].color = new VCoord(0.2f, 0.2f, 0.2f);
			} else {
				filters[i].color = new VCoord(0.95f, 0.95f, 0.95f);
			}
			filters[i].visible = false;
		}
	}
	
	/**
	 * Shrinks the panel to zero size and resets panelScale, so tick() animates it again when a
	 * level is next chosen. It also drops the stored player data and clears awaitingScores.
	 */
	public void hideLeaderboard() {
		leaderboardUp.visible = leaderboardDown.visible = false;
		for (int i=0; i<filters.length; i++) {
			filters[i].visible = false;
		}
		leaderboardPanel.visible = false;
		leaderboardPanel.setWidths(0, 0, 0);
		panelScale = 0;
		loading.visible = false;
		for (int i=0; i<scores.length; i++) {
			rank[i].visible = players[i].visible = scores[i].visible = false;
		}
		awaitingScores = false;
		playersScore = -1;
		playerRank = null;
		playerDisplayName = null;
	}

	/**
	 * Fills the rows only while the display is still open. On success it shows one row per entry,
	 * highlights the signed-in player and records their entry, and on the top page it adds the
	 * player as row 10 when not listed. Other status codes show an alert. In both cases the
	 * loading text and pending flag are cleared.
	 */
	@Override
	public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer, LeaderboardScoreBuffer scoreBuffer) {
		if (open) { //If the user has not closed the leaderboard
			if (statusCode == 0) { //Success
				for (int i=0; i<scores.length; i++) {
					if (i<scoreBuffer.getCount()) {
						rank[i].visible = true;
						rank[i].setDisplayString(scoreBuffer.get(i).getDisplayRank());
						// translateM from the identity matrix rewrites the offset instead of
						// adding to it, so repeated loads do not drift. Rank and score shift by
						// minus half their text length, and names by plus half.
						Matrix.translateM(rank[i].offsetMatrix, 0, GameObject.identityMatrix, 0, -rank[i].getLength(rank[i].queuedString)/2f, 0, 0);
						rank[i].updateMatrix = true;
						
						players[i].visible = true;
						players[i].setDisplayString(scoreBuffer.get(i).getScoreHolderDisplayName());
						Matrix.translateM(players[i].offsetMatrix, 0, GameObject.identityMatrix, 0, players[i].getLength(players[i].queuedString)/2f, 0, 0);
						players[i].updateMatrix = true;
						
						scores[i].visible = true;
						scores[i].setDisplayString(scoreBuffer.get(i).getDisplayScore());
						Matrix.translateM(scores[i].offsetMatrix, 0, GameObject.identityMatrix, 0, -scores[i].getLength(scores[i].queuedString)/2f, 0, 0);
						scores[i].updateMatrix = true;
						
						// Page 0 rows run down from y 400 in steps of 30, putting row 9 at 130.
						// Page 1 starts at 430, putting row 9 at 160 and leaving 130 for row 10.
						if (currentPage == 0) {
							scores[i].setPosition(0, 975, 400 - i*30, 0);
							players[i].setPosition(0, 420, 400 - i*30, 0);
							rank[i].setPosition(0, 400, 400 - i*30, 0);
						} else {
							scores[i].setPosition(0, 975, 430 - i*30, 0);
							players[i].setPosition(0, 420, 430 - i*30, 0);
							rank[i].setPosition(0, 400, 430 - i*30, 0);
						}
						// The three texts of a row share one colour object, so setting
						// rank[i].color colours the whole row. The 0.2 mark on the player's row is
						// what the top-page check below reads through scores[i].
						if (scoreBuffer.get(i).getScoreHolder().getPlayerId().equals(MainActivity.activity.getGamesClient().getCurrentPlayerId())) {
							rank[i].color.x = rank[i].color.y = rank[i].color.z = 0.2f;
							playersScore = scoreBuffer.get(i).getRawScore();
							playerRank = scoreBuffer.get(i).getDisplayRank();
							playerDisplayName = scoreBuffer.get(i).getScoreHolderDisplayName();
						} else {
							rank[i].color.x = rank[i].color.y = rank[i].color.z = 1f;
						}
					} else {
						scores[i].visible = players[i].visible = rank[i].visible = false;
					}
				}
				if (currentPage == 1) { //Top scores is for first page, thus checks if player was on the first page.
					boolean foundPlayer = false;
					for (int i=0; i<scores.length; i++) {
						if (scores[i].visible && scores[i].color.x == 0.2f) {
							foundPlayer = true;
							break;
						}
					}
					// The stored data comes from the earlier player-centred load, because
					// loadTopScores does not clear it; if that load never found the player, no
					// extra row appears.
					if (!foundPlayer && playersScore != -1 && playerRank != null && playerDisplayName != null) {
						scores[10].visible = players[10].visible = rank[10].visible = true;
						scores[10].color.x = scores[10].color.y = scores[10].color.z = 
							players[10].color.x = players[10].color.y = players[10].color.z = 
								rank[10].color.x = rank[10].color.y = rank[10].color.z = 0.2f;
						rank[10].setDisplayString(playerRank + "");
						scores[10].setDisplayString(playersScore + "");
						players[10].setDisplayString(playerDisplayName);
						scores[10].setPosition(0, 975, 130, 0);
						players[10].setPosition(0, 420, 130, 0);
						rank[10].setPosition(0, 400, 130, 0);
						Matrix.translateM(rank[10].offsetMatrix, 0, GameObject.identityMatrix, 0, -rank[10].getLength(rank[10].queuedString)/2f, 0, 0);
						rank[10].updateMatrix = true;
						Matrix.translateM(players[10].offsetMatrix, 0, GameObject.identityMatrix, 0, players[10].getLength(players[10].queuedString)/2f, 0, 0);
						players[10].updateMatrix = true;
						Matrix.translateM(scores[10].offsetMatrix, 0, GameObject.identityMatrix, 0, -scores[10].getLength(scores[10].queuedString)/2f, 0, 0);
						scores[10].updateMatrix = true;
					}
				}
			} else if (statusCode == 3) {
				// A failed load leaves the rows hidden, as the load call left them, and only shows
				// an alert with the matching message.
				MainActivity.activity.showAlert("Error", "Could not connect. Do you have an internet connection?");
			} else if (statusCode == 2) {
				MainActivity.activity.showAlert("Error", "Not connected. Please Re-Sign In.");
			} else if (statusCode == 7) {
				MainActivity.activity.showAlert("Error", "License Check failed.");
			} else if (statusCode == 1) {
				MainActivity.activity.showAlert("Error", "Service Error. It's not your fault.");
			} else {
				MainActivity.activity.showAlert("Error", "Unknown Error.");
			}
			loading.visible = false;
			awaitingScores = false;
		}
		// Both buffers are closed whatever the status, and also when the result is dropped.
		leaderboardBuffer.close();
		scoreBuffer.close();
	}
}
