// Stand-in for Google Play Games' GamesClient (the real library can't be had here): it connects as
// one local player and keeps achievements, steps and scores in memory, answering loads from them.
package com.google.android.gms.games;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 3;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
	public static final int STATUS_LICENSE_CHECK_FAILED = 7;

	/** The one player who signs in here. */
	public static final Player LOCAL_PLAYER = new Player("local_player", "You");

	// The "server": static so it outlives a client, read by tests. Guarded by GamesClient.class.
	/** Steps of every achievement the game defines, or that was unlocked or incremented, by id. */
	public static final Map<String, Integer> achievementSteps = new LinkedHashMap<>();
	/** Ids of the unlocked achievements. */
	public static final Set<String> unlockedAchievements = new LinkedHashSet<>();
	/** Every score submitted, by leaderboard id (other players' scores may be added here). */
	public static final Map<String, List<LeaderboardScore>> submittedScores = new HashMap<>();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean connected;

	/**
	 * A client for the given game: the server lists every achievement that the game defines (its
	 * achievement_* string resources, each holding the id; the _desc ones are their texts) as
	 * revealed with no steps, from the first sign-in on.
	 */
	public GamesClient(Context context) {
		try {
			for (Field f : Class.forName(context.getPackageName() + ".R$string").getFields()) {
				if (!f.getName().startsWith("achievement_") || f.getName().endsWith("_desc")) continue;
				String id = context.getString(f.getInt(null));
				synchronized (GamesClient.class) {
					if (!achievementSteps.containsKey(id)) achievementSteps.put(id, 0);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("The game's string resources can't be read", e);
		}
	}

	public void connect() {
		// Connects at once and tells no connection callbacks; the real client connects in the
		// background and reports through its callbacks.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getCurrentPlayerId() {
		return connected ? LOCAL_PLAYER.getPlayerId() : null;
	}

	public void unlockAchievement(String id) {
		if (!connected) return;
		synchronized (GamesClient.class) {
			if (!achievementSteps.containsKey(id)) achievementSteps.put(id, 0);
			unlockedAchievements.add(id);
		}
	}

	public void incrementAchievement(String id, int numSteps) {
		if (!connected) return;
		synchronized (GamesClient.class) {
			Integer steps = achievementSteps.get(id);
			achievementSteps.put(id, (steps == null ? 0 : steps) + numSteps);
		}
	}

	/** Answers on the main thread with every achievement held, as the real client does. */
	public void loadAchievements(final OnAchievementsLoadedListener listener) {
		final List<Achievement> achievements = new ArrayList<>();
		final int status = connected ? STATUS_OK : STATUS_CLIENT_RECONNECT_REQUIRED;
		if (connected) {
			synchronized (GamesClient.class) {
				for (Map.Entry<String, Integer> e : achievementSteps.entrySet()) {
					int state = unlockedAchievements.contains(e.getKey()) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED;
					achievements.add(new Achievement(e.getKey(), e.getValue(), state));
				}
			}
		}
		mainHandler.post(() -> listener.onAchievementsLoaded(status, new AchievementBuffer(achievements)));
	}

	public void submitScore(String leaderboardId, long score) {
		if (!connected) return;
		synchronized (GamesClient.class) {
			List<LeaderboardScore> scores = submittedScores.get(leaderboardId);
			if (scores == null) submittedScores.put(leaderboardId, scores = new ArrayList<>());
			scores.add(new LeaderboardScore(LOCAL_PLAYER, score, System.currentTimeMillis(), 0));
		}
	}

	public void loadTopScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		loadScores(listener, leaderboardId, span, leaderboardCollection, maxResults, false);
	}

	/** As loadTopScores, but the page holds the player near its middle (the top page if the player has no score). */
	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		loadScores(listener, leaderboardId, span, leaderboardCollection, maxResults, true);
	}

	/**
	 * Each player's best score within the span (daily and weekly reset at midnight and on Sunday,
	 * Pacific time), ranked high to low, equal scores sharing a rank. No friends are known here,
	 * so the social collection holds the player alone.
	 */
	private void loadScores(final OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int collection, int maxResults, boolean centred) {
		final List<LeaderboardScore> page = new ArrayList<>();
		final int status = connected ? STATUS_OK : STATUS_CLIENT_RECONNECT_REQUIRED;
		if (connected) {
			long since = Long.MIN_VALUE;
			if (span != LeaderboardVariant.TIME_SPAN_ALL_TIME) {
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"), Locale.US);
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				if (span == LeaderboardVariant.TIME_SPAN_WEEKLY) c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				since = c.getTimeInMillis();
			}
			Map<String, LeaderboardScore> best = new LinkedHashMap<>();
			synchronized (GamesClient.class) {
				List<LeaderboardScore> scores = submittedScores.get(leaderboardId);
				for (int i = 0; scores != null && i < scores.size(); i++) {
					LeaderboardScore s = scores.get(i);
					String id = s.getScoreHolder().getPlayerId();
					if (s.getTimestampMillis() < since || (collection == LeaderboardVariant.COLLECTION_SOCIAL && !id.equals(LOCAL_PLAYER.getPlayerId()))) continue;
					if (!best.containsKey(id) || s.getRawScore() > best.get(id).getRawScore()) best.put(id, s);
				}
			}
			List<LeaderboardScore> ranked = new ArrayList<>(best.values());
			ranked.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));
			int from = 0;
			for (int i = 0; centred && i < ranked.size(); i++) {
				if (ranked.get(i).getScoreHolder().getPlayerId().equals(LOCAL_PLAYER.getPlayerId())) {
					from = Math.max(0, Math.min(i - maxResults / 2, ranked.size() - maxResults));
				}
			}
			long rank = 0;
			for (int i = 0; i < ranked.size() && i < from + maxResults; i++) {
				LeaderboardScore s = ranked.get(i);
				if (i == 0 || s.getRawScore() != ranked.get(i - 1).getRawScore()) rank = i + 1;
				if (i >= from) page.add(new LeaderboardScore(s.getScoreHolder(), s.getRawScore(), s.getTimestampMillis(), rank));
			}
		}
		// The leaderboard buffer is always empty here; the real client fills it with the
		// leaderboard's own data.
		mainHandler.post(() -> listener.onLeaderboardScoresLoaded(status, new LeaderboardBuffer(), new LeaderboardScoreBuffer(page)));
	}
}
