// Stand-in for Google Play Games' Achievement (the real library can't be had here): one
// achievement's id, steps and state as GamesClient holds them.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String achievementId;
	private final int currentSteps;
	private final int state;

	public Achievement(String achievementId, int currentSteps, int state) {
		this.achievementId = achievementId;
		this.currentSteps = currentSteps;
		this.state = state;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getState() {
		return state;
	}
}
