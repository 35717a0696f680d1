/*
 * Tracks the game's 43 achievements and the per-item counters behind the tiered ones, shows unlock
 * and progress banners, and mirrors everything to the Google Play Games client when the player is
 * signed in. Gameplay code calls unlockAchievement, birdsBumped, birdShocked, incrementAchievement
 * or getStarCompletion as events happen, and these update the local completion flags and counters.
 * sync asks the games client to load the server's achievement state, and the result arrives in
 * onAchievementsLoaded. That callback merges the two sides: unlocks flow in both directions, and
 * each counter takes whichever side is higher. Every method addresses an achievement by its
 * position in achievementIds, so the hard-coded indices throughout must stay in step with that
 * table's order.
 */
package com.drararel.circuitpanic;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.drararel.circuitpanic.UnlockDisplay.BannerType;

/**
 * Registers itself as the listener for loadAchievements, so sync and onAchievementsLoaded form one
 * round trip on the same instance and share its fields.
 */
public class AchievementManager implements OnAchievementsLoadedListener {
	/**
	 * String resource ids of the 43 achievements. The position in this array is the index used by
	 * achievementsCompleted and by every hard-coded index in this class. Positions 20 to 40 form
	 * seven groups of three tiers, each backed by one counter, and 7 is the single counter-driven
	 * thunder achievement.
	 */
	public static int[] achievementIds = {R.string.achievement_journey_begins, R.string.achievement_one_small_step, R.string.achievement_shocking, R.string.achievement_red_alert, R.string.achievement_running_blues, R.string.achievement_herp, R.string.achievement_derp, R.string.achievement_thunder_struck, R.string.achievement_bon_voyage, R.string.achievement_city_slick, R.string.achievement_little_bit_country, R.string.achievement_heat_stroked, R.string.achievement_jungle_fever, R.string.achievement_surfs_up, R.string.achievement_beginner, R.string.achievement_amateur, R.string.achievement_enthusiast, R.string.achievement_expert, R.string.achievement_professional, R.string.achievement_addict, R.string.achievement_feathers_everywhere, R.string.achievement_poor_birds, R.string.achievement_black_hawks, R.string.achievement_medic, R.string.achievement_gift_of_life, R.string.achievement_tutan_caw_man, R.string.achievement_fast_and_flurrious, R.string.achievement_what_speed, R.string.achievement_caffeinated, R.string.achievement_who_am_i, R.string.achievement_master_disguise, R.string.achievement_identity_crisis, R.string.achievement_sands_time, R.string.achievement_warrior_wings, R.string.achievement_two_nests, R.string.achievement_two_boots, R.string.achievement_invincible, R.string.achievement_spit_shine, R.string.achievement_valentines_day, R.string.achievement_mati_jealous, R.string.achievement_more_lives_cat, R.string.achievement_man_of_cloth, R.string.achievement_panic_resolved};
	/**
	 * Parallel to achievementIds, entry for entry. unlockAchievement takes the banner name from
	 * the text before the first dash, so each description is expected to read as a name, a space,
	 * a dash and then the rest.
	 */
	public static int[] achievementDescs = {R.string.achievement_journey_begins_desc, R.string.achievement_one_small_step_desc, R.string.achievement_shocking_desc, R.string.achievement_red_alert_desc, R.string.achievement_running_blues_desc, R.string.achievement_herp_desc, R.string.achievement_derp_desc, R.string.achievement_thunder_struck_desc, R.string.achievement_bon_voyage_desc, R.string.achievement_city_slick_desc, R.string.achievement_little_bit_country_desc, R.string.achievement_heat_stroked_desc, R.string.achievement_jungle_fever_desc, R.string.achievement_surfs_up_desc, R.string.achievement_beginner_desc, R.string.achievement_amateur_desc, R.string.achievement_enthusiast_desc, R.string.achievement_expert_desc, R.string.achievement_professional_desc, 
			R.string.achievement_addict_desc, R.string.achievement_feathers_everywhere_desc, R.string.achievement_poor_birds_desc, R.string.achievement_black_hawks_desc, R.string.achievement_medic_desc, R.string.achievement_gift_of_life_desc, R.string.achievement_tutan_caw_man_desc, R.string.achievement_fast_and_flurrious_desc, R.string.achievement_what_speed_desc, R.string.achievement_caffeinated_desc, R.string.achievement_who_am_i_desc, R.string.achievement_master_disguise_desc, R.string.achievement_identity_crisis_desc, R.string.achievement_sands_time_desc, R.string.achievement_warrior_wings_desc, R.string.achievement_two_nests_desc, R.string.achievement_two_boots_desc, R.string.achievement_invincible_desc, R.string.achievement_spit_shine_desc, R.string.achievement_valentines_day_desc, R.string.achievement_mati_jealous_desc, R.string.achievement_more_lives_cat_desc, R.string.achievement_man_of_cloth_desc, R.string.achievement_panic_resolved_desc};
	/**
	 * These four category sizes add up to 43, the length of the id table.
	 */
	public static int[] achievementsPerCategory = {8, 6, 6, 23};
	/**
	 * Indexed like achievementIds. It is set by local unlocks and by server state in
	 * onAchievementsLoaded, and it is never cleared in this class.
	 */
	public boolean[] achievementsCompleted = new boolean [43];
	public boolean[] achievementsPushed = new boolean [43];
	/**
	 * Local running totals, one per counter group. incrementAchievement raises them, and
	 * onAchievementsLoaded may raise them to the server's value.
	 */
	public int timesShocked = 0;
	public int bandagesCollected = 0;
	public int speedBoostsCollected = 0;
	public int dummiesCollected = 0;
	public int clocksCollected = 0;
	public int bootsCollected = 0;
	public int revivesCollected = 0;
	public int multiLightning = 0;
	/**
	 * The step counts the server reported for each group's top tier at the last successful load,
	 * compared against the local totals to work out what still has to be pushed.
	 */
	public int lastPushedTimesShocked = 0;
	public int lastPushedBandagesCollected = 0;
	public int lastPushedSpeedBoostsCollected = 0;
	public int lastPushedDummiesCollected = 0;
	public int lastPushedClocksCollected = 0;
	public int lastPushedBootsCollected = 0;
	public int lastPushedRevivesCollected = 0;
	public int lastPushedMultiLightning = 0;
	/**
	 * Gate for sync: no load request is made while this is false.
	 */
	public boolean loaded = false;
	
