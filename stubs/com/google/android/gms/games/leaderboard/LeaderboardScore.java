// Stand-in for Google Play Games' LeaderboardScore (the real library can't be had here): one
// player's score, when it was submitted and, in a load's result, its rank.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

import java.util.Locale;

public class LeaderboardScore {
	private final Player scoreHolder;
	private final long rawScore;
	private final long timestampMillis;
	private final long rank;

	public LeaderboardScore(Player scoreHolder, long rawScore, long timestampMillis, long rank) {
		this.scoreHolder = scoreHolder;
		this.rawScore = rawScore;
		this.timestampMillis = timestampMillis;
		this.rank = rank;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public String getScoreHolderDisplayName() {
		return scoreHolder.getDisplayName();
	}

	public long getRawScore() {
		return rawScore;
	}

	/**
	 * Fixed US grouping; the library returns the leaderboard's formatted score.
	 */
	public String getDisplayScore() {
		return String.format(Locale.US, "%,d", rawScore);
	}

	public long getTimestampMillis() {
		return timestampMillis;
	}

	public String getDisplayRank() {
		return Long.toString(rank);
	}
}
