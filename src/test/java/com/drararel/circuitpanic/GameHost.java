package com.drararel.circuitpanic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VGLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part for the start and the tests: builds MainActivity on Robolectric, does
 * the GL thread's part (a device's EGL surface and GPU: onSurfaceCreated, onSurfaceChanged, then
 * onDrawFrame about every 16 ms), runs the main looper and its clock in real time, and sends
 * touches in screen pixels (y down) through the view's touch listener. The game keeps its state in
 * static fields, so a JVM (a test class: surefire forks one each) starts it once.
 */
public class GameHost {
	public static ActivityController<MainActivity> controller;
	public static VGLSurfaceView view;
	/**
	 * Volatile so the GL thread sees the test thread's writes.
	 */
	private static volatile boolean surface, created, stopped;
	private static Thread gl;

	/** Starts the game as a device does: onCreate, the GL surface, onStart, onResume. */
	public static void start() {
		// Media info, so the game's MediaPlayer can prepare its music
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).create();
		view = controller.get().findViewById(R.id.m_glView);
		VGLRenderer renderer = view.renderer;
		stopped = false;
		surface = true;
		created = false;
		gl = new Thread(() -> {
			while (!stopped) {
				if (surface) {
					// leave() clears created, so the next surface gets onSurfaceCreated again, as
					// after a lost context.
					if (!created) {
						renderer.onSurfaceCreated(null, null);
						// 1280x720 matches the mdpi w1280dp-h720dp qualifier, at one pixel per dp.
						renderer.onSurfaceChanged(null, 1280, 720);
						created = true;
					}
					renderer.onDrawFrame(null);
				}
				try { Thread.sleep(16); } catch (InterruptedException e) { return; }
			}
		}, "GL");
		// Daemon, so a GL thread still running cannot keep the JVM alive.
		gl.setDaemon(true);
		gl.start();
		// Resumes only after the GL thread runs, so the first frames have a surface.
		controller.start().resume();
	}

	/** Runs the main looper, and the host's clock with it, for the given seconds. */
	public static void run(float seconds) {
		// seconds*1000/16 steps: run(1) loops while i < 62.5, which makes 63 steps, about 1.008 s.
		for (int i = 0; i < seconds * 1000 / 16; i++) {
			step();
		}
	}

	/** Runs until the condition holds; false if it did not within the given seconds. */
	public static boolean runUntil(BooleanSupplier condition, float seconds) {
		for (int i = 0; i < seconds * 1000 / 16; i++) {
			if (condition.getAsBoolean()) return true;
			step();
		}
		// A condition met by the last step still counts.
		return condition.getAsBoolean();
	}

	private static void step() {
		// Real sleep keeps the game thread's real-time clock in step with the looper's idleFor; on
		// interrupt the step skips idling.
		try { Thread.sleep(16); } catch (InterruptedException e) { return; }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	public static void tap(float x, float y) {
		swipe(x, y, x, y);
	}

	public static void swipe(float x1, float y1, float x2, float y2) {
		touch(x1, y1, x2, y2);
		run(1);
	}

	/** Sends a tap or swipe's events at once, without letting the game go on after it. */
	public static void touch(float x1, float y1, float x2, float y2) {
		// All events share downTime t; their event times are 50 ms apart but they are delivered at
		// once. Callers pass y down, converting with 720 - y.
		long t = SystemClock.uptimeMillis();
		MainActivity.input.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (x1 != x2 || y1 != y2) {
			// Only a swipe gets the midpoint MOVE; a tap is DOWN then UP.
			MainActivity.input.onTouch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		}
		MainActivity.input.onTouch(view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The activity's pause, which also takes the GL surface away. */
	public static void leave() {
		controller.pause();
		// The pause comes before the surface goes, as on a device.
		surface = false;
		created = false;
		run(0.5f);
	}

	public static void comeBack() {
		// The surface is back before resume, the reverse of leave().
		surface = true;
		controller.resume();
		run(0.5f);
	}

	/** Stops the game thread and the GL thread. */
	public static void stop() throws InterruptedException {
		// running is cleared before the interrupt so the loop exits instead of carrying on; each
		// join is capped at 5 s.
		Game.running = false;
		if (MainActivity.gameThread != null) {
			MainActivity.gameThread.interrupt();
			MainActivity.gameThread.join(5000);
		}
		stopped = true;
		gl.join(5000);
	}

	/** A copy of the world's contents, taken while the game thread goes on. */
	public static ArrayList<GameObject> contents() {
		while (true) {
			try {
				// A change by the game thread during the copy throws, usually
				// ConcurrentModificationException; the loop retries until a copy completes.
				return new ArrayList<GameObject>(World.worldContents);
			} catch (RuntimeException e) {
				// The game thread changed the list while it was copied
			}
		}
	}

	/** What LevelSelectionScreen's play button does: its (private) cleanUp of the menu, then the level's load. */
	public static void loadLevel(ILoadedListener level, String name, LoadingScreen.LoadLevel screen) throws Exception {
		Game.audioManager.player.stopAll();
		Game.audioManager.player.stopBackgroundMusic();
		Game.audioManager.destroyAll();
		// The list is copied before clearList so the old objects can still be destroyed once the
		// loading screen shows.
		ArrayList<GameObject> list = contents();
		World.clearList();
		Game.loadingScreen.displayScreen(screen);
		for (GameObject o : list) o.destroy();
		World.collisionBoxes.clear();
		MainActivity.input.listeners.clear();
		MainActivity.input.touches.clear();
		MainActivity.input.allowMultiTouch = true;
		// Called by reflection because ILoadedListener has no loadLevel; throws
		// NoSuchMethodException if the level lacks one.
		level.getClass().getMethod("loadLevel", String.class).invoke(level, name);
		World.callbackOnLoad = level;
	}

	/** What the screen holds: each visible object, its sprite, animation or text, and its position. */
	public static String screen() {
		StringBuilder out = new StringBuilder();
		for (GameObject o : contents()) {
			if (o == null || !o.visible || o.removeFromWorld) continue;
			String what = "";
			if (o instanceof StaticAsset) what = " " + ((StaticAsset)o).sprite.assetName;
			else if (o instanceof AnimatedAsset) what = " " + ((AnimatedAsset)o).currentAnimationName;
			else if (o instanceof VText) what = " \"" + ((VText)o).stringToDisplay + "\"";
			// An object with no instance yet may have null or empty locations.
			String at = o.locations != null && o.locations.length > 0 && o.locations[0] != null
					? String.format(" at (%.0f, %.0f)", o.locations[0].x, o.locations[0].y) : "";
			out.append("  ").append(o.getClass().getSimpleName()).append(what).append(at).append('\n');
		}
		return out.toString();
	}
}
