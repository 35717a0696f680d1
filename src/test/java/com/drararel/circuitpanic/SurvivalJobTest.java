package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drararel.tonearm.io.LevelConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;

/** Job 6: survival in each world, Out There included, from the survival screen of the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SurvivalJobTest {

	@Test
	public void survivalInEachWorld() throws Exception {
		// 60 challenges done unlock every world's survival, Out There too
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "objectives.vgs"))) {
			// 90 bytes in all: the first 60 are done (1) and the other 30 are not (0).
			for (int i = 0; i < 90; i++) out.write(i < 60 ? 1 : 0);
		}
		GameHost.start();
		assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 30));
		// Index 6, the seventh world, is Out There.
		assertNotNull(MainMenu.survivalButtons[6]);
		// To the survival screen
		GameHost.swipe(300, 300, 900, 300);
		GameHost.run(1);
		for (int world = 0; world < 7; world++) {
			LevelEndJobsTest.tap(MainMenu.survivalButtons[world]);
			LevelEndJobsTest.tapToStart();
			assertTrue(Countdown.isOpen);
			assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
			EndGameManager end = Game.endGameManager;
			assertEquals(EndGameManager.GameType.Survival, end.gameType);

			// The score passes the first ramp's points: its settings apply
			DifficultyManager ramps = Game.survivalDifficulty;
			// The remaining ramp with the fewest points is the next one to apply.
			LevelConfiguration ramp = Collections.min(ramps.difficultyRampsRemaining, Comparator.comparingInt(r -> r.points));
			// One point past the ramp's threshold.
			GameplayTest.paused(() -> Game.scoreBoard.score = ramp.points + 1);
			assertTrue(GameHost.runUntil(() -> !ramps.difficultyRampsRemaining.contains(ramp), 5));
			assertEquals(ramp.numHazardsAllowed, Game.hazardGenerator.maxNumberHazards);
			assertEquals(ramp.minSpawnPowerUp, Game.powerUpGenerator.minNextTime, 0);
			assertEquals(ramp.yellowPercentage, Game.surgeGenerator.yellowPercentage);
			if (world == 1) {
				// City's ramps quicken the hazards: a Restart brings back the base record's pace,
				// then the ramp applies again
				PauseMenu menu = Game.pauseMenu;
				LevelEndJobsTest.tap(menu.pause);
				LevelEndJobsTest.tap(menu.restart);
				// lastBirdDeadCount of 0 marks the restarted round.
				assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running && ramps.lastBirdDeadCount == 0, 10));
				LevelConfiguration base = ramps.difficultyRamps.stream().filter(r -> r.points == 0).findFirst().get();
				assertEquals(base.minSpawnHazard, Game.hazardGenerator.minNextTime, 0);
				assertEquals(base.maxSpawnHazard, Game.hazardGenerator.maxNextTime, 0);
				GameplayTest.paused(() -> Game.scoreBoard.score = ramp.points + 1);
				assertTrue(GameHost.runUntil(() -> !ramps.difficultyRampsRemaining.contains(ramp), 5));
			}

			// All three birds down end the game; the end screen shows the score banner
			LevelEndJobsTest.fry(Game.regularRob, Game.grumpyGus, Game.lankyLarry);
			assertTrue(LevelEndJobsTest.ended(end, 10));
			assertTrue(GameHost.runUntil(() -> LevelEndJobsTest.shown(end.winBanner) && LevelEndJobsTest.shown(end.scoreText), 2));
			assertEquals(String.valueOf(Game.scoreBoard.score), end.scoreText.queuedString);
			// The banner is the score's band: from 5000 up to 50000 is GOOD!
			assertTrue(Game.scoreBoard.score > 5000 && Game.scoreBoard.score < 50000);
			assertEquals("GOOD!", end.bannerText.queuedString);
			assertTrue(GameHost.runUntil(() -> MainActivity.input.listeners.contains(end.homeButton), 20));
			LevelEndJobsTest.tap(end.homeButton);
			assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 60));
		}
		// City a second time: its hazard assets are listed once each, not again beside the first load's
		LevelEndJobsTest.tap(MainMenu.survivalButtons[1]);
		LevelEndJobsTest.tapToStart();
		HazardGenerator hazards = Game.hazardGenerator;
		assertEquals(1, hazards.hazardAnimations.stream().filter(a -> a.assetPath.equals("hazards/Wire Surge.vgs")).count());
		assertEquals(1, hazards.hazardSheets.stream().filter(s -> s.path.equals("hazards/Wire Surge Warning.vgs")).count());
		GameHost.stop();
	}
}
