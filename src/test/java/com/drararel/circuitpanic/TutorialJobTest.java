package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drararel.circuitpanic.worlds.tutorial.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 10, job 8: the first-time prompt on the Suburbia icon starts the tutorial; the player
 * follows its prompts (hop, swipe to the balloon, jump the surge, jump up, right) to the closing
 * box and is back on the menu at Suburbia; the options' tutorial panel plays it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TutorialJobTest {
	@Test
	public void tutorialFromPromptToMenuAndReplay() throws Exception {
		GameHost.start();
		// The screen is 1280x720 at mdpi (set in @Config), so every tap and swipe below is in
		// those pixels.
		assertTrue(GameHost.runUntil(() -> has(OptionsMenu.class), 30));
		GameHost.run(1);
		GameHost.swipe(900, 300, 300, 300);
		GameHost.run(2);
		// Taps through the storyboard at most 15 times, so the test goes on even if it never
		// closes.
		for (int i = 0; i < 15 && has(Storyboard.class); i++) GameHost.tap(640, 360);
		GameHost.run(1);
		GameHost.tap(640, 340);
		assertTrue(World.worldContents.contains(MainMenu.tutorialGo));
		GameHost.tap(640, 440);
		startLevel();

		// Runs at most 120 rounds and stops as soon as the world is no longer the tutorial.
		for (int i = 0; i < 120 && "Tutorial".equals(Game.currentWorld); i++) {
			String screen = GameHost.screen();
			Bird rob = Game.regularRob;
			// No bird means the tutorial has already left; the wait below decides whether the menu
			// came back.
			if (rob == null) break;
			// Taps use screen y, which counts the other way from the bird's y on the
			// 720-pixel-high screen.
			float x = rob.locations[0].x, y = 720 - rob.locations[0].y;
			// Input is only given to an idle bird; a moving one gets time to finish first.
			if (rob.currentState != Bird.State.Idle) GameHost.run(0.5f);
			else if (screen.contains("You can replay the tutorial by")) GameHost.tap(640, 470);
			else if (screen.contains("Tap the bird to hop")) GameHost.tap(x, y);
			else if (screen.contains("Swipe bird to collect")) GameHost.swipe(x, y, x - 300, y);
			else if (screen.contains("Jump over the surge") || screen.contains("Now right")) GameHost.swipe(x, y, x + 300, y);
			else if (screen.contains("Jump up")) GameHost.swipe(x, y, x, y - 300);
			else GameHost.run(0.5f);
		}
		assertTrue(GameHost.runUntil(() -> "Menu".equals(Game.currentWorld) && Game.currentState == Game.GameState.Running && has(OptionsMenu.class), 30));
		assertFalse(Game.configs.playTutorial);
		assertEquals(2, MainMenu.currentPoint);

		// Replay: options, then the tutorial panel's button
		GameHost.run(1);
		GameHost.tap(50, 670);
		GameHost.run(2);
		GameHost.tap(950, 95);
		startLevel();
		assertEquals("Tutorial", Game.currentWorld);
		GameHost.stop();
	}

	/** The loading screen's "tap to start", until the tutorial runs. */
	private static void startLevel() {
		// The number of taps is capped at 30 so a screen that never starts still ends in the
		// assert below.
		for (int i = 0; i < 30 && !has(TutorialManager.class); i++) GameHost.tap(640, 360);
		assertTrue(GameHost.runUntil(() -> has(TutorialManager.class) && Game.currentState == Game.GameState.Running, 20));
	}

	private static boolean has(Class<?> k) {
		// Walks a copy of the list, so it may change while it is being read.
		for (Object o : World.worldContents.toArray()) if (k.isInstance(o)) return true;
		return false;
	}
}
