package com.drararel.circuitpanic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game on Robolectric as its Android host (GameHost), plays the steps given
 * in -Dplay.steps ("wait S", "tap X Y", "swipe X1 Y1 X2 Y2" in screen pixels, y down, "leave",
 * "return"), and prints what the screen holds after each. Not a test: run it with -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		GameHost.start();
		// Steps are split on ";" and trimmed; with no play.steps property set, the run is a single
		// "wait 3".
		for (String step : System.getProperty("play.steps", "wait 3").split(";")) {
			String[] w = step.trim().split("\\s+");
			// An empty step, as from ";;" or a trailing ";", is skipped without printing anything.
			if (w[0].isEmpty()) continue;
			System.out.println("> " + step.trim());
			switch (w[0]) {
				case "wait": GameHost.run(f(w[1])); break;
				case "tap": GameHost.tap(f(w[1]), f(w[2])); break;
				case "swipe": GameHost.swipe(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
				case "leave": GameHost.leave(); break;
				case "return": GameHost.comeBack(); break;
				// An unknown step prints no screen and does not stop the run.
				default: System.out.println("  unknown step"); continue;
			}
			System.out.print(GameHost.screen());
		}
		GameHost.stop();
	}

	/**
	 * A word that is not a number throws NumberFormatException and ends the run; a step with too
	 * few words fails earlier with ArrayIndexOutOfBoundsException.
	 */
	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
