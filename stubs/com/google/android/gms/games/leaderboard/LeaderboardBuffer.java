// Stand-in for Google Play Games' LeaderboardBuffer (the real library can't be had here): the
// leaderboard's own data, of which the game reads nothing.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
}
