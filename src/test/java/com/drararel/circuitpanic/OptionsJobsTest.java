package com.drararel.circuitpanic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Issue 10, jobs 5, 6, 7, the tutorial prompt's skip (8) and 9, played from the start in one game:
 * options and sound, hats, credits and terms, skipping the first-time prompt, then leaving,
 * returning and a new start's reads of files/savegame.dat and files/objectives.vgs. Taps are in
 * screen pixels (y down) where the layout puts each control once its panel has slid in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OptionsJobsTest {
	@Test
	public void optionsHatsInfoSkipAndProgress() throws Exception {
		GameHost.start();
		// options() is null until the main menu adds its options menu to the world.
		assertTrue(GameHost.runUntil(() -> options() != null, 30));
		GameHost.run(1);

		// Job 5: the menu button opens the settings tab; sound and music toggle, the music pauses
		GameHost.tap(50, 670);
		GameHost.run(2);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Game.audioManager.player.music).getState());
		GameHost.tap(279, 120);
		GameHost.tap(459, 120);
		assertTrue(Game.configs.sfxMuted);
		assertTrue(Game.configs.musicMuted);
		// Muting pauses the player rather than stopping it.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(Game.audioManager.player.music).getState());

		// Job 6: the customise tab, Rob, two pages down the unlocked turban hat; the locked
		// bandage is refused. The last page hides the down arrow, the tab opened again shows it
		GameHost.tap(84, 330);
		GameHost.run(2);
		GameHost.tap(504, 50);
		// The arrow is read by reflection.
		Button down = (Button)SocialTest.field(SocialTest.field(options(), "optionsPanel"), "customizeDown");
		LevelEndJobsTest.tap(down);
		LevelEndJobsTest.tap(down);
		GameHost.tap(960, 350);
		// Only the second bird, Rob, wears the turban.
		assertArrayEquals(new String[] { "none", "turban", "none" }, Game.configs.birdHatNames);
		LevelEndJobsTest.tap(down);
		assertFalse(down.visible);
		GameHost.tap(84, 160);
		GameHost.run(2);
		GameHost.tap(84, 330);
		GameHost.run(2);
		assertTrue(down.visible);
		GameHost.tap(504, 50);
		// The locked bandage is refused, so Rob keeps the turban.
		GameHost.tap(960, 150);
		assertEquals("turban", Game.configs.birdHatNames[1]);

		// Job 7: back to settings, info: the credits scroll up; the terms open and scroll by drag
		GameHost.tap(84, 160);
		GameHost.run(2);
		GameHost.tap(279, 620);
		InfoDisplay info = (InfoDisplay)SocialTest.field(SocialTest.field(options(), "optionsPanel"), "infoPanel");
		assertTrue(info.isOpen && info.playing);
		float creditY = info.logo.locations[0].y;
		GameHost.run(2);
		// Over 2 s the credits rise more than 50.
		assertTrue(info.logo.locations[0].y > creditY + 50);
		GameHost.tap(1050, 670);
		assertFalse(info.playing);
		// The terms start at y 700.
		assertEquals(700, info.termsPool[0].locations[0].y, 0.1f);
		drag(900, 600, 300);
		assertTrue(info.currentPosition < 390 && info.lowestTermsIndex > 0);
		// The rows, slot 0 wrapped below the last among them, stay 30 apart
		for (int i = 0; i < info.termsPool.length; i++) assertEquals(0, Math.IEEEremainder(info.termsPool[i].locations[0].y - info.termsPool[0].locations[0].y, 30), 0.05);

		// Job 8 (skip): close the options, go to Suburbia past the trailer, skip the prompt
		GameHost.tap(84, 30);
		GameHost.run(2);
		GameHost.swipe(900, 300, 300, 300);
		GameHost.run(2);
		// Bounded taps, so a storyboard that never ends cannot hang the test.
		for (int i = 0; i < 15 && World.worldContents.stream().anyMatch(o -> o instanceof Storyboard); i++) GameHost.tap(640, 360);
		GameHost.run(1);
		GameHost.tap(640, 340);
		assertTrue(World.worldContents.contains(MainMenu.tutorialGo));
		GameHost.tap(990, 140);
		assertFalse(Game.configs.playTutorial);
		GameHost.tap(640, 440);
		assertFalse(World.worldContents.contains(MainMenu.tutorialGo));
		assertEquals(MainMenu.Mode.Level, Game.mainMenu.currentMode);

		// Job 9: a completed objective as a level's end writes it; leave saves, return reloads
		ObjectiveManager objectives = new ObjectiveManager();
		objectives.loadObjectivesFromFile("levels/suburbia/Challenges.vgs", 1, 1);
		// Only level 1's first objective is marked done.
		objectives.completed = new boolean[] { true, false, false };
		objectives.writeCompletedObjectives();
		GameHost.leave();
		byte[] saved = Files.readAllBytes(new File(MainActivity.context.getFilesDir(), "savegame.dat").toPath());
		assertArrayEquals(new byte[] { -1, 14, -1, 1, 1, 0 }, Arrays.copyOfRange(saved, 1, 7));
		GameHost.comeBack();
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 20));
		assertTrue(Game.configs.sfxMuted && Game.configs.musicMuted && !Game.configs.playTutorial);
		assertEquals("turban", Game.configs.birdHatNames[1]);
		GameHost.stop();

		// A new start: onCreate keeps the files, and the first load reads them back
		Robolectric.buildActivity(MainActivity.class).create();
		// The locks are cleared first, so locked[0] being true below proves loadConfigs restored
		// them from the file.
		Arrays.fill(Hat.locked, false);
		GameConfigs configs = new GameConfigs();
		configs.loadConfigs();
		assertTrue(configs.sfxMuted && configs.musicMuted && !configs.playTutorial && !configs.displayTrailerStoryboard);
		assertArrayEquals(new String[] { "none", "turban", "none" }, configs.birdHatNames);
		assertTrue(Hat.locked[0] && !Hat.locked[14]);
		// The single objective written above is the one completed in world 1.
		assertEquals(1, ObjectiveManager.numObjectivesCompletedForWorld(1));
	}

	private static OptionsMenu options() {
		for (Object o : World.worldContents.toArray()) if (o instanceof OptionsMenu) return (OptionsMenu)o;
		return null;
	}

	/** A finger drawn slowly from y1 to y2, the game ticking between its moves. */
	private static void drag(float x, float y1, float y2) {
		long t = SystemClock.uptimeMillis();
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten equal steps. From y 600 to 300, each step moves 30 px.
			MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
			GameHost.run(0.1f);
		}
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y2, 0));
		GameHost.run(0.5f);
	}
}
