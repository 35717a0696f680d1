// Stand-in for Google Play Games' AchievementBuffer (the real library can't be had here): the
// achievements of one load; close() releases them.
package com.google.android.gms.games.achievement;

import java.util.Collections;
import java.util.List;

public class AchievementBuffer {
	private List<Achievement> achievements;

	public AchievementBuffer(List<Achievement> achievements) {
		this.achievements = achievements;
	}

	public int getCount() {
		return achievements.size();
	}

	public Achievement get(int position) {
		return achievements.get(position);
	}

	public void close() {
		achievements = Collections.emptyList();
	}
}
