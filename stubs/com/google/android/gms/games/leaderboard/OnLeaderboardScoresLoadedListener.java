// Stand-in for Google Play Games' OnLeaderboardScoresLoadedListener (the real library can't be had
// here): told on the main thread what a GamesClient score load found.
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {
	void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboard, LeaderboardScoreBuffer scores);
}
