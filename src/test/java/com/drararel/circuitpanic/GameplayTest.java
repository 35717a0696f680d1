package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drararel.circuitpanic.hazards.Tucan;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.graphics.VCoord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Issue 7 in Jungle level 1 (power-ups with the decoy, toucans as its only hazard): power-ups
 * picked up through the collision pass, the timed effects ending, the hazard generator's limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GameplayTest {
	/** From the main menu into a story level, as LevelSelectionScreen does, up to its objectives panel. */
	static <L extends ILoadedListener> void load(L level, Consumer<L> loader) {
		// The menu can take up to 60 s to load and start running.
		assertTrue(GameHost.runUntil(() -> "Menu".equals(Game.currentWorld) && Game.currentState == Game.GameState.Running, 60));
		// What LevelSelectionScreen.cleanUp does to the menu: out of the world, no colliders, no listeners
		World.clearList();
		World.collisionBoxes.clear();
		MainActivity.input.listeners.clear();
		World.callbackOnLoad = level;
		loader.accept(level);
		assertTrue(GameHost.runUntil(() -> Game.loadingScreen.loadComplete, 60));
		// The centre of the 1280x720 screen.
		GameHost.tap(640, 360); // TAP TO START
		assertTrue(GameHost.runUntil(() -> ChallengeDisplay.isOpen, 10));
	}

	/** The objectives panel's continue button, then the countdown. */
	static void play() {
		// 720 - 200 converts a button 200 px above the bottom into screen y, which points down.
		GameHost.tap(640, 720 - 200);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
	}

	/**
	 * Runs r while the game is paused through its own pause button, so the test thread writes
	 * nothing the game thread writes at the same time; then resumes and waits for play.
	 */
	static void paused(Runnable r) {
		// Pausing through the game's own button keeps the state change on the game's path.
		LevelEndJobsTest.tap(Game.pauseMenu.pause);
		assertEquals(Game.GameState.Paused, Game.currentState);
		r.run();
		LevelEndJobsTest.tap(Game.pauseMenu.exit);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 10));
	}

	/** A power-up where the generator would put it, on the cell the bird stands on. */
	static PowerUp powerUpUnder(Bird bird, PowerUp.Type type) {
		// Grid coordinates are stored as floats and truncated to array indices.
		int x = (int)bird.currentGridLocation.x, y = (int)bird.currentGridLocation.y;
		VCoord cell = Game.gridLocations[x][y];
		// The generator's decoy cell is set before the power-up enters the world.
		if (type == PowerUp.Type.Decoy) {
			Game.powerUpGenerator.decoyX = x;
			Game.powerUpGenerator.decoyY = y;
		}
		PowerUp p = new PowerUp(Game.powerUpGenerator.animations, (int)cell.x, (int)cell.y, x, y, type);
		World.addToWorld(p);
		return p;
	}

	static int dead() {
		int n = 0;
		for (Bird b : new Bird[] {Game.regularRob, Game.grumpyGus, Game.lankyLarry})
			if (b.currentState == Bird.State.Dead) n++;
		return n;
	}

	@Test
	public void powerUpsAndHazards() throws Exception {
		GameHost.start();
		load(new JungleLevel(), l -> l.loadLevel("Level1"));
		// No surges, power-ups or hazards of its own yet, so only the test's acts happen
		Game.surgeGenerator.maxNumSurges = 0;
		// 1e6 s is about 11.6 days, so no power-up spawns during the test.
		Game.powerUpGenerator.nextSpawnTime = 1e6f;
		Game.hazardGenerator.maxNumberHazards = 0;
		play();
		Bird rob = Game.regularRob, gus = Game.grumpyGus, larry = Game.lankyLarry;

		// A surge reaches a bird on any cell: Gus jumps up twice to the middle of the top wire, where
		// it sags below him, and a surge from the right end shocks him through the collision pass
		GameHost.swipe(505, 605, 505, 395);
		GameHost.swipe(505, 395, 505, 185);
		assertEquals(0, gus.currentGridLocation.y, 0);
		paused(() -> Game.surgeGenerator.spawnSurge(0, 1, Surge.SurgeType.Yellow, false, 0.5f, 2));
		assertTrue(GameHost.runUntil(() -> gus.currentState == Bird.State.Shocked, 30));
		// A hop as the next surge comes along his wire clears it (burned, a hit would kill him) and scores the jump
		assertTrue(GameHost.runUntil(() -> gus.currentState == Bird.State.Idle, 10));
		Surge[] next = new Surge[1];
		paused(() -> {
			Game.surgeGenerator.spawnSurge(0, 1, Surge.SurgeType.Yellow, false, 0.5f, 2);
			next[0] = Game.surgeGenerator.activeSurges.get(Game.surgeGenerator.activeSurges.size() - 1);
		});
		long score = Game.scoreBoard.score;
		// Waits until the surge is under 110 px to the right of Gus, so the hop catches it.
		assertTrue(GameHost.runUntil(() -> next[0].visible && next[0].locations[0].x < gus.locations[0].x + 110, 20));
		// World y points up, the screen's down, hence 720 - y.
		GameHost.tap(gus.locations[0].x, 720 - gus.locations[0].y);
		// Its "+100" label is in the world once
		assertTrue(GameHost.runUntil(() -> GameHost.contents().stream().filter(o -> o instanceof Score).count() == 1, 3));
		assertTrue(GameHost.runUntil(() -> next[0].removeFromWorld, 20));
		assertEquals(Bird.State.Idle, gus.currentState);
		assertTrue(Game.scoreBoard.score > score);

		// The clock slows the world, the energy drink speeds up the birds; both are used up
		PowerUp[] timed = new PowerUp[2];
		paused(() -> {
			timed[0] = powerUpUnder(rob, PowerUp.Type.Clock);
			timed[1] = powerUpUnder(gus, PowerUp.Type.Worm);
		});
		assertTrue(GameHost.runUntil(() -> timed[0].removeFromWorld && timed[1].removeFromWorld, 3));
		assertEquals(PowerUpBar.SLOW_TIME_MODIFIER, Game.timeModifier, 0);
		assertEquals(PowerUpBar.SPEED_BOOST_MODIFIER, larry.timeModifier, 0);
		assertFalse(World.collisionBoxes.contains(timed[0].collisionBox));
		// Both end after EFFECT_TIME real seconds
		long t = System.nanoTime();
		assertTrue(GameHost.runUntil(() -> Game.timeModifier == 1 && rob.timeModifier == 1 && gus.timeModifier == 1 && larry.timeModifier == 1, 15));
		// The effect began before t was read, so the measured time falls short of EFFECT_TIME; 1.5
		// s of slack covers that gap.
		assertTrue((System.nanoTime() - t) / 1e9 > PowerUpBar.EFFECT_TIME - 1.5);

		// With the birds sped up and no clock effect, the generator's clock roll brings a clock
		PowerUpGenerator g = Game.powerUpGenerator;
		paused(() -> powerUpUnder(gus, PowerUp.Type.Worm));
		assertTrue(GameHost.runUntil(() -> gus.timeModifier == PowerUpBar.SPEED_BOOST_MODIFIER, 3));
		paused(() -> {
			// With every other chance at zero, the roll can only give a clock.
			g.healthPercent = g.wormPercent = g.decoyPercent = g.bootsPercent = g.revivePercent = 0;
			g.clockPercent = 100;
			g.nextSpawnTime = 0;
		});
		assertTrue(GameHost.runUntil(() -> GameHost.contents().stream().anyMatch(o -> o instanceof PowerUp && !o.removeFromWorld && ((PowerUp)o).powerUpType == PowerUp.Type.Clock), 3));

		// Two shocks kill Larry; a life picked up by Rob brings him back
		// (its surge on a wire neither Larry nor Gus, burned, is on, so only the test's two hits
		// reach Larry and no bird dies of the surge itself)
		int wire = 0;
		while (wire == (int)larry.currentGridLocation.y || wire == (int)gus.currentGridLocation.y) wire++;
		// Copied into a final local for the lambda.
		int surgeWire = wire;
		paused(() -> {
			g.nextSpawnTime = 1e6f;
			Game.surgeGenerator.spawnSurge(surgeWire, 0, Surge.SurgeType.Red, false, 0.5f, 2);
		});
		// The surge just spawned is the last one in activeSurges.
		Surge surge = Game.surgeGenerator.activeSurges.get(Game.surgeGenerator.activeSurges.size() - 1);
		// A direct call stands in for a hit without moving any geometry.
		paused(() -> larry.onCollisionEnter(surge));
		// Waits for the grace period to end, so the second call lands outside it.
		assertTrue(GameHost.runUntil(() -> larry.currentState == Bird.State.Idle && larry.gracePeriod <= 0, 10));
		paused(() -> larry.onCollisionEnter(surge));
		assertTrue(GameHost.runUntil(() -> larry.currentState == Bird.State.Dead, 10));
		// Taken now so the revival check is relative to the count at this point.
		int deadBefore = dead();
		PowerUp[] life = new PowerUp[1];
		paused(() -> life[0] = powerUpUnder(rob, PowerUp.Type.Life));
		// (the pick-up flags the power-up before it revives the bird, and the revival stands the
		// bird up before it shows it, so the wait is for all of it)
		assertTrue(GameHost.runUntil(() -> life[0].removeFromWorld && dead() == deadBefore - 1 && larry.visible && World.collisionBoxes.contains(larry.collisionBox), 3));
		assertNotEquals(Bird.State.Dead, larry.currentState);

		// A decoy picked up by Gus puts a Decoy in the world
		PowerUp[] decoy = new PowerUp[1];
		paused(() -> decoy[0] = powerUpUnder(gus, PowerUp.Type.Decoy));
		assertTrue(GameHost.runUntil(() -> GameHost.contents().stream().anyMatch(o -> o instanceof Decoy), 3));
		assertTrue(Game.powerUpGenerator.decoyActive);
		assertTrue(decoy[0].removeFromWorld);

		// Hazards: with a roll every 0.05 s, toucans (the config's 100%), never two at once
		paused(() -> {
			// A roll every 0.05 s gives about 50 rolls in the 2.5 s watched below, all capped at
			// one hazard.
			Game.hazardGenerator.minNextTime = Game.hazardGenerator.maxNextTime = Game.hazardGenerator.nextSpawnTime = 0.05f;
			Game.hazardGenerator.maxNumberHazards = 1;
		});
		int[] most = new int[1];
		Tucan[] first = new Tucan[1];
		long t0 = System.nanoTime();
		assertTrue(GameHost.runUntil(() -> {
			int n = 0;
			for (GameObject o : GameHost.contents()) {
				if (o instanceof Tucan && !o.removeFromWorld) {
					n++;
					if (first[0] == null) first[0] = (Tucan)o;
				}
			}
			most[0] = Math.max(most[0], n);
			// Keeps sampling for at least 2.5 s, so a second toucan would have had time to appear.
			return first[0] != null && first[0].state == Tucan.State.Perched && System.nanoTime() - t0 > 2.5e9;
		}, 10));
		assertEquals(1, most[0]);
		assertEquals(1, Game.hazardGenerator.hazardsActive);
		// The toucan perches on its cell, then flies off and makes room for the next hazard
		Tucan tucan = first[0];
		VCoord cell = Game.gridLocations[tucan.targetX][tucan.targetY];
		// One pixel of tolerance for float positions.
		assertEquals(cell.x, tucan.locations[0].x, 1);
		assertEquals(cell.y, tucan.locations[0].y, 1);
		assertTrue(new ArrayList<>(World.collisionBoxes).stream().anyMatch(c -> c.owner == tucan));
		// Zero stops further spawns, so hazardsActive can fall to 0 once this toucan leaves.
		Game.hazardGenerator.maxNumberHazards = 0;
		assertTrue(GameHost.runUntil(() -> tucan.removeFromWorld, 15));
		assertEquals(0, Game.hazardGenerator.hazardsActive);
		assertFalse(Game.hazardGenerator.tucansActive.contains(tucan));
		GameHost.stop();
	}
}
