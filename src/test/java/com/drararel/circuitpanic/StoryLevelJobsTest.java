package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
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
	final Set<String> seen = new HashSet<String>();
	final Set<Integer> countdown = new HashSet<Integer>();
	final Set<Surge> warned = new HashSet<Surge>();
	Bird burned;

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
		play("Suburbia", 1, 60);
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("hop", "step", "bulb before surge", "surge runs",
				"jump scores", "multiplier", "power-up works")));
		// Job 5: "Score 2000 Points" completes during play and shows its banner
		assertTrue(seen.toString(), seen.contains("objective banner"));

		load(new CityLevel(), LoadingScreen.LoadLevel.City);
		play("City", 2, 40);
		assertTrue(seen.toString(), seen.contains("WireSurge"));
		load(new RuralLevel(), LoadingScreen.LoadLevel.Rural);
		play("Farm", 3, 40);
		assertTrue(seen.toString(), seen.contains("LightningStrike"));
		load(new DesertLevel(), LoadingScreen.LoadLevel.Desert);
		play("Desert", 4, 60);
		assertTrue(seen.toString(), seen.contains("Chameleon") && seen.contains("broken bulb"));
		load(new JungleLevel(), LoadingScreen.LoadLevel.Jungle);
		play("Jungle", 5, 40);
		assertTrue(seen.toString(), seen.contains("Tucan"));
		load(new BeachLevel(), LoadingScreen.LoadLevel.Beach);
		play("Beach", 6, 40);
		assertTrue(seen.toString(), seen.contains("Frisbee"));
		assertTrue(seen.toString(), seen.contains("burned then fried"));
		GameHost.stop();
	}

	/** Taps once to show "TAP TO SKIP" (once the fade is in), and again to skip. */
	static void skipStoryboard() {
		for (int i = 0; i < 10 && has(Storyboard.class); i++) GameHost.tap(640, 360);
		assertTrue(!has(Storyboard.class));
	}

	/** What LevelSelectionScreen's play button does for a world with its storyboard seen. */
	void load(ILoadedListener level, LoadingScreen.LoadLevel screen) throws Exception {
		Game.audioManager.player.stopAll();
		Game.audioManager.player.stopBackgroundMusic();
		Game.audioManager.destroyAll();
		ArrayList<GameObject> list = new ArrayList<GameObject>(World.worldContents);
		World.clearList();
		Game.loadingScreen.displayScreen(screen);
		for (GameObject o : list) o.destroy();
		World.collisionBoxes.clear();
		MainActivity.input.listeners.clear();
		MainActivity.input.touches.clear();
		MainActivity.input.allowMultiTouch = true;
		level.getClass().getMethod("loadLevel", String.class).invoke(level, "Level1");
		World.callbackOnLoad = level;
	}

	/** Taps to start, reads the objectives, continues, counts down and plays for up to the given seconds. */
	void play(String world, int worldNumber, float seconds) {
		assertTrue(GameHost.runUntil(() -> "TAP TO START".equals(Game.loadingScreen.loadingText.queuedString), 30));
		GameHost.tap(640, 360);
		assertTrue(world, GameHost.runUntil(() -> has(ChallengeDisplay.class), 5));
		assertEquals(world, Game.currentWorld);
		assertEquals(worldNumber, Game.objectiveManager.world);
		assertTrue(ChallengeDisplay.isOpen && MainActivity.input.listeners.contains(first(ChallengeDisplay.class).continueButton));
		assertEquals(Game.GameState.Paused, Game.currentState);
		countdown.clear();
		touch(640, 520, 640, 520);
		assertTrue(GameHost.runUntil(() -> {
			Countdown c = first(Countdown.class);
			if (c != null) countdown.add(c.counter);
			return Game.currentState == Game.GameState.Running;
		}, 8));
		assertTrue(countdown.toString(), countdown.containsAll(java.util.Arrays.asList(3, 2, 1)) && !ChallengeDisplay.isOpen);
		int n = 0;
		long end = SystemClock.uptimeMillis() + (long)(seconds * 1000);
		while (SystemClock.uptimeMillis() < end && !Game.endGameManager.finished && !done(world)) {
			GameHost.run(0.05f);
			look();
			player();
			if (seen.size() != n) System.out.println("@@ " + world + " " + (n = seen.size()) + " " + seen + " score " + Game.scoreBoard.score);
		}
		assertTrue(world + " score " + Game.scoreBoard.score, Game.scoreBoard.score > 0);
	}

	boolean done(String world) {
		switch (world) {
			case "City": return seen.contains("WireSurge");
			case "Farm": return seen.contains("LightningStrike");
			case "Desert": return seen.contains("Chameleon") && seen.contains("broken bulb");
			case "Jungle": return seen.contains("Tucan");
			case "Beach": return seen.contains("Frisbee") && seen.contains("burned then fried");
		}
		return false;
	}

	/** Notes what the screen shows. */
	void look() {
		for (GameObject o : contents()) {
			if (o instanceof Surge) {
				// A surge waits on its wire, hidden, while the bulb at its end warns; then it runs
				Surge s = (Surge)o;
				if (!s.visible && Game.surgeGenerator.bulbs[s.level * 2 + (s.startPosition.x < s.endPosition.x ? 0 : 1)].lit) warned.add(s);
				if (s.visible && warned.contains(s)) seen.add("bulb before surge");
				if (s.visible && Math.abs(s.locations[0].x - s.startPosition.x) > 100) seen.add("surge runs");
			}
			if (o instanceof WireSurge || o instanceof LightningStrike || o instanceof Chameleon || o instanceof Tucan || o instanceof Frisbee)
				seen.add(o.getClass().getSimpleName());
			if (o instanceof Bulb && ((Bulb)o).broken) seen.add("broken bulb");
			if (o instanceof Score && ((Score)o).queuedString.matches("\\+\\d+")) seen.add("jump scores");
			if (o instanceof UnlockBanner && ((UnlockBanner)o).currentType == UnlockDisplay.BannerType.Objective
					&& Game.objectiveManager.completed[1]) seen.add("objective banner");
		}
		if (Game.scoreBoard.displayMultiplier > 1) seen.add("multiplier");
		for (Bird b : birds()) {
			if (b.animations.get(b.animationsArrayIndex).assetName.endsWith("Burned") && burned == null) burned = b;
			if (b == burned && (b.currentState == Bird.State.Soot || b.currentState == Bird.State.Dead)) seen.add("burned then fried");
		}
	}

	/** The player: hops a bird over a surge coming along its wire, walks birds to balloons and power-ups. */
	void player() {
		// Rob never dodges, so a surge finds him
		for (Bird b : new Bird[] {Game.lankyLarry, Game.grumpyGus}) {
			if (b.currentState != Bird.State.Idle) continue;
			for (Surge s : new ArrayList<Surge>(Game.surgeGenerator.activeSurges)) {
				if (s.visible && s.level == (int)b.currentGridLocation.y && Math.abs(s.locations[0].x - b.locations[0].x) < 110) {
					int col = (int)b.currentGridLocation.x, row = (int)b.currentGridLocation.y;
					touch(b.locations[0].x, 720 - b.locations[0].y, b.locations[0].x, 720 - b.locations[0].y);
					GameHost.run(0.05f);
					if (b.currentState == Bird.State.Jump && b.jumpType.equals("jump_hop")) {
						GameHost.runUntil(() -> b.currentState != Bird.State.Jump, 2);
						if (b.currentGridLocation.x == col && b.currentGridLocation.y == row) seen.add("hop");
					}
					return;
				}
			}
		}
		int[] target = null;
		PowerUp p = first(PowerUp.class);
		if (p != null && !p.collected) target = cell(p.locations[0].x, p.locations[0].y);
		Multiplier m = Game.multiplierGenerator.activeMultiplier;
		if (m != null && m.balloon.locations[0].y < 200) target = cell(m.balloon.locations[0].x, Game.gridLocations[0][1].y);
		if (target == null) return;
		Bird walker = null;
		int best = 99;
		for (Bird b : birds()) {
			int d = Math.abs((int)b.currentGridLocation.x - target[0]) + Math.abs((int)b.currentGridLocation.y - target[1]);
			if (b.currentState == Bird.State.Idle && b.canMove && d < best) { best = d; walker = b; }
		}
		if (walker == null || best == 0) return;
		int dx = Integer.signum(target[0] - (int)walker.currentGridLocation.x), dy = dx != 0 ? 0 : Integer.signum(target[1] - (int)walker.currentGridLocation.y);
		float x = walker.locations[0].x, y = 720 - walker.locations[0].y;
		int col = (int)walker.currentGridLocation.x, row = (int)walker.currentGridLocation.y;
		touch(x, y, x + dx * 270, y + dy * 270);
		Bird w = walker;
		GameHost.runUntil(() -> w.currentState != Bird.State.Jump, 2);
		int[] at = cell(w.locations[0].x, w.locations[0].y);
		if (w.currentGridLocation.x == col + dx && w.currentGridLocation.y == row + dy && at != null && at[0] == col + dx && at[1] == row + dy)
			seen.add("step");
		if (p != null && p.collected) {
			if (p.powerUpType == PowerUp.Type.Clock && Game.timeModifier < 1 || p.powerUpType == PowerUp.Type.Worm && w.timeModifier != 1
					|| p.powerUpType == PowerUp.Type.Boots && w.boots.visible || p.powerUpType == PowerUp.Type.Decoy && has(Decoy.class)
					|| p.powerUpType == PowerUp.Type.Health && !w.animations.get(w.animationsArrayIndex).assetName.endsWith("Burned"))
				seen.add("power-up works");
		}
	}

	static int[] cell(float x, float y) {
		for (int i = 0; i < Game.gridLocations.length; i++)
			for (int j = 0; j < Game.gridLocations[i].length; j++)
				if (Math.abs(Game.gridLocations[i][j].x - x) < 2 && Math.abs(Game.gridLocations[i][j].y - y) < 2) return new int[] {i, j};
		for (int i = 0; i < Game.gridLocations.length; i++)
			if (Math.abs(Game.gridLocations[i][0].x - x) < 2) return new int[] {i, 1};
		return null;
	}

	static Bird[] birds() {
		return new Bird[] {Game.regularRob, Game.lankyLarry, Game.grumpyGus};
	}

	static void touch(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (x1 != x2 || y1 != y2) MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		MainActivity.input.onTouch(GameHost.view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	static ArrayList<GameObject> contents() {
		while (true) {
			try {
				return new ArrayList<GameObject>(World.worldContents);
			} catch (RuntimeException e) {
				// The game thread changed the list while it was copied
			}
		}
	}

	static boolean has(Class<?> type) {
		return first(type) != null;
	}

	@SuppressWarnings("unchecked")
	static <T> T first(Class<T> type) {
		for (GameObject o : contents())
			if (type.isInstance(o) && !o.removeFromWorld) return (T)o;
		return null;
	}
}
