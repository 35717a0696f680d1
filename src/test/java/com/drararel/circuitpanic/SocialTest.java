package com.drararel.circuitpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.facebook.Request;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in, achievements, leaderboards and sharing, played from the start through the Play Games
 * and Facebook stand-ins (issues 4 and 12). One game start: the jobs run in order in one method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SocialTest {
	/**
	 * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long DAY = 86400000L;

	/**
	 * The jobs share one game start, so their order matters: each one begins on the screen,
	 * sign-in state and scores the previous one left.
	 */
	@Test
	public void socialJobs() throws Exception {
		// A player with one star (survival Suburbia unlocked)
		RandomAccessFile stars = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "objectives.vgs"), "rw");
		stars.write(1);
		stars.close();
		GameHost.start();
		assertTrue(GameHost.runUntil(LevelEndJobsTest::inMenu, 30));

		achievementEarnedSignedOutShowsBannerAndSignInSyncsIt();
		achievementsTabListsCategoriesPagesAndChecks();
		leaderboardsTabSignsInAndOut();
		settingsLinksStartTheirIntents();
		survivalEndScreenSignInPostsThePendingScore();
		shareOnFacebookPostsTheScore();
		achievementsAndScoresReachPlayGamesWhileSignedIn();
		leaderboardsTabShowsScoresFiltersAndErrors();
		GameHost.stop();
	}

	private void achievementEarnedSignedOutShowsBannerAndSignInSyncsIt() throws Exception {
		// Suburbia's story icon (its storyboard first, tapped away), skip the tutorial, then the
		// check: the journey begins
		GameHost.swipe(900, 300, 300, 300);
		GameHost.run(3);
		GameHost.tap(640, 340);
		GameHost.tap(640, 340);
		GameHost.tap(640, 340);
		GameHost.tap(990, 140);
		GameHost.tap(640, 440);
		assertEquals("Journey Begins", text(field(UnlockDisplay.banners.get(0), "bannerText")));
		// The one-byte objectives file: level 1's first challenge done, none read past its end
		LevelSelectionScreen levels = (LevelSelectionScreen) GameHost.contents().stream().filter(o -> o instanceof LevelSelectionScreen).findFirst().get();
		// The single byte completes exactly one objective, and nothing past the end of the file
		// counts.
		assertEquals(1, Arrays.stream(levels.objectiveData).filter(o -> o.completed).count());
		assertTrue(GamesClient.unlockedAchievements.isEmpty());
		// Back from Suburbia's levels, home, and the options' achievements tab
		GameHost.tap(120, 130);
		GameHost.run(2);
		GameHost.tap(1230, 670);
		GameHost.run(2);
		openOptionsTab(640);
		tap("signIn", 1161, 670);
		assertTrue(MainActivity.activity.isSignedIn());
		assertTrue(GamesClient.unlockedAchievements.contains("achievement_journey_begins"));
		assertTrue(visible("signOut") && !visible("signIn"));
		tap("signOut", 1161, 670);
		assertFalse(MainActivity.activity.isSignedIn());
		assertTrue(visible("signIn") && !visible("signOut"));
	}

	private void achievementsTabListsCategoriesPagesAndChecks() throws Exception {
		Object[] rows = (Object[]) field(panel(), "cheevoText");
		StaticAsset checks = (StaticAsset) field(panel(), "achievementChecks");
		assertEquals("Journey Begins - Earn the Journey Begins achievement", text(rows[0]));
		assertEquals("Herp - Earn the Herp achievement", text(rows[5]));
		assertTrue(checks.visible);
		assertEquals(1, checks.locations.length);
		assertEquals(350, checks.locations[0].y, 0);
		tap("achievementDown", 726, 650);
		assertEquals("Derp - Earn the Derp achievement", text(rows[0]));
		assertEquals("Thunder Struck - Earn the Thunder Struck achievement", text(rows[1]));
		assertFalse(((VText) rows[2]).visible);
		assertFalse(checks.visible);
		GameHost.tap(626, 70);
		assertEquals("WORLD", text(field(panel(), "achievementText")));
		assertEquals("Bon Voyage - Earn the Bon Voyage achievement", text(rows[0]));
		assertTrue(((VText) rows[5]).visible);
		assertFalse(visible("achievementDown"));
	}

	private void leaderboardsTabSignsInAndOut() throws Exception {
		openOptionsTab(485);
		assertTrue(((VText) field(panel(), "signInTopLine")).visible && visible("signIn"));
		tap("signIn", 726, 545);
		assertTrue(MainActivity.activity.isSignedIn());
		assertFalse(((VText) field(panel(), "signInTopLine")).visible);
		tap("signOut", 1161, 670);
		assertFalse(MainActivity.activity.isSignedIn());
		assertTrue(((VText) field(panel(), "signInBottomLine")).visible && visible("signIn"));
		// Signed out, the level row still takes a tap: City
		GameHost.tap(931, 100);
		assertEquals(1, field(field(panel(), "leaderboards"), "currentIndex"));
	}

	private void settingsLinksStartTheirIntents() throws Exception {
		openOptionsTab(160);
		tap("facebookButton", 279, 370);
		// getNextStartedActivity takes the intent off the queue, so the next check sees only the
		// Twitter intent.
		assertEquals("fb", shadowOf(MainActivity.activity).getNextStartedActivity().getData().getScheme());
		tap("twitterButton", 459, 370);
		assertEquals("twitter", shadowOf(MainActivity.activity).getNextStartedActivity().getData().getScheme());
		GameHost.tap(84, 30);
		GameHost.run(2);
	}

	private void survivalEndScreenSignInPostsThePendingScore() throws Exception {
		GameHost.tap(80, 360);
		GameHost.run(2);
		GameHost.tap(260, 270);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Paused, 20));
		GameHost.tap(640, 360);
		endOfSurvival();
		assertFalse(GamesClient.submittedScores.containsKey("leaderboard_suburbia"));
		assertTrue(World.worldContents.contains(Game.endGameManager.googlePlayButton));
		GameHost.tap(720, 370);
		assertTrue(MainActivity.activity.isSignedIn());
		// The first local score is the signed-out round's, sent only when the sign-in happened.
		assertSubmitted(localScores().get(0));
		// The end saved savegame.dat; the sign-in still syncs the shocks taken while signed out
		assertTrue(Game.achievementManager.timesShocked > 0);
		assertEquals(Game.achievementManager.timesShocked, (int) GamesClient.achievementSteps.get("achievement_feathers_everywhere"));
		assertFalse(Game.endGameManager.googlePlayButton.visible);
	}

	private void shareOnFacebookPostsTheScore() throws Exception {
		assertEquals("Login To Facebook", text(Game.endGameManager.facebookText));
		GameHost.tap(530, 370);
		assertEquals("Share", text(Game.endGameManager.facebookText));
		GameHost.tap(530, 370);
		List<Bundle> feed = Request.posts.get("me/feed");
		assertEquals(1, feed.size());
		assertEquals(String.format("I Scored %,d Points on Suburbia in Circuit Panic!", Game.scoreBoard.score), feed.get(0).getString("name"));
		assertEquals("Post Successful", ShadowToast.getTextOfLatestToast());
	}

	private void achievementsAndScoresReachPlayGamesWhileSignedIn() throws Exception {
		// Restart, signed in now: the first move, then shocks until every bird is down
		GameHost.tap(750, 610);
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 30));
		// Baselines taken before this round, so the checks below count only this round's shocks.
		int shocked = Game.achievementManager.timesShocked, steps = GamesClient.achievementSteps.get("achievement_feathers_everywhere");
		hopToAnEdgeColumn();
		assertTrue(GamesClient.unlockedAchievements.contains("achievement_one_small_step"));
		endOfSurvival();
		assertTrue(Game.achievementManager.timesShocked > shocked);
		// While signed in, each shock adds exactly one step to the achievement.
		assertEquals(Game.achievementManager.timesShocked - shocked, GamesClient.achievementSteps.get("achievement_feathers_everywhere") - steps);
		assertEquals(2, localScores().size());
		assertSubmitted(localScores().get(1));
		assertFalse(World.worldContents.contains(Game.endGameManager.googlePlayButton));
		// After the share, the Facebook button comes back with its label
		assertTrue(Game.endGameManager.facebookText.visible);
	}

	private void leaderboardsTabShowsScoresFiltersAndErrors() throws Exception {
		// The player's row shows the better of the two local submissions.
		long best = Math.max(localScores().get(0).getRawScore(), localScores().get(1).getRawScore());
		// Other players: twelve ahead of the player, every other one eight days ago
		List<LeaderboardScore> board = GamesClient.submittedScores.get("leaderboard_suburbia");
		// Worked numbers: player 0 gets best + 12000 and player 11 gets best + 1000, so all twelve
		// rank above the player, who is 13th. The odd i (1, 3, 5, 7, 9, 11) are eight days old, so
		// six fall out of the daily board.
		for (int i = 0; i < 12; i++) board.add(new LeaderboardScore(new Player("p" + i, "Player " + i), best + 1000 * (12 - i), System.currentTimeMillis() - (i % 2) * 8 * DAY, 0));
		GameHost.tap(530, 610);
		GameHost.run(6);
		openOptionsTab(485);
		Object lb = field(panel(), "leaderboards");
		VText[] rank = (VText[]) field(lb, "rank"), players = (VText[]) field(lb, "players"), scores = (VText[]) field(lb, "scores");
		// Centred on the player (13th of 13): ranks 4 to 13, the player's row dark
		assertEquals("4", text(rank[0]));
		assertEquals("You", text(players[9]));
		assertEquals(String.format("%,d", best), text(scores[9]));
		// The player's row is told apart by colour: x is 0.2 on the player's row and 1 on the
		// others.
		assertEquals(0.2f, players[9].color.x, 0);
		assertEquals(1f, players[8].color.x, 0);
		// The top ten, and the player below them
		GameHost.tap(660, 290);
		assertEquals("1", text(rank[0]));
		assertEquals("Player 0", text(players[0]));
		// Row index 10 is an eleventh row, below the top ten.
		assertTrue(players[10].visible);
		assertEquals("You", text(players[10]));
		assertEquals("13", text(rank[10]));
		// Daily: the scores of eight days ago drop out; friends: the player alone
		GameHost.tap(660, 220);
		// On the daily board the six recent scores and the player's make seven rows, so the player
		// is 7th and row 7 is empty.
		assertEquals("7", text(rank[6]));
		assertEquals("You", text(players[6]));
		assertFalse(players[7].visible);
		GameHost.tap(1150, 445);
		assertEquals("1", text(rank[0]));
		assertEquals("You", text(players[0]));
		assertFalse(players[1].visible);
		// Another world's board: City has no scores
		GameHost.tap(931, 100);
		GameHost.run(1);
		assertEquals(1, field(lb, "currentIndex"));
		assertFalse(players[0].visible);
		assertFalse(((VText) field(lb, "loading")).visible);
		// The connection drops: the next load shows its alert
		MainActivity.activity.getGamesClient().disconnect();
		GameHost.tap(890, 220);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not connected. Please Re-Sign In.", shadowOf(alert).getMessage().toString());
		// Failed loads close their buffers too
		AchievementBuffer achievements = new AchievementBuffer(List.of(new Achievement("achievement_herp", 0, Achievement.STATE_REVEALED)));
		Game.achievementManager.onAchievementsLoaded(GamesClient.STATUS_NETWORK_ERROR_NO_DATA, achievements);
		assertEquals(0, achievements.getCount());
		LeaderboardScoreBuffer page = new LeaderboardScoreBuffer(List.of(board.get(0)));
		((LeaderboardDisplay) lb).onLeaderboardScoresLoaded(3, new LeaderboardBuffer(), page);
		assertEquals(0, page.getCount());
	}

	/**
	 * The first move: a bird hops to a free cell of an outer column (or out of one and back), where
	 * surges reach it as soon as anywhere.
	 */
	private static void hopToAnEdgeColumn() {
		Bird[] birds = {Game.lankyLarry, Game.regularRob, Game.grumpyGus};
		for (int from : new int[] {1, 2, 0, 3}) {
			// Worked: column 1 goes to 0, 2 to 3, 0 to 1 and 3 to 2, so every move lands on or
			// starts from an outer column.
			int to = from < 2 ? 1 - from : 5 - from;
			for (Bird b : birds) {
				boolean free = b.currentGridLocation.x == from;
				// A bird may move only when no bird holds the target cell on its row.
				for (Bird o : birds) free &= o.currentGridLocation.x != to || o.currentGridLocation.y != b.currentGridLocation.y;
				if (!free) continue;
				hop(b, to - from);
				// A bird already on an outer column moves in and back, so it ends on an outer
				// column again.
				if (from == 0 || from == 3) hop(b, from - to);
				return;
			}
		}
	}

	private static void hop(Bird b, int columns) {
		// Bird locations have y counted up from the bottom of the 720-pixel screen, while GameHost
		// takes y down, hence 720 - y. Each column is 200 pixels wide here.
		float x = b.locations[0].x, y = 720 - b.locations[0].y;
		GameHost.swipe(x, y, x + columns * 200, y);
	}

	/** Waits until every bird is down and the end screen's buttons take taps. */
	private static void endOfSurvival() {
		assertTrue(GameHost.runUntil(() -> Game.endGameManager.finished && MainActivity.input.listeners.contains(Game.endGameManager.homeButton), 180));
	}

	/** The survival's score went up; the time points may tick once more after the end is posted. */
	private static void assertSubmitted(LeaderboardScore s) {
		// The posted score may trail the final score by at most one pointIncrements.
		assertTrue(s.getRawScore() > 0 && Game.scoreBoard.score - s.getRawScore() <= Game.scoreBoard.pointIncrements);
	}

	private static List<LeaderboardScore> localScores() {
		List<LeaderboardScore> own = new ArrayList<>();
		for (LeaderboardScore s : GamesClient.submittedScores.get("leaderboard_suburbia")) {
			// Compared by identity with LOCAL_PLAYER, so the other players added below are never
			// counted.
			if (s.getScoreHolder() == GamesClient.LOCAL_PLAYER) own.add(s);
		}
		return own;
	}

	/** The options panel of the menu showing (each menu load builds its own). */
	private static Object panel() throws Exception {
		// optionsMenu is static on MainMenu, and its options panel is read fresh on every call.
		return field(field(MainMenu.class, "optionsMenu"), "optionsPanel");
	}

	/** Opens the options (when closed) and the tab at the given screen height. */
	private static void openOptionsTab(float y) throws Exception {
		// The options button is tapped only while the panel is closed; the tab is tapped either
		// way.
		if (field(panel(), "currentPanelState") == OptionsPanel.PanelState.Closed) GameHost.tap(50, 670);
		GameHost.run(1.5f);
		GameHost.tap(84, y);
		GameHost.run(1.5f);
	}

	/** Taps a panel button, after checking it is where the tap lands. */
	private static void tap(String button, float x, float y) throws Exception {
		// touched() takes y counted up from the bottom, so the screen y is flipped before the
		// check.
		assertTrue(button, ((Button) field(panel(), button)).touched(x, 720 - y));
		GameHost.tap(x, y);
	}

	private static boolean visible(String button) throws Exception {
		return ((Button) field(panel(), button)).visible;
	}

	private static String text(Object vText) {
		return ((VText) vText).queuedString;
	}

	static Object field(Object owner, String name) throws Exception {
		// A Class owner reads a static field; any other owner reads that object's own field.
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}
}
