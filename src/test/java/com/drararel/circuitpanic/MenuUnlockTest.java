/*
 * Seeds 13 completed challenges in the objectives file before the game starts, then checks the
 * unlock state the menu derives from them: City's icon open, the rural one locked. It walks past
 * Suburbia's first-visit trailer to City and opens its level selection to check its stars and
 * percentage. Then it backs out and taps the next world to read how many more challenges that
 * world needs.
 */
package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 2 with progress saved in files/objectives.vgs: 13 completed challenges (10 in Suburbia, 3
 * in City) unlock City, whose level selection shows them; Farm still needs 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuUnlockTest {
	@Test
	public void worldsUnlockByCompletedChallenges() throws Exception {
		byte[] objectives = new byte[90];
		for (int i = 0; i < 10; i++) objectives[i] = 1;
		// City's slots follow Suburbia's 15, so these three count toward City.
		for (int i = 15; i < 18; i++) objectives[i] = 1;
		// Written before start so the first load reads it.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "objectives.vgs").toPath(), objectives);
		GameHost.start();
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running && MainMenu.starCountBox != null, 40));
		GameHost.run(2);
		assertEquals("City_Icon", MainMenu.worldButtons[1].sprite.assetName);
		assertEquals("Rural_Icon_Lock", MainMenu.worldButtons[2].sprite.assetName);

		GameHost.swipe(900, 300, 300, 300);
		MenuJobsTest.skip();
		assertTrue(GameHost.runUntil(() -> MenuJobsTest.find(Storyboard.class) == null, 5));
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[3], 5));
		GameHost.tap(640, 340);
		assertTrue(GameHost.runUntil(() -> MenuJobsTest.find(LevelSelectionScreen.class) != null, 5));
		LevelSelectionScreen screen = MenuJobsTest.find(LevelSelectionScreen.class);
		assertEquals(2, screen.worldNum);
		GameHost.run(1);
		// City shows 15 stars: 3 gold done, 3 gray open, 9 locked; 3 of 15 done gives 20%.
		assertEquals(3, screen.goldStar.locations.length);
		assertEquals(3, screen.grayStar.locations.length);
		assertEquals(9, screen.lockedStar.locations.length);
		assertEquals("20%", screen.challengePercent.queuedString);
		assertTrue(screen.playArrow.visible);

		GameHost.tap(120, 130);
		assertTrue(GameHost.runUntil(() -> screen.closed && Game.mainMenu.currentMode == MainMenu.Mode.Main, 5));
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> MainMenu.currentPosition == MainMenu.menuCheckpoints[4], 5));
		GameHost.tap(640, 340);
		assertTrue(MainMenu.starCountBox.visible);
		// 13 completed against the 20 this world needs leaves 7.
		assertEquals("7", MainMenu.starsRemaining.queuedString);
		GameHost.stop();
	}
}
