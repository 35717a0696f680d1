// Stand-in for Google Play Games' OnAchievementsLoadedListener (the real library can't be had
// here): told on the main thread what GamesClient.loadAchievements found.
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
