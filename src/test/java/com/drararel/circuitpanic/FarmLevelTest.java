package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drararel.circuitpanic.hazards.LightningStrike;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.tonearm.core.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Issue 8: Farm level 1 loads into a playable scene, and its lightning flashes the sky, the hills
 * and the farmhouse window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FarmLevelTest {
	@Test
	public void farmLevelAndLightning() throws Exception {
		GameHost.start();
		GameplayTest.load(new RuralLevel(), l -> l.loadLevel("Level1"));
		assertEquals("Farm", Game.currentWorld);
		List<GameObject> world = GameHost.contents();
		for (GameObject o : new GameObject[] {Game.surgeGenerator, Game.hazardGenerator, Game.powerUpGenerator, Game.multiplierGenerator,
				Game.regularRob, Game.grumpyGus, Game.lankyLarry, Game.powerBar, Game.powerUpBar, Game.scoreBoard,
				RuralLevel.background, RuralLevel.hill1, RuralLevel.hill2, RuralLevel.hill3, RuralLevel.window}) {
			// The null check comes first, so a missing object fails the assertion rather than
			// throwing.
			assertTrue(o != null && world.contains(o));
		}
		for (Bird b : new Bird[] {Game.regularRob, Game.grumpyGus, Game.lankyLarry}) {
			assertTrue(World.collisionBoxes.contains(b.collisionBox) && MainActivity.input.listeners.contains(b));
		}
		// Level 1's config: lightning is its only hazard
		assertEquals(100, Game.hazardGenerator.lightningPercentage);
		assertEquals(20, Game.surgeGenerator.initialSurges);

		// The generator's next turn brings a lightning strike (no surges on the wires to hold it back)
		Game.surgeGenerator.maxNumSurges = 0;
		GameplayTest.play();
		// Written while paused so the game thread does not write it at the same time; zero makes
		// the next generator tick spawn at once.
		GameplayTest.paused(() -> Game.hazardGenerator.nextSpawnTime = 0);
		// Each flag is latched with |= because a flash lasts only some frames and would be missed
		// if checked only at the end.
		boolean[] seen = new boolean[4]; // sky lit, hills lit, window dark, strike gone
		LightningStrike[] strike = new LightningStrike[1];
		assertTrue(GameHost.runUntil(() -> {
			// The reference is kept once found, so removeFromWorld can still be read after the
			// strike leaves the world list.
			if (strike[0] == null)
				strike[0] = (LightningStrike)GameHost.contents().stream().filter(o -> o instanceof LightningStrike).findFirst().orElse(null);
			seen[0] |= RuralLevel.background.multiplyColor == 1 && RuralLevel.background.color.x >= 0.2f;
			seen[1] |= RuralLevel.hill1.multiplyColor == 1 && RuralLevel.hill2.multiplyColor == 1 && RuralLevel.hill3.multiplyColor == 1
					&& RuralLevel.hill1.color.x == 0.1f;
			seen[2] |= RuralLevel.window.sprite.assetName.equals("window_unlit");
			seen[3] |= strike[0] != null && strike[0].removeFromWorld;
			// Ends only once the strike is gone and the window has stopped flickering, so the
			// asserts below see the restored scene.
			return seen[3] && RuralLevel.window.flickerTimes == 0;
		}, 15));
		assertTrue(seen[0]);
		assertTrue(seen[1]);
		assertTrue(seen[2]);
		// Afterwards the sky and the window are as they were, and the hazard is off the count
		assertEquals(0, RuralLevel.background.multiplyColor, 0);
		assertTrue(RuralLevel.window.sprite.assetName.equals("window_lit"));
		assertEquals(0, Game.hazardGenerator.hazardsActive);
		GameHost.stop();
	}
}