	/**
	 * Requests the server's achievement list only when loaded, signed in and connected all hold.
	 * Otherwise it does nothing and the local state stays as it is. The reply comes back
	 * asynchronously through onAchievementsLoaded.
	 */
	public void sync() {
		if (loaded) {
			if (MainActivity.activity.isSignedIn()) {
				if (MainActivity.activity.getGamesClient().isConnected()) {
					MainActivity.activity.getGamesClient().loadAchievements(this);
				}
			}
		}
	}
	
	/**
	 * Marks one achievement complete by its string resource id, shows its banner or unlocks it on
	 * the server, grants any hat tied to it, and then checks whether every other achievement is
	 * done. Calls for an achievement that is already complete do nothing at all, so repeated calls
	 * are harmless.
	 */
	public void unlockAchievement(int achievement) {
		int index = 0;
		// Linear search turning the resource id into the shared table index.
		for (int i = 0; i < achievementIds.length; i++) {
			if (achievementIds[i] == achievement) {
				index = i;
				break;
			}
		}
		if (!achievementsCompleted[index]) {
			// Cuts the display name out of the description. For a description of the form "Name -
			// details", the split gives "Name " and the substring drops the trailing space,
			// leaving "Name".
			String[] tokens = MainActivity.context.getString(achievementDescs[index]).split("-");
			String achievementName = tokens[0];
			achievementName = achievementName.substring(0, achievementName.length() - 1);
			// The flag is set before any banner, server call or hat unlock, so the completion
			// check further down already counts this achievement.
			achievementsCompleted[index] = true;
			// When signed out, the player sees a local banner. When signed in, the games client's
			// own unlock takes its place for the achievements handled there.
			if (!MainActivity.activity.isSignedIn()) {
				// Index 0, the thunder and tier achievements 7 to 19, and the final one at 42 use
				// the three-argument banner. Every other index uses the two-argument form.
				if (index != 0 && !((index > 6 && index < 20) || index == 42)) {
					UnlockDisplay.displayBanner(BannerType.Achievement, achievementName);
				} else {
					UnlockDisplay.displayBanner(BannerType.Achievement, achievementName, 0);
				}
			} else {
				// Indices 7 and 20 to 40 are excluded because incrementAchievement already steps
				// them on the server, so only the directly unlocked achievements (0 to 19 except
				// 7, plus 41 and 42) get a sound and an unlock call here.
				if ((index < 20 && index != 7) || (index > 40 && MainActivity.activity.isSignedIn())) {
					Game.audioManager.player.playAudioFileFromGroup("Challenge", "Achievement Unlock", 0.60f, 0);
					MainActivity.activity.getGamesClient().unlockAchievement(MainActivity.context.getString(achievementIds[index]));
				}
			}
			// Some achievements also unlock a hat, named by the key passed to Hat.unlock, and
			// announce it with a hat banner. The chain matches on the resource id, not the index.
			if (achievement == R.string.achievement_thunder_struck) {
				Hat.unlock("soldier");
				UnlockDisplay.displayBanner(BannerType.Hat, "Soldier Helmet Unlocked!");
			} else if (achievement == R.string.achievement_bon_voyage) {
				Hat.unlock("baseball");
				UnlockDisplay.displayBanner(BannerType.Hat, "Baseball Cap Unlocked!");
			} else if (achievement == R.string.achievement_city_slick) {
				Hat.unlock("construction");
				UnlockDisplay.displayBanner(BannerType.Hat, "Construction Hat Unlocked!");
			} else if (achievement == R.string.achievement_little_bit_country) {
				Hat.unlock("cowboy");
				UnlockDisplay.displayBanner(BannerType.Hat, "Cowboy Hat Unlocked!");
			} else if (achievement == R.string.achievement_heat_stroked) {
				Hat.unlock("mexican");
				UnlockDisplay.displayBanner(BannerType.Hat, "Sombrero Unlocked!");
			} else if (achievement == R.string.achievement_jungle_fever) {
				Hat.unlock("fruit");
				UnlockDisplay.displayBanner(BannerType.Hat, "Fruit Hat Unlocked!");
			} else if (achievement == R.string.achievement_surfs_up) {
				Hat.unlock("jelly");
				UnlockDisplay.displayBanner(BannerType.Hat, "Jelly Fish Hat Unlocked!");
			} else if (achievement == R.string.achievement_amateur) {
				Hat.unlock("pirate");
				UnlockDisplay.displayBanner(BannerType.Hat, "Pirate Hat Unlocked!");
			} else if (achievement == R.string.achievement_expert) {
				Hat.unlock("bunny");
				UnlockDisplay.displayBanner(BannerType.Hat, "Bunny Ears Unlocked!");
			} else if (achievement == R.string.achievement_addict) {
				Hat.unlock("crown");
				UnlockDisplay.displayBanner(BannerType.Hat, "Crown Unlocked!");
			} else if (achievement == R.string.achievement_black_hawks) {
				Hat.unlock("bandage");
				UnlockDisplay.displayBanner(BannerType.Hat, "Bandage Hat Unlocked!");
			} else if (achievement == R.string.achievement_tutan_caw_man) {
				Hat.unlock("medic");
				UnlockDisplay.displayBanner(BannerType.Hat, "Medic Hat Unlocked!");
			} else if (achievement == R.string.achievement_caffeinated) {
				Hat.unlock("hermes");
				UnlockDisplay.displayBanner(BannerType.Hat, "Hermes Hat Unlocked!");
			} else if (achievement == R.string.achievement_two_nests) {
				Hat.unlock("copter");
				UnlockDisplay.displayBanner(BannerType.Hat, "Helicopter Hat Unlocked!");
			} else if (achievement == R.string.achievement_spit_shine) {
				Hat.unlock("viking");
				UnlockDisplay.displayBanner(BannerType.Hat, "Viking Hat Unlocked!");
			} else if (achievement == R.string.achievement_more_lives_cat) {
				Hat.unlock("wizard");
				UnlockDisplay.displayBanner(BannerType.Hat, "Wizard Hat Unlocked!");
			} else if (achievement == R.string.achievement_man_of_cloth) {
				Hat.unlock("straw");
				UnlockDisplay.displayBanner(BannerType.Hat, "Straw Hat Unlocked!");
			}
			//Panic Resolved
			int cnt = 0;
			// Counts completed entries from the start, stopping at the first one that is not
			// complete. The count therefore reaches 42 only when all of indices 0 to 41 are done;
			// a single gap anywhere stops it early.
			for (int i = 0; i < achievementsCompleted.length - 1; i++) {if (achievementsCompleted[i]) {cnt++;} else {break;}}
			// Index 42 is set straight into the array here instead of going through
			// unlockAchievement, so the id search, the sign-in branch and the dash-split banner
			// name are all bypassed for it.
			if (cnt >= achievementsCompleted.length - 1) {
				achievementsCompleted[achievementsCompleted.length - 1] = true;
				UnlockDisplay.displayBanner(BannerType.Achievement, "Panic Resolved");
				Hat.unlock("robot");
				UnlockDisplay.displayBanner(BannerType.Hat, "Robot Hat Unlocked!");
			}
		}
	}
	
