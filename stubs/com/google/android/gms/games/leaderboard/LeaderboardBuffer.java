// Stand-in for Google Play Games' LeaderboardBuffer (the real library can't be had here): the
// leaderboard's own data, of which the game reads nothing; close() releases it.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
	public void close() {
	}
}
