// Stand-in for the Facebook SDK 3 UiLifecycleHelper (the SDK can't be had here): while its activity
// is resumed, its callback hears the active session's changes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	// The session lives in memory and login needs no other activity, so nothing is restored,
	// saved or read from a result here.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onResume() {
		if (!Session.callbacks.contains(callback)) Session.callbacks.add(callback);
	}

	public void onPause() {
		Session.callbacks.remove(callback);
	}

	public void onDestroy() {
		Session.callbacks.remove(callback);
	}
}
