package com.drararel.tonearm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.GameHost;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.io.VAssetLoader;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CoreTest
{
	/** "A+B" when A's collider starts touching B's, "A-B" when it stops. */
	static final List<String> log = new CopyOnWriteArrayList<String>();
	/**
	 * Handed from the test thread to the game thread, so both fields are volatile; frames counts
	 * the driver's ticks.
	 */
	static volatile Runnable job;
	static volatile int frames;

	static class Owner implements ICollidable
	{
		final String name;
		Owner(String name) { this.name = name; }
		public void onCollisionEnter(ICollidable other) { log.add(name + "+" + ((Owner)other).name); }
		public void onCollisionLeave(ICollidable other) { log.add(name + "-" + ((Owner)other).name); }
	}

	static Collider box(String name, int x, int y, int w, int h, int rotation)
	{
		return new Collider(new Owner(name), x, y, w, h, rotation);
	}

	static StaticAsset asset(float layer)
	{
		StaticAsset a = new StaticAsset(new VSprite("s", -1, 1, 1, 0, 0, 1, 1));
		a.setPosition(0, 0, 0, layer);
		return a;
	}

	/** Runs r in a world object's tick on the game thread, then lets the game run its collision pass a few frames. */
	static void onGame(Runnable r)
	{
		job = r;
		// Waits until the driver has run the job inside a tick.
		assertTrue(GameHost.runUntil(() -> job == null, 5));
		int f = frames;
		// Then more than five further frames, so the collision pass has seen the change before the
		// log is read.
		assertTrue(GameHost.runUntil(() -> frames > f + 5, 5));
	}

	@Test
	public void gameRunsCollisionsAndAnimationsLoop() throws Exception
	{
		GameHost.start();
		// The main menu runs the game loop in the Running state, where Game.run checks collisions each frame
		assertTrue(GameHost.runUntil(() -> Game.currentState == Game.GameState.Running, 60));
		// A hidden world object: its tick runs the job on the game thread, between collision
		// passes, and counts frames.
		StaticAsset driver = new StaticAsset(new VSprite("driver", -1, 1, 1, 0, 0, 1, 1)) {
			@Override
			public void tick(float delta)
			{
				Runnable r = job;
				if (r != null) { r.run(); job = null; }
				frames++;
			}
		};
		driver.visible = false;
		World.addToWorld(driver);

		// The 100-wide boxes overlap here; moving B to x 260 leaves a gap, and x 190 overlaps them
		// again.
		Collider a = box("A", 100, 100, 100, 100, 0), b = box("B", 150, 150, 100, 100, 0);
		onGame(() -> World.collisionBoxes.addAll(Arrays.asList(a, b)));
		assertEquals("[A+B, B+A]", log.toString());
		onGame(() -> b.setProperties(260, 100, 100, 100, 0));
		assertEquals("[A+B, B+A, A-B, B-A]", log.toString());
		// Nothing is asserted here; this enter pair is checked below together with the leave pair
		// that removal causes.
		onGame(() -> b.setProperties(190, 100, 100, 100, 0));
		// A collider marked removeCollision stops touching and is dropped
		onGame(() -> b.removeCollision = true);
		assertEquals("[A+B, B+A, A-B, B-A, A+B, B+A, A-B, B-A]", log.toString());
		assertFalse(World.collisionBoxes.contains(b));

		// A 200x10 bar turned 45 degrees counter-clockwise reaches P (up and right, clear of the
		// level bar) and no longer reaches Q (on the level bar's right end). A surge-sized box tilted
		// 15 degrees below and left of a bird-sized one is apart from it.
		log.clear();
		Collider r = box("R", 640, 360, 200, 10, 45), p = box("P", 700, 420, 20, 20, 0), q = box("Q", 730, 360, 20, 20, 0);
		Collider b1 = box("B1", 500, 500, 120, 98, 0), s1 = box("S1", 410, 437, 60, 15, 15);
		onGame(() -> World.collisionBoxes.addAll(Arrays.asList(r, p, q, b1, s1)));
		// Only R and P touch: Q, B1 and S1 give no entries at all.
		assertEquals("[R+P, P+R]", log.toString());

		// A real animation file plays "fly" (4 frames at 12 fps) twice, then returns to idle
		VAnimations tucan = new VAnimations("hazards/Tucan.vgs");
		VAssetLoader.loadAnimations(tucan);
		AnimatedAsset bird = new AnimatedAsset(tucan);
		bird.playAnimation("fly", 2);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 10; i++)
		{
			bird.tick(0.1f);
			shown.append(bird.animationPlaying ? "" + bird.currentFrame : "i");
		}
		// At 12 fps a frame lasts about 0.083 s, so each 0.1 s tick moves on one frame: 4 frames
		// played twice take 8 ticks, and the last 2 show idle.
		assertEquals("12341234ii", shown.toString());
		assertEquals(tucan.indexOfAnimation("idle"), bird.animationsIndex);
		GameHost.stop();
	}

	@Test
	public void addToWorldKeepsDescendingLayers()
	{
		// World is static, so it is cleared before and after the test to keep other tests' objects
		// out.
		World.clearList();
		StaticAsset[] o = { asset(1), asset(5), asset(3), asset(5), asset(0) };
		for (StaticAsset a : o)
			World.addToWorld(a);
		// Highest layer first; the two layer-5 assets keep the order they were added in (o[1]
		// before o[3]).
		assertEquals(Arrays.asList(o[1], o[3], o[2], o[0], o[4]), World.worldContents);
		World.clearList();
	}

	@Test
	public void touchesAndParticles()
	{
		// A second finger (pointer id 5, action index 1) lifting drops its own record
		InputHandler in = new InputHandler(null);
		in.allowMultiTouch = true;
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pp[1].id = 5;
		// The pointer's index sits above ACTION_POINTER_INDEX_SHIFT in the action; this marks
		// pointer index 1.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		in.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		in.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | second, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		in.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | second, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		// Only the first finger's record is left.
		assertEquals(1, in.touches.size());

		// A leftward particle speeds up by its acceleration each tick; a rightward one slows by
		// its deceleration
		VSprite s = new VSprite("p", -1, 1, 1, 0, 0, 1, 1);
		StaticParticle left = new StaticParticle(s, -3, 0, 0.2f, 0.5f, 0.5f, 0.9f, 1, 0, 0, 0, 1, 0);
		left.tick(0.1f);
		assertEquals(-0.2f, left.xAmount, 1e-6f);
		StaticParticle right = new StaticParticle(s, 3, 0, 3, 0.5f, 0.15f, 0.15f, 1, 0, 0, 0, 1, 0);
		right.tick(0.1f);
		right.tick(0.1f);
		assertEquals(2.5f, right.xAmount, 1e-6f);

		// With spawn times of 0 to 2 s, one particle spawns per interval, on the emitter's layer
		StaticParticleEmmiter e = new StaticParticleEmmiter(s, 2, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, false);
		e.setPosition(0, 100, 100, 3);
		e.tick(3);
		assertTrue(e.particlePool[0].visible);
		assertEquals(3, e.particlePool[0].locations[0].z, 0);
		assertFalse(e.particlePool[1].visible);
	}
}