	/**
	 * Unlocks the herp achievement, index 5. The guard saves the id search once it is already
	 * done.
	 */
	public void birdsBumped() {
		if (!achievementsCompleted[5]) {
			unlockAchievement(R.string.achievement_herp);
		}
	}
	
	/**
	 * Grants the colour-specific shock achievement (indices 2, 3 and 4) for a yellow, red or blue
	 * surge. Any other intensity, or a null surge, grants none of them.
	 */
	public void birdShocked(Surge surge) {
		if (surge != null) {
			if (surge.intensity == Surge.SurgeType.Yellow) {
				if (!achievementsCompleted[2]) {
					unlockAchievement(R.string.achievement_shocking);
				}
			} else if (surge.intensity == Surge.SurgeType.Red) {
				if (!achievementsCompleted[3]) {
					unlockAchievement(R.string.achievement_red_alert);
				}
			} else if (surge.intensity == Surge.SurgeType.Blue) {
				if (!achievementsCompleted[4]) {
					unlockAchievement(R.string.achievement_running_blues);
				}
			}
		}
		// Every shock counts toward the shocked-birds tiers, even when the surge is null or its
		// colour earned nothing above.
		incrementAchievement(R.string.achievement_black_hawks, 1);
	}
	
	/**
	 * Adds amount to the counter chosen by the top-tier achievement id passed in, unlocks a tier
	 * locally once its threshold is passed, pushes the same amount to all three server tiers when
	 * signed in, and shows a progress banner at set counts. An id that matches none of the
	 * branches changes nothing.
	 */
	public void incrementAchievement(int achievement, int amount) {
		// Fetched before any sign-in check, but it is only used inside the signed-in blocks.
		GamesClient gC = MainActivity.activity.getGamesClient();
		if (achievement == R.string.achievement_black_hawks) {
			timesShocked += amount;
			// Thresholds are exclusive, so the first tier unlocks at 501, not 500. The else-if
			// chain unlocks at most one tier per call, and a lower tier that is already complete
			// lets the next test run. A call that jumps from 400 to 6000 unlocks only tier one,
			// and tier two follows on the next call.
			if (timesShocked > 500 && !achievementsCompleted[20]) {
				unlockAchievement(R.string.achievement_feathers_everywhere);
			} else if (timesShocked > 5000 && !achievementsCompleted[21]) {
				unlockAchievement(R.string.achievement_poor_birds);
			} else if (timesShocked > 10000 && !achievementsCompleted[22]) {
				unlockAchievement(R.string.achievement_black_hawks);
			}
			// All three tiers receive the same increment, so their server step counts stay equal.
			// onAchievementsLoaded relies on this when it reads only the top tier.
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_feathers_everywhere), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_poor_birds), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_black_hawks), amount);
			}
			// Progress banners appear at exact multiples only: every 10 below 50, every 25 below
			// 250, every 50 below 500, then every 100. A count of 30 shows "30 / 500", while an
			// increment that skips past a multiple shows nothing for it. Once the counter reaches
			// the last threshold, no more banners appear.
			if (timesShocked < 50) {
				if (timesShocked % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Feathers, Feathers Everywhere - " + timesShocked + " / 500");
				}
			} else if (timesShocked < 250) {
				if (timesShocked % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Feathers, Feathers Everywhere - " + timesShocked + " / 500");
				}
			} else if (timesShocked < 500) {
				if (timesShocked % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Feathers, Feathers Everywhere - " + timesShocked + " / 500");
				}
			} else if (timesShocked < 5000) {
				if (timesShocked % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Those Poor Birds! - " + timesShocked + " / 5,000");
				}
			} else if (timesShocked < 10000) {
				if (timesShocked % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Black Hawks Down - " + timesShocked + " / 10,000");
				}
			}
		} else if (achievement == R.string.achievement_thunder_struck) {
			// Thunder is a single achievement, index 7, so only its own server steps are
			// incremented.
			multiLightning += amount;
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_thunder_struck), amount);
			}
			// Unlocks from three onward. Later calls reach unlockAchievement again, but it returns
			// at once for a completed index.
			if (multiLightning >= 3) {
				unlockAchievement(R.string.achievement_thunder_struck);
			} else {
				// Unlike the other groups, every increment below three shows a banner, for example
				// "1 / 3" and then "2 / 3".
				UnlockDisplay.displayBanner(BannerType.Progress, "Thunder Struck! - " + multiLightning + " / 3");
			}
		} else if (achievement == R.string.achievement_tutan_caw_man) {
			// Bandage group, indices 23 to 25, with exclusive thresholds of 500, 1500 and 3000 and
			// the same banner cadence as the shock group.
			bandagesCollected += amount;
			if (bandagesCollected > 500 && !achievementsCompleted[23]) {
				unlockAchievement(R.string.achievement_medic);
			} else if (bandagesCollected > 1500 && !achievementsCompleted[24]) {
				unlockAchievement(R.string.achievement_gift_of_life);
			} else if (bandagesCollected > 3000 && !achievementsCompleted[25]) {
				unlockAchievement(R.string.achievement_tutan_caw_man);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_medic), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_gift_of_life), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_tutan_caw_man), amount);
			}
			if (bandagesCollected < 50) {
				if (bandagesCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Medic! - " + bandagesCollected + " / 500");
				}
			} else if (bandagesCollected < 250) {
				if (bandagesCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Medic! - " + bandagesCollected + " / 500");
				}
			} else if (bandagesCollected < 500) {
				if (bandagesCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Medic! - " + bandagesCollected + " / 500");
				}
			} else if (bandagesCollected < 1500) {
				if (bandagesCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Gift of Life - " + bandagesCollected + " / 1,500");
				}
			} else if (bandagesCollected < 3000) {
				if (bandagesCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Tutan-Caw-Man - " + bandagesCollected + " / 3,000");
				}
			}
		} else if (achievement == R.string.achievement_caffeinated) {
			// Speed boost group, indices 26 to 28, with thresholds of 500, 1500 and 3000.
			speedBoostsCollected += amount;
			if (speedBoostsCollected > 500 && !achievementsCompleted[26]) {
				unlockAchievement(R.string.achievement_fast_and_flurrious);
			} else if (speedBoostsCollected > 1500 && !achievementsCompleted[27]) {
				unlockAchievement(R.string.achievement_what_speed);
			} else if (speedBoostsCollected > 3000 && !achievementsCompleted[28]) {
				unlockAchievement(R.string.achievement_caffeinated);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_fast_and_flurrious), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_what_speed), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_caffeinated), amount);
			}
			if (speedBoostsCollected < 50) {
				if (speedBoostsCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Fast and Flurrious - " + speedBoostsCollected + " / 500");
				}
			} else if (speedBoostsCollected < 250) {
				if (speedBoostsCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Fast and Flurrious - " + speedBoostsCollected + " / 500");
				}
			} else if (speedBoostsCollected < 500) {
				if (speedBoostsCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Fast and Flurrious - " + speedBoostsCollected + " / 500");
				}
			} else if (speedBoostsCollected < 1500) {
				if (speedBoostsCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "What Speed Limit, Officer? - " + speedBoostsCollected + " / 1,500");
				}
			} else if (speedBoostsCollected < 3000) {
				if (speedBoostsCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Caffeinated Hijinx - " + speedBoostsCollected + " / 3,000");
				}
			}
		} else if (achievement == R.string.achievement_identity_crisis) {
			// Disguise group, indices 29 to 31, with lower thresholds of 500, 1000 and 2000. The
			// banner steps still change at 50, 250 and 500.
			dummiesCollected += amount;
			if (dummiesCollected > 500 && !achievementsCompleted[29]) {
				unlockAchievement(R.string.achievement_who_am_i);
			} else if (dummiesCollected > 1000 && !achievementsCompleted[30]) {
				unlockAchievement(R.string.achievement_master_disguise);
			} else if (dummiesCollected > 2000 && !achievementsCompleted[31]) {
				unlockAchievement(R.string.achievement_identity_crisis);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_who_am_i), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_master_disguise), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_identity_crisis), amount);
			}
			if (dummiesCollected < 50) {
				if (dummiesCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Who Am I? - " + dummiesCollected + " / 500");
				}
			} else if (dummiesCollected < 250) {
				if (dummiesCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Who Am I? - " + dummiesCollected + " / 500");
				}
			} else if (dummiesCollected < 500) {
				if (dummiesCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Who Am I? - " + dummiesCollected + " / 500");
				}
			} else if (dummiesCollected < 1000) {
				if (dummiesCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Master of Disguise - " + dummiesCollected + " / 1,000");
				}
			} else if (dummiesCollected < 2000) {
				if (dummiesCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Identity Crisis - " + dummiesCollected + " / 2,000");
				}
			}
		} else if (achievement == R.string.achievement_two_nests) {
			// Clock group, indices 32 to 34, with thresholds of 500, 1000 and 2000.
			clocksCollected += amount;
			if (clocksCollected > 500 && !achievementsCompleted[32]) {
				unlockAchievement(R.string.achievement_sands_time);
			} else if (clocksCollected > 1000 && !achievementsCompleted[33]) {
				unlockAchievement(R.string.achievement_warrior_wings);
			} else if (clocksCollected > 2000 && !achievementsCompleted[34]) {
				unlockAchievement(R.string.achievement_two_nests);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_sands_time), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_warrior_wings), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_two_nests), amount);
			}
			if (clocksCollected < 50) {
				if (clocksCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Sands of Slow Time - " + clocksCollected + " / 500");
				}
			} else if (clocksCollected < 250) {
				if (clocksCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Sands of Slow Time - " + clocksCollected + " / 500");
				}
			} else if (clocksCollected < 500) {
				if (clocksCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Sands of Slow Time - " + clocksCollected + " / 500");
				}
			} else if (clocksCollected < 1000) {
				if (clocksCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Warrior With Wings - " + clocksCollected + " / 1,000");
				}
			} else if (clocksCollected < 2000) {
				if (clocksCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "The Two Nests - " + clocksCollected + " / 2,000");
				}
			}
		} else if (achievement == R.string.achievement_spit_shine) {
			// Boot group, indices 35 to 37, with thresholds of 500, 1500 and 3000.
			bootsCollected += amount;
			if (bootsCollected > 500 && !achievementsCompleted[35]) {
				unlockAchievement(R.string.achievement_two_boots);
			} else if (bootsCollected > 1500 && !achievementsCompleted[36]) {
				unlockAchievement(R.string.achievement_invincible);
			} else if (bootsCollected > 3000 && !achievementsCompleted[37]) {
				unlockAchievement(R.string.achievement_spit_shine);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_two_boots), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_invincible), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_spit_shine), amount);
			}
			if (bootsCollected < 50) {
				if (bootsCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "My Two Boots - " + bootsCollected + " / 500");
				}
			} else if (bootsCollected < 250) {
				if (bootsCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "My Two Boots - " + bootsCollected + " / 500");
				}
			} else if (bootsCollected < 500) {
				if (bootsCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "My Two Boots - " + bootsCollected + " / 500");
				}
			} else if (bootsCollected < 1500) {
				if (bootsCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "I'm Invincible - " + bootsCollected + " / 1,500");
				}
			} else if (bootsCollected < 3000) {
				if (bootsCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Care For A Spit Shine? - " + bootsCollected + " / 3,000");
				}
			}
		} else if (achievement == R.string.achievement_more_lives_cat) {
			// Revive group, indices 38 to 40, with thresholds of 250, 750 and 1000.
			revivesCollected += amount;
			if (revivesCollected > 250 && !achievementsCompleted[38]) {
				unlockAchievement(R.string.achievement_valentines_day);
			} else if (revivesCollected > 750 && !achievementsCompleted[39]) {
				unlockAchievement(R.string.achievement_mati_jealous);
			} else if (revivesCollected > 1000 && !achievementsCompleted[40]) {
				unlockAchievement(R.string.achievement_more_lives_cat);
			}
			if (MainActivity.activity.isSignedIn()) {
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_valentines_day), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_mati_jealous), amount);
				gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_more_lives_cat), amount);
			}
			if (revivesCollected < 50) {
				if (revivesCollected % 10 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Valentines Day - " + revivesCollected + " / 250");
				}
			} else if (revivesCollected < 250) {
				if (revivesCollected % 25 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Valentines Day - " + revivesCollected + " / 250");
				}
			} else if (revivesCollected < 750) {
				if (revivesCollected % 50 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "Ma-Ti Would be Jealous - " + revivesCollected + " / 750");
				}
			} else if (revivesCollected < 1000) {
				if (revivesCollected % 100 == 0) {
					UnlockDisplay.displayBanner(BannerType.Progress, "More Live Than Your Cat - " + revivesCollected + " / 1,000");
				}
			}
		}
	}
	
	/**
	 * Callback for the load started in sync. On success it runs three passes: it reads the server
	 * step counts, merges unlock flags, and reconciles the eight counters. Any other status only
	 * shows an alert and leaves the local state untouched.
	 */
	@Override
	public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
		if (statusCode == GamesClient.STATUS_OK) {
			// The first pass records the current steps of each group's top tier. That single tier
			// stands for the whole group, because the code always increments the three tiers of a
			// group together.
			for (int i = 0; i < buffer.getCount(); i++) {
				if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_thunder_struck))) {
					lastPushedMultiLightning = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_black_hawks))) {
					lastPushedTimesShocked = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_tutan_caw_man))) {
					lastPushedBandagesCollected = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_caffeinated))) {
					lastPushedSpeedBoostsCollected = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_identity_crisis))) {
					lastPushedDummiesCollected = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_two_nests))) {
					lastPushedClocksCollected = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_spit_shine))) {
					lastPushedBootsCollected = buffer.get(i).getCurrentSteps();
				} else if (buffer.get(i).getAchievementId().equals(MainActivity.context.getString(R.string.achievement_more_lives_cat))) {
					lastPushedRevivesCollected = buffer.get(i).getCurrentSteps();
				}
			}
			GamesClient gC = MainActivity.activity.getGamesClient();
			// Nested match of server ids against the resolved resource strings, checking every
			// entry against every one of the 43 ids.
			for (int i = 0; i < buffer.getCount(); i++) {
				String id = buffer.get(i).getAchievementId();
				for (int j = 0; j < achievementIds.length; j++) {
					if (MainActivity.context.getString(achievementIds[j]).equals(id)) {
						// A server unlock always wins and marks the local flag complete. A local
						// unlock the server lacks is pushed up, but only for the directly unlocked
						// indices; the counter-driven ones catch up through the step
						// reconciliation below.
						if (buffer.get(i).getState() == Achievement.STATE_UNLOCKED) {
							achievementsCompleted[j] = true;
						} else {
							if (achievementsCompleted[j] && ((j < 20 && j != 7) || j > 40)) {
								gC.unlockAchievement(MainActivity.context.getString(achievementIds[j]));
							}
						}
					}
				}
			}
			// Each counter takes whichever side is higher. If the server reports 120 and the local
			// count is 100, the local count becomes 120. If the server reports 100 and the local
			// count is 130, a difference of 30 is added to all three server tiers.
			if (lastPushedTimesShocked != timesShocked) {
				if (lastPushedTimesShocked > timesShocked) {
					timesShocked = lastPushedTimesShocked;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_feathers_everywhere), timesShocked - lastPushedTimesShocked);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_poor_birds), timesShocked - lastPushedTimesShocked);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_black_hawks), timesShocked - lastPushedTimesShocked);
				}
			}
			if (lastPushedBandagesCollected != bandagesCollected) {
				if (lastPushedBandagesCollected > bandagesCollected) {
					bandagesCollected = lastPushedBandagesCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_medic), bandagesCollected - lastPushedBandagesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_gift_of_life), bandagesCollected - lastPushedBandagesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_tutan_caw_man), bandagesCollected - lastPushedBandagesCollected);
				}
			}
			if (lastPushedSpeedBoostsCollected != speedBoostsCollected) {
				if (lastPushedSpeedBoostsCollected > speedBoostsCollected) {
					speedBoostsCollected = lastPushedSpeedBoostsCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_fast_and_flurrious), speedBoostsCollected - lastPushedSpeedBoostsCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_what_speed), speedBoostsCollected - lastPushedSpeedBoostsCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_caffeinated), speedBoostsCollected - lastPushedSpeedBoostsCollected);
				}
			}
			if (lastPushedDummiesCollected != dummiesCollected) {
				if (lastPushedDummiesCollected > dummiesCollected) {
					dummiesCollected = lastPushedDummiesCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_who_am_i), dummiesCollected - lastPushedDummiesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_master_disguise), dummiesCollected - lastPushedDummiesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_identity_crisis), dummiesCollected - lastPushedDummiesCollected);
				}
			}
			if (lastPushedClocksCollected != clocksCollected) {
				if (lastPushedClocksCollected > clocksCollected) {
					clocksCollected = lastPushedClocksCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_sands_time), clocksCollected - lastPushedClocksCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_warrior_wings), clocksCollected - lastPushedClocksCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_two_nests), clocksCollected - lastPushedClocksCollected);
				}
			}
			if (lastPushedBootsCollected != bootsCollected) {
				if (lastPushedBootsCollected > bootsCollected) {
					bootsCollected = lastPushedBootsCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_two_boots), bootsCollected - lastPushedBootsCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_invincible), bootsCollected - lastPushedBootsCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_spit_shine), bootsCollected - lastPushedBootsCollected);
				}
			}
			if (lastPushedRevivesCollected != revivesCollected) {
				if (lastPushedRevivesCollected > revivesCollected) {
					revivesCollected = lastPushedRevivesCollected;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_valentines_day), revivesCollected - lastPushedRevivesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_mati_jealous), revivesCollected - lastPushedRevivesCollected);
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_more_lives_cat), revivesCollected - lastPushedRevivesCollected);
				}
			}
			if (lastPushedMultiLightning != multiLightning) {
				if (lastPushedMultiLightning > multiLightning) {
					multiLightning = lastPushedMultiLightning;
				} else {
					gC.incrementAchievement(MainActivity.context.getString(R.string.achievement_thunder_struck), multiLightning - lastPushedMultiLightning);
				}
			}
		} else if (statusCode == GamesClient.STATUS_NETWORK_ERROR_NO_DATA || statusCode == GamesClient.STATUS_NETWORK_ERROR_STALE_DATA) {
			// Both network statuses, with no data or stale data, lead to the same connection
			// alert.
			MainActivity.activity.showAlert("Error", "Could not connect. Do you have an internet connection?");
		} else if (statusCode == GamesClient.STATUS_CLIENT_RECONNECT_REQUIRED) {
			MainActivity.activity.showAlert("Error", "Not connected. Please Re-Sign In.");
		} else if (statusCode == GamesClient.STATUS_LICENSE_CHECK_FAILED) {
			MainActivity.activity.showAlert("Error", "License Check failed.");
		} else if (statusCode == GamesClient.STATUS_INTERNAL_ERROR) {
			MainActivity.activity.showAlert("Error", "Service Error. It's not your fault.");
		} else {
			MainActivity.activity.showAlert("Error", "Unknown Error.");
		}
		// The buffer is closed whatever the status; the error branches above just alert the
		// player.
		buffer.close();
	}
	
	/**
	 * Adds up the completed objectives over worlds 1 to 6 and unlocks the highest star tier
	 * reached, in steps of 15 from 15 up to 90. Only that one tier is unlocked per call, so lower
	 * tiers are not set by the same call.
	 */
	public void getStarCompletion() {
		// Sums the objectives completed in worlds 1 to 6 as reported by ObjectiveManager.
		int stars = 0;
		for (int i = 1; i <= 6; i++) {
			stars += ObjectiveManager.numObjectivesCompletedForWorld(i);
		}
		// Tests run from the highest tier down, so only one tier unlocks per call. For 47 stars,
		// only the 45 tier, enthusiast, is unlocked.
		if (stars >= 90) {
			unlockAchievement(R.string.achievement_addict);
		} else if (stars >= 75) {
			unlockAchievement(R.string.achievement_professional);
		} else if (stars >= 60) {
			unlockAchievement(R.string.achievement_expert);
		} else if (stars >= 45) {
			unlockAchievement(R.string.achievement_enthusiast);
		} else if (stars >= 30) {
			unlockAchievement(R.string.achievement_amateur);
		} else if (stars >= 15) {
			unlockAchievement(R.string.achievement_beginner);
		}
	}
}
