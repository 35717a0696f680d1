package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.drararel.circuitpanic.hazards.Chameleon;
import com.drararel.circuitpanic.hazards.Frisbee;
import com.drararel.circuitpanic.hazards.LightningStrike;
import com.drararel.circuitpanic.hazards.Tucan;
import com.drararel.circuitpanic.hazards.WireSurge;
import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.city.CityLevel;
import com.drararel.circuitpanic.worlds.desert.DesertLevel;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Issue 11, jobs 1 and 5: a story level in each world played from the start. Suburbia level 1 is
 * reached from the menu as a player does; the other worlds' first levels are loaded in turn the way
 * LevelSelectionScreen's play button does. A small player taps birds over surges, walks them to
 * balloons and power-ups, and the test notes what the level shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StoryLevelJobsTest {
	// A bird burned then fried is noted when chance brings it; LevelEndJobsTest fries birds for certain
	static final List<String> PLAY = Arrays.asList("hop", "step", "bulb before surge", "surge runs", "jump scores",
			"multiplier", "power-up works", "objective banner");
	/**
	 * Never cleared between worlds: something seen in any world counts toward the check at the
	 * end.
	 */
	final Set<String> seen = new HashSet<String>();
	final Set<Integer> countdown = new HashSet<Integer>();
	final Set<Surge> warned = new HashSet<Surge>();
	final Set<PowerUp> powerUps = new HashSet<PowerUp>();
	/**
	 * Each entry is {target column, target row, 0 for a hop or 1 for a step, 1 once the bird has
	 * jumped, idle looks counted}.
	 */
	final Map<Bird, int[]> moves = new HashMap<Bird, int[]>();
	/**
	 * Replaced on every look with the birds burned at that moment, so the next look can spot a
	 * bird that has healed.
	 */
	Set<Bird> wasBurned = new HashSet<Bird>();
	final Set<Bird> burned = new HashSet<Bird>();

	@Test
	public void storyLevelInEachWorld() throws Exception {
		GameHost.start();
		assertTrue(GameHost.runUntil(() -> Game.mainMenu != null && Game.currentState == Game.GameState.Running && has(StarCount.class), 30));
		// The menu: story side, the trailer (skipped), Suburbia, the tutorial prompt (skipped), level 1
		GameHost.swipe(900, 300, 300, 300);
		assertTrue(GameHost.runUntil(() -> has(Storyboard.class), 5));
		skipStoryboard();
		GameHost.tap(640, 340);
		assertTrue(GameHost.screen(), MainActivity.input.listeners.contains(MainMenu.tutorialSkip));
		GameHost.tap(990, 140);
		GameHost.tap(640, 440);
		assertTrue(GameHost.screen(), GameHost.runUntil(() -> has(LevelSelectionScreen.class) && first(LevelSelectionScreen.class).playArrow.visible, 5));
		GameHost.tap(1080, 620);
		assertTrue(GameHost.runUntil(() -> has(Storyboard.class), 5));
		skipStoryboard();
		play("Suburbia", 1);
		load(new CityLevel(), LoadingScreen.LoadLevel.City);
		play("City", 2, "WireSurge", "warning over its wire");
		load(new RuralLevel(), LoadingScreen.LoadLevel.Rural);
		play("Farm", 3, "LightningStrike");
		load(new DesertLevel(), LoadingScreen.LoadLevel.Desert);
		play("Desert", 4, "Chameleon", "broken bulb");
		load(new JungleLevel(), LoadingScreen.LoadLevel.Jungle);
		play("Jungle", 5, "Tucan");
		load(new BeachLevel(), LoadingScreen.LoadLevel.Beach);
		play("Beach", 6, "Frisbee");
		// Each seen in some world; "objective banner" is job 5: an objective completes during play
		// (Suburbia's "Score 2000 Points", for one) and shows its banner
		assertTrue(seen.toString(), seen.containsAll(PLAY));
		GameHost.stop();
	}

	/** Taps once to show "TAP TO SKIP" (once the fade is in), and again to skip. */
	static void skipStoryboard() {
		for (int i = 0; i < 10 && has(Storyboard.class); i++) GameHost.tap(640, 360);
		assertTrue(!has(Storyboard.class));
	}

	/** What LevelSelectionScreen's play button does for a world with its storyboard seen. */
	void load(ILoadedListener level, LoadingScreen.LoadLevel screen) throws Exception {
		GameHost.loadLevel(level, "Level1", screen);
	}

	/**
	 * Taps to start, reads the objectives, continues, counts down and plays (up to 60 s) until the
	 * world's hazards have come, or in Suburbia the birds and surges, and all of PLAY was seen.
	 */
	void play(String world, int worldNumber, String... hazards) throws Exception {
		assertTrue(GameHost.runUntil(() -> "TAP TO START".equals(Game.loadingScreen.loadingText.queuedString), 30));
		GameHost.tap(640, 360);
		assertTrue(world, GameHost.runUntil(() -> has(ChallengeDisplay.class), 5));
		assertEquals(world, Game.currentWorld);
		assertEquals(worldNumber, Game.objectiveManager.world);
		assertTrue(ChallengeDisplay.isOpen && MainActivity.input.listeners.contains(first(ChallengeDisplay.class).continueButton));
		assertEquals(Game.GameState.Paused, Game.currentState);
		countdown.clear();
		burned.clear();
		GameHost.touch(640, 520, 640, 520);
		assertTrue(GameHost.runUntil(() -> {
			Countdown c = first(Countdown.class);
			if (c != null) countdown.add(c.counter);
			return Game.currentState == Game.GameState.Running;
		}, 8));
		// All of 3, 2 and 1 must have shown, which samples at most a frame apart could miss.
		assertTrue(countdown.toString(), countdown.containsAll(Arrays.asList(3, 2, 1)) && !ChallengeDisplay.isOpen);
		if (hazards.length == 0) {
			// A tap makes a bird hop, a swipe moves it one cell
			Bird b = Game.lankyLarry, c = Game.grumpyGus;
			GameHost.touch(b.locations[0].x, 720 - b.locations[0].y, b.locations[0].x, 720 - b.locations[0].y);
			moves.put(b, new int[] {(int)b.currentGridLocation.x, (int)b.currentGridLocation.y, 0, 0, 0});
			GameHost.touch(c.locations[0].x, 720 - c.locations[0].y, c.locations[0].x + 270, 720 - c.locations[0].y);
			moves.put(c, new int[] {(int)c.currentGridLocation.x + 1, (int)c.currentGridLocation.y, 1, 0, 0});
		}
		List<String> wanted = hazards.length == 0 ? PLAY : Arrays.asList(hazards);
		long end = SystemClock.uptimeMillis() + 60000;
		// The loop ends after 60 s of uptime, when the level finishes, or once everything wanted
		// has been seen.
		while (SystemClock.uptimeMillis() < end && !Game.endGameManager.finished && !seen.containsAll(wanted)) {
			// Short steps, so that brief states such as a jump or a "+N" score are caught.
			GameHost.run(0.05f);
			look();
			player();
		}
		// The Desert's two hazards come 50/50; the level may end before both have
		if (world.equals("Desert")) wanted = Arrays.asList(seen.contains("Chameleon") ? "Chameleon" : "broken bulb");
		// Suburbia needs only the first five of PLAY here; the rest may come in any world and are
		// checked after the last one.
		assertTrue(world + " " + seen + " finished " + Game.endGameManager.finished, seen.containsAll(hazards.length == 0 ? PLAY.subList(0, 5) : wanted));
		assertTrue(world + " score " + Game.scoreBoard.score, Game.scoreBoard.score > 0);
	}

	/** Notes what the screen shows. */
	void look() throws Exception {
		Set<Bird> burnedNow = new HashSet<Bird>();
		for (Bird b : birds()) {
			if (b.animations.get(b.animationsArrayIndex).assetName.endsWith("Burned")) {
				burnedNow.add(b);
				burned.add(b);
			}
			if (burned.contains(b) && (b.currentState == Bird.State.Soot || b.currentState == Bird.State.Dead)) seen.add("burned then fried");
			// A hop lands on its own cell, a step on the next one
			int[] to = moves.get(b);
			if (to != null && b.currentState == Bird.State.Jump) to[3] = 1;
			else if (to != null && b.currentState == Bird.State.Idle && (to[3] == 1 || ++to[4] > 20)) {
				int[] at = cell(b.locations[0].x, b.locations[0].y);
				// The drawn position and the grid location must both be the target cell.
				if (to[3] == 1 && at != null && at[0] == to[0] && at[1] == to[1] && b.currentGridLocation.x == to[0] && b.currentGridLocation.y == to[1])
					seen.add(to[2] == 0 ? "hop" : "step");
				moves.remove(b);
			}
		}
		for (GameObject o : GameHost.contents()) {
			if (o instanceof Surge) {
				// A surge waits on its wire, hidden, while the bulb at its end warns; then it runs
				Surge s = (Surge)o;
				// There are two bulbs per wire: index 0 for a surge running left to right, 1
				// otherwise. For example, level 2 running right to left uses bulbs[5].
				if (!s.visible && Game.surgeGenerator.bulbs[s.level * 2 + (s.startPosition.x < s.endPosition.x ? 0 : 1)].lit) warned.add(s);
				if (s.visible && warned.contains(s)) seen.add("bulb before surge");
				if (s.visible && Math.abs(s.locations[0].x - s.startPosition.x) > 100) seen.add("surge runs");
			}
			if (o instanceof WireSurge || o instanceof LightningStrike || o instanceof Chameleon || o instanceof Tucan || o instanceof Frisbee)
				seen.add(o.getClass().getSimpleName());
			if (o instanceof WireSurge && warningOverWire((WireSurge)o)) seen.add("warning over its wire");
			if (o instanceof Bulb && ((Bulb)o).broken) seen.add("broken bulb");
			// A "+N" over a bird while surges still come (the round's end gives each bird +500 too)
			if (o instanceof Score && ((Score)o).queuedString.matches("\\+\\d+") && Game.surgeGenerator.surgesRemaining > 0) seen.add("jump scores");
			if (o instanceof UnlockBanner && ((UnlockBanner)o).currentType == UnlockDisplay.BannerType.Objective) seen.add("objective banner");
			if (o instanceof PowerUp) powerUps.add((PowerUp)o);
		}
		// What a power-up a bird took does: bandage heals, clock slows, drink speeds, boots, dummy
		for (PowerUp p : new ArrayList<PowerUp>(powerUps)) {
			if (!p.collected) continue;
			powerUps.remove(p);
			boolean healed = false;
			// A heal means a bird burned at the last look is no longer burned and is not dead.
			for (Bird b : wasBurned) healed |= !burnedNow.contains(b) && b.currentState != Bird.State.Dead;
			if (p.powerUpType == PowerUp.Type.Health && healed || p.powerUpType == PowerUp.Type.Clock && Game.timeModifier < 1
					|| p.powerUpType == PowerUp.Type.Worm && Game.regularRob.timeModifier > 1 || p.powerUpType == PowerUp.Type.Decoy && has(Decoy.class)
					|| p.powerUpType == PowerUp.Type.Boots && (Game.regularRob.boots.visible || Game.lankyLarry.boots.visible || Game.grumpyGus.boots.visible))
				seen.add("power-up works");
		}
		wasBurned = burnedNow;
		if (Game.scoreBoard.displayMultiplier > 1) seen.add("multiplier");
	}

	/** Whether the wire surge's first warning sweep is drawn over the wire it threatens (10 above it, centred). */
	static boolean warningOverWire(WireSurge w) throws Exception {
		StaticAsset warning = (StaticAsset)Array.get(SocialTest.field(w, "warnings"), 0);
		float wire = ((float[])SocialTest.field(w, "levels"))[(int)SocialTest.field(w, "curLevel")];
		// Indices 12 and 13 are the x and y translation of a column-major 4x4 OpenGL matrix.
		return warning.visible && warning.modelMatricies[12] == 640 && warning.modelMatricies[13] == wire + 10;
	}

	/**
	 * The player: hops a bird over a surge coming along its wire, steps birds out of a column
	 * lightning is about to strike, walks a bird to a balloon or a power-up.
	 */
	void player() {
		LightningStrike l = first(LightningStrike.class);
		for (Bird b : birds()) {
			if (b.currentState != Bird.State.Idle || moves.containsKey(b) || lazy(b)) continue;
			float x = b.locations[0].x, y = 720 - b.locations[0].y;
			int col = (int)b.currentGridLocation.x, row = (int)b.currentGridLocation.y;
			for (Surge s : new ArrayList<Surge>(Game.surgeGenerator.activeSurges)) {
				// dx is positive while the surge is still coming at the bird. For example, a surge
				// heading right at x 300 toward a bird at 400 gives (300 - 400) * -1 = 100.
				float dx = (s.locations[0].x - b.locations[0].x) * (s.startPosition.x < s.endPosition.x ? -1 : 1);
				// Only a visible surge on the bird's own wire, from 60 pixels past the bird to 250
				// ahead, gets a response.
				if (!s.visible || s.level != row || dx < -60 || dx > 250 || moves.containsKey(b)) continue;
				// In the middle columns the surge passes under a hop; at the ends the bird steps to a clear wire
				int to = col == 1 || col == 2 ? -1 : clearRow(col, row, b);
				if (to >= 0) {
					GameHost.touch(x, y, x, y + (to - row) * 210);
					moves.put(b, new int[] {col, to, 1, 0, 0});
				} else if (dx < 110) {
					GameHost.touch(x, y, x, y);
					moves.put(b, new int[] {col, row, 0, 0, 0});
				}
			}
			// A strike within 2 pixels of the bird's x is in its column; the bird steps right, or
			// left from column 3.
			if (l != null && Math.abs(x - l.locations[0].x) < 2 && !moves.containsKey(b)) {
				GameHost.touch(x, y, x + (col < 3 ? 270 : -270), y);
				moves.put(b, new int[] {col + (col < 3 ? 1 : -1), row, 1, 0, 0});
			}
		}
		int[] target = null;
		PowerUp p = first(PowerUp.class);
		if (p != null && !p.collected) target = cell(p.locations[0].x, p.locations[0].y);
		Multiplier m = Game.multiplierGenerator.activeMultiplier;
		// A low balloon wins over a power-up and is walked to on its column's row 1.
		if (m != null && m.balloon.locations[0].y < 200) target = cell(m.balloon.locations[0].x, Game.gridLocations[0][1].y);
		if (target == null) return;
		Bird walker = null;
		int best = 99;
		for (Bird b : birds()) {
			int d = Math.abs((int)b.currentGridLocation.x - target[0]) + Math.abs((int)b.currentGridLocation.y - target[1]);
			if (b.currentState == Bird.State.Idle && b.canMove && !moves.containsKey(b) && d < best && !lazy(b)) { best = d; walker = b; }
		}
		// A best of 0 means a bird already stands on the target.
		if (walker == null || best == 0) return;
		int col = (int)walker.currentGridLocation.x, row = (int)walker.currentGridLocation.y;
		// The walker moves one cell per touch, along the columns first and along the rows only
		// once it is in the target's column.
		int dx = Integer.signum(target[0] - col), dy = dx != 0 ? 0 : Integer.signum(target[1] - row);
		float x = walker.locations[0].x, y = 720 - walker.locations[0].y;
		GameHost.touch(x, y, x + dx * 270, y + dy * 270);
		moves.put(walker, new int[] {col + dx, row + dy, 1, 0, 0});
	}

	/** Rob stays on his cell until a bird has been fried. */
	boolean lazy(Bird b) {
		return b == Game.regularRob && !seen.contains("burned then fried");
	}

	/** A wire next to the bird's with no bird in its column and no surge near. */
	static int clearRow(int col, int row, Bird self) {
		for (int r = row - 1; r <= row + 1; r += 2) {
			// Tries the wire below first, then the one above, and keeps only rows 0 to 2.
			boolean clear = r >= 0 && r < 3;
			for (Bird b : birds()) clear &= b == self || b.currentGridLocation.x != col || b.currentGridLocation.y != r;
			// A surge on that wire within 300 pixels of the cell blocks it.
			for (Surge s : Game.surgeGenerator.activeSurges) clear &= s.level != r || Math.abs(s.locations[0].x - Game.gridLocations[col][r].x) > 300;
			if (clear) return r;
		}
		return -1;
	}

	static int[] cell(float x, float y) {
		for (int i = 0; i < Game.gridLocations.length; i++)
			for (int j = 0; j < Game.gridLocations[i].length; j++)
				if (Math.abs(Game.gridLocations[i][j].x - x) < 2 && Math.abs(Game.gridLocations[i][j].y - y) < 2) return new int[] {i, j};
		// A point that matches a column's x but no cell's y maps to that column's row 1.
		for (int i = 0; i < Game.gridLocations.length; i++)
			if (Math.abs(Game.gridLocations[i][0].x - x) < 2) return new int[] {i, 1};
		return null;
	}

	static Bird[] birds() {
		return new Bird[] {Game.regularRob, Game.lankyLarry, Game.grumpyGus};
	}

	static boolean has(Class<?> type) {
		return first(type) != null;
	}

	@SuppressWarnings("unchecked")
	static <T> T first(Class<T> type) {
		for (GameObject o : GameHost.contents())
			if (type.isInstance(o) && !o.removeFromWorld) return (T)o;
		return null;
	}
}
