/*
 * Robolectric shadow of SoundPool that numbers each loaded clip, keys it by its asset's start
 * offset, reports the load to the listener on the main looper, and logs each played clip's offset
 * for wasPlayed. Its maps and counter are static, shared by every pool in the test process.
 */
package com.drararel.circuitpanic;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's sound decoder (registered in robolectric.properties): a device's SoundPool loads each
 * clip and reports it to the pool's listener; here it also records what plays.
 */
@Implements(SoundPool.class)
public class HostSoundPool extends ShadowSoundPool {
	static final Map<Integer, Long> clips = new ConcurrentHashMap<>();
	static final List<Long> played = new CopyOnWriteArrayList<>();
	static final AtomicInteger ids = new AtomicInteger();
	@RealObject SoundPool pool;
	SoundPool.OnLoadCompleteListener listener;

	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener l) {
		listener = l;
	}

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		int id = ids.incrementAndGet();
		clips.put(id, afd.getStartOffset());
		// Posted rather than called, so the listener runs only once the main looper runs, after
		// load has returned the id; a listener must be set by then.
		new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(pool, id, 0));
		return id;
	}

	@Implementation
	protected int play(int id, float left, float right, int priority, int loop, float rate) {
		played.add(clips.get(id));
		// The count of plays so far serves as the stream id: the first play returns 1.
		return played.size();
	}

	static boolean wasPlayed(String asset) throws Exception {
		return played.contains(MainActivity.activity.getAssets().openFd(asset).getStartOffset());
	}
}
