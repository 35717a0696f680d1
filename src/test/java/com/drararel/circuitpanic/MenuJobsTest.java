package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.os.SystemClock;
import android.view.MotionEvent;

import com.drararel.tonearm.core.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Menu jobs 1-4 of issue 10, played from the start as a player would (taps and swipes in screen
 * pixels, y down): splash and main menu, world selection, level selection, storyboards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuJobsTest {
	@Test
	public void menuJobs() throws Exception {
		GameHost.start();

		// Job 1: the splash while the menu loads, then the title; swipes, edge taps, dots, home
		assertTrue(GameHost.runUntil(() -> Game.displaySplash && has(Game.splashLogo), 20));
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running && !has(Game.splashLogo), 30));
		GameHost.run(2);
		MainMenu menu = Game.mainMenu;
		assertEquals(1, MainMenu.currentPoint);
		assertFalse(MainMenu.homeButton.visible);
		// The level dots are hidden on the title and take no tap
		GameHost.tap(640, 700);
		assertEquals(1, MainMenu.currentPoint);

		// Job 4: the trailer on first reaching Suburbia; a tap shows "TAP TO SKIP", a second skips
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> find(Storyboard.class) != null, 5));
		assertEquals(2, MainMenu.currentPoint);
		skip();
		assertTrue(GameHost.runUntil(() -> find(Storyboard.class) == null, 5));
		assertFalse(Game.configs.displayTrailerStoryboard);

		// Taps at the right and left edges step one checkpoint forward and back.
		GameHost.tap(1200, 360);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[3], 5));
		GameHost.tap(80, 360);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[2], 5));
		GameHost.tap(1000, 700);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[7], 5));
		GameHost.tap(1230, 670);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[1], 5));
		assertEquals(1, MainMenu.currentPoint);
		GameHost.swipe(300, 300, 900, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[0], 5));
		// Two swipes from the title back to Suburbia, with no trailer this time since its flag is
		// cleared.
		GameHost.swipe(900, 300, 300, 300);
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[2], 5));
		assertEquals(null, find(Storyboard.class));

		// Job 2: City is locked at 0 completed challenges: 10 stars still needed and the refusal
		// sound; the Suburbia icon opens its level selection (past the first-time tutorial prompt)
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[3], 5));
		// The popup shows for 2 s of the game's time: read it before the game goes on
		GameHost.touch(640, 340, 640, 340);
		assertTrue(MainMenu.starCountBox.visible);
		assertEquals("10", MainMenu.starsRemaining.queuedString);
		assertTrue(HostSoundPool.wasPlayed("sfx/menu/No Select.ogg"));
		assertEquals(MainMenu.Mode.Main, menu.currentMode);
		GameHost.swipe(300, 300, 900, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[2], 5));
		// A short drag toward the title, let go: the menu fades back to Suburbia, no alpha below 0
		long t = SystemClock.uptimeMillis();
		// A 30 px drag to the right, held while the game runs 0.2 s, then released. This is too
		// short to change checkpoint.
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 330, 200, 0));
		GameHost.run(0.2f);
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 330, 200, 0));
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[2], 5));
		assertTrue(MainMenu.nextOverlay.alpha >= 0);
		// Opens Suburbia, skips the first-time tutorial prompt, then goes on to level selection.
		GameHost.tap(640, 340);
		GameHost.tap(990, 140);
		GameHost.tap(640, 440);
		assertTrue(GameHost.runUntil(() -> find(LevelSelectionScreen.class) != null, 5));
		LevelSelectionScreen screen = find(LevelSelectionScreen.class);
		assertEquals(1, screen.worldNum);

		// Job 3: a number selects its level and shows its objectives and stars; Back returns to the
		// menu; Play loads nothing for a locked level, and an open one through the loading
		// screen's "TAP TO START"
		GameHost.run(1);
		// Three gray stars for level 1's objectives, and 12 locked for levels 2 to 5, three each.
		assertEquals(3, screen.grayStar.locations.length);
		assertEquals(12, screen.lockedStar.locations.length);
		assertFalse(screen.challengePercent.visible);
		GameHost.tap(420, 380);
		GameHost.run(1);
		// pointerTarget counts from 0, so 1 is level 2. Its objectives start at objectiveData[3],
		// after level 1's three.
		assertEquals(1, screen.pointerTarget);
		assertTrue(screen.objective1.visible && screen.lock.visible);
		assertEquals(screen.objectiveData[3].objectiveName, screen.objective1.queuedString);
		// Play on the locked level leaves the level selection up and loads nothing
		GameHost.tap(1080, 620);
		assertTrue(has(screen) && !screen.closed);
		assertNull(find(Storyboard.class));
		assertFalse(has(Game.loadingScreen));
		// The Back button.
		GameHost.tap(120, 130);
		assertTrue(GameHost.runUntil(() -> screen.closed && menu.currentMode == MainMenu.Mode.Main, 5));
		GameHost.run(1);
		GameHost.tap(640, 340);
		assertTrue(GameHost.runUntil(() -> find(LevelSelectionScreen.class) != null, 5));
		GameHost.run(1);
		GameHost.tap(1080, 620);

		// Job 4: Suburbia's storyboard before its first level, skipped with two taps
		assertTrue(GameHost.runUntil(() -> find(Storyboard.class) != null, 5));
		skip();
		assertFalse(Game.configs.displaySuburbiaStoryboard);
		assertTrue(GameHost.runUntil(() -> "TAP TO START".equals(Game.loadingScreen.loadingText.queuedString), 60));
		GameHost.tap(640, 360);
		assertTrue(GameHost.runUntil(() -> !has(Game.loadingScreen), 5));
		assertEquals("Suburbia", Game.currentWorld);
		assertNotNull(find(Bird.class));

		// The cleared storyboard flags are saved when the game is left
		GameHost.leave();
		byte[] save = Files.readAllBytes(new File(MainActivity.context.getFilesDir(), "savegame.dat").toPath());
		assertEquals(0, save[7]);
		assertEquals(0, save[8]);
		GameHost.stop();
	}

	/** Taps a storyboard once its panel shows: the first tap shows "TAP TO SKIP", the second skips. */
	static void skip() {
		Storyboard board = find(Storyboard.class);
		assertTrue(GameHost.runUntil(() -> board.panels[0].visible, 5));
		GameHost.tap(640, 360);
		assertTrue(board.skipText.visible);
		GameHost.tap(640, 360);
	}

	/** The first object of the type in the world, not marked for removal. */
	@SuppressWarnings("unchecked")
	static <T> T find(Class<T> type) {
		for (GameObject o : GameHost.contents())
			if (type.isInstance(o) && !o.removeFromWorld) return (T)o;
		return null;
	}

	static boolean has(GameObject o) {
		return GameHost.contents().contains(o);
	}
}
