package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.suburbia.SuburbiaLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.io.VAssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 2, 3 and 4: winning a level, losing one, and the pause menu, each from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LevelEndJobsTest {

	@Test
	public void winLoseAndPause() throws Exception {
		GameHost.start();
		// The menu has to be up before a level is loaded over it.
		assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 30));

		// Job 4: the pause button opens the menu on its challenges tab
		play(new SuburbiaLevel(), "Level1", LoadingScreen.LoadLevel.Suburbia);
		PauseMenu menu = Game.pauseMenu;
		tap(menu.pause);
		assertEquals(Game.GameState.Paused, Game.currentState);
		assertTrue(shown(menu.background) && shown(menu.challenge1) && !menu.sfx.visible);
		// The settings tab, then the sound and music toggles
		tap(menu.settings);
		assertTrue(menu.sfx.visible && menu.restart.visible && !menu.challenge1.visible);
		// The starting toggles are read first, so the checks hold either way they start. The
		// second pair of taps restores them.
		boolean sfx = Game.configs.sfxMuted, music = Game.configs.musicMuted;
		tap(menu.sfx);
		tap(menu.music);
		assertEquals(!sfx, Game.configs.sfxMuted);
		assertEquals(!music, Game.configs.musicMuted);
		assertEquals("sound_" + (sfx ? "on" : "off"), menu.sfx.sprite.assetName);
		// Music plays only when unmuted, so after one toggle it plays exactly when it was muted
		// before.
		assertEquals(music, Game.audioManager.player.music.isPlaying());
		tap(menu.sfx);
		tap(menu.music);
		assertEquals(sfx, Game.configs.sfxMuted);
		assertEquals(music, Game.configs.musicMuted);
		assertEquals(!music, Game.audioManager.player.music.isPlaying());
		// The challenges tab, then resume after the countdown
		tap(menu.challenges);
		assertTrue(menu.challenge1.visible && !menu.sfx.visible);
		tap(menu.exit);
		assertTrue(Countdown.isOpen);
		assertFalse(shown(menu.background));
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
		// Leaving the app opens the menu
		GameHost.leave();
		GameHost.comeBack();
		// Coming back reloads, so the state passes through Loading. The check waits for it to
		// leave Loading.
		assertTrue(GameHost.runUntil(() -> Game.currentState != Game.GameState.Loading, 60));
		assertEquals(Game.GameState.Paused, Game.currentState);
		assertTrue(shown(menu.background) && shown(menu.exit));
		// Restart from the menu: a countdown, score 0, then play
		Game.scoreBoard.addScore(100);
		tap(menu.settings);
		tap(menu.restart);
		assertTrue(Countdown.isOpen);
		assertEquals(0, Game.scoreBoard.score);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
		// Home from the menu
		tap(menu.pause);
		tap(menu.settings);
		tap(menu.home);
		assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 60));

		// Job 3: two birds fried lose the level; restart, then home from the lose screen
		play(new SuburbiaLevel(), "Level1", LoadingScreen.LoadLevel.Suburbia);
		EndGameManager end = Game.endGameManager;
		fry(Game.regularRob, Game.grumpyGus);
		assertTrue(ended(end, 20));
		assertFalse(end.succeeded);
		assertTrue(GameHost.runUntil(() -> shown(end.loseBanner) && shown(end.restartButton) && shown(end.homeButton), 2));
		assertEquals("OOPS!", end.bannerText.queuedString);
		// The button takes taps only once it is an input listener. A tap before that would miss.
		assertTrue(GameHost.runUntil(() -> MainActivity.input.listeners.contains(end.restartButton), 10));
		Game.configs.musicMuted = true; // music off: Restart leaves it off
		tap(end.restartButton);
		assertFalse(Game.audioManager.player.music.isPlaying());
		Game.configs.musicMuted = false;
		assertFalse(end.finished);
		assertTrue(shown(Game.regularRob) && Game.regularRob.currentState == Bird.State.Idle);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
		fry(Game.lankyLarry, Game.grumpyGus);
		assertTrue(GameHost.runUntil(() -> MainActivity.input.listeners.contains(end.homeButton), 30));
		tap(end.homeButton);
		assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 60));

		// Job 2: surges run out, the end screen shows the banner and stars, completed objectives
		// are saved, and Next starts level 2 (two of level 1's objectives done: one saved before)
		File saved = new File(MainActivity.context.getFilesDir(), "objectives.vgs");
		// Mode "rw" creates the file if needed and writes byte 0 without truncating the rest.
		// Objective 0 of level 1 thus starts completed.
		try (RandomAccessFile raf = new RandomAccessFile(saved, "rw")) {
			raf.write(1);
		}
		play(new SuburbiaLevel(), "Level1", LoadingScreen.LoadLevel.Suburbia);
		EndGameManager win = Game.endGameManager;
		GameplayTest.paused(() -> Game.surgeGenerator.surgesRemaining = 0);
		assertTrue(ended(win, 60));
		assertTrue(win.succeeded);
		assertTrue(GameHost.runUntil(() -> shown(win.winBanner), 2));
		assertEquals("AWESOME!", win.bannerText.queuedString);
		byte[] bytes = Files.readAllBytes(saved.toPath());
		// Level 1's "No Bird Lost" is met as no bird was lost
		assertTrue(Game.objectiveManager.completed[2]);
		int stars = 0;
		for (int i = 0; i < 3; i++) {
			boolean done = Game.objectiveManager.objectives[i].completed;
			if (done) stars++;
			// Byte i of the file is 1 exactly when objective i is completed.
			assertEquals(done, bytes[i] == 1);
		}
		// Two stars: objective 0 from the saved byte and No Bird Lost at index 2.
		assertEquals(2, stars);
		// A hidden star sprite counts as no stars.
		assertEquals(stars, win.succeedStar.visible ? win.succeedStar.locations.length : 0);
		assertEquals(3 - stars, win.failedStar.visible ? win.failedStar.locations.length : 0);
		// The restart button taking taps shows the end buttons are live before Next is tapped.
		assertTrue(GameHost.runUntil(() -> MainActivity.input.listeners.contains(win.restartButton), 20));
		tap(win.nextButton);
		assertEquals(2, Game.objectiveManager.level);
		assertEquals(VAssetLoader.loadLevelConfigs("levels/suburbia/SuburbiaLevel2Config.vgs").get(0).numSurges, Game.surgeGenerator.surgesRemaining);
		assertTrue(ChallengeDisplay.isOpen);
		// The same tap that closes the challenge display in play.
		GameHost.tap(640, 520);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));

		// The last Beach level, won, leads home through the final storyboard; with all 90
		// challenges done, the Beach's among them, the win unlocks Addict
		byte[] all = new byte[90];
		Arrays.fill(all, (byte)1);
		Files.write(saved.toPath(), all);
		play(new BeachLevel(), "Level5", LoadingScreen.LoadLevel.Beach);
		EndGameManager last = Game.endGameManager;
		GameplayTest.paused(() -> Game.surgeGenerator.surgesRemaining = 0);
		assertTrue(GameHost.runUntil(() -> MainActivity.input.listeners.contains(last.homeButton), 60));
		assertTrue(Game.achievementManager.achievementsCompleted[19]);
		assertFalse(last.nextButton.visible);
		tap(last.homeButton);
		assertTrue(World.worldContents.stream().anyMatch(o -> o instanceof Storyboard));
		// Tapped away (a tap shows "tap to skip", the next skips), it leads to the main menu
		for (int i = 0; i < 30 && !inMenu(); i++) GameHost.tap(640, 360);
		assertTrue(inMenu());
		assertFalse(Game.configs.displayFinalStoryboard);
		GameHost.stop();
	}

	/**
	 * Fries the birds through their own collision with a surge, twice each (each time on a paused
	 * game, once all are back on their feet), and waits until they are down.
	 */
	static void fry(Bird... birds) {
		SurgeGenerator g = Game.surgeGenerator;
		Surge surge = new Surge(g.surgeAnimations, SurgeGenerator.cableArcs[0], SurgeGenerator.cableArcs[1], SurgeGenerator.cableArcs[2], 1, Surge.SurgeType.Yellow, 100, 0);
		surge.collisionBox.removeCollision = true;
		for (int hit = 0; hit < 2; hit++) {
			// Before each hit, every bird has to be idle with its grace period used up.
			for (Bird b : birds) assertTrue(GameHost.runUntil(() -> b.currentState == Bird.State.Idle && b.gracePeriod <= 0, 10));
			GameplayTest.paused(() -> {
				for (Bird b : birds) b.onCollisionEnter(surge);
			});
		}
		for (Bird b : birds) assertTrue(GameHost.runUntil(() -> b.currentState == Bird.State.Dead, 10));
	}

	/** What LevelSelectionScreen's play button does (its cleanUp, then the level's load), then tap to start and continue. */
	static void play(ILoadedListener level, String name, LoadingScreen.LoadLevel screen) throws Exception {
		GameHost.loadLevel(level, name, screen);
		tapToStart();
		// The challenge display shows on some loads only.
		if (ChallengeDisplay.isOpen) GameHost.tap(640, 520);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
	}

	/** Waits for the loading screen's "tap to start" and taps it. */
	static void tapToStart() {
		// Loaded, listening for the tap, and paused: all three must hold before the tap to start.
		assertTrue(GameHost.runUntil(() -> Game.loadingScreen.loadComplete && MainActivity.input.listeners.contains(Game.loadingScreen) && Game.currentState == Game.GameState.Paused, 120));
		GameHost.tap(640, 360);
	}

	static boolean inMenu() {
		// mainMenu is null until the menu is first built.
		return Game.mainMenu != null && World.worldContents.contains(Game.mainMenu) && Game.currentState == Game.GameState.Running;
	}

	/** Whether the end screen is up: finishGame adds the manager back to the world last. */
	static boolean ended(EndGameManager end, float seconds) {
		return GameHost.runUntil(() -> end.finished && World.worldContents.contains(end), seconds);
	}

	/** Whether o is drawn. The game thread changes the list as it is read: checks after an end wait for it. */
	static boolean shown(GameObject o) {
		return World.worldContents.contains(o) && o.visible && !o.removeFromWorld;
	}

	/** Taps a button where it is drawn (game space is y up, the screen y down). */
	static void tap(GameObject o) {
		// 720 is the screen height in pixels at this mdpi config. A button at game y 100 is tapped
		// at screen y 620.
		GameHost.tap(o.locations[0].x, 720 - o.locations[0].y);
	}
}
