// Stand-in for the Facebook SDK 3 Session (the SDK can't be had here): there is none until a login
// (LoginButton) opens one; changes are reported on the main thread to resumed UiLifecycleHelpers.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	private static Session activeSession;
	// Callbacks of the resumed UiLifecycleHelpers: they hear the active session's changes
	static final List<StatusCallback> callbacks = new ArrayList<>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private SessionState state;
	private final List<String> permissions = new ArrayList<>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** What a login does: a new session, opened and made the active one. */
	public static Session openActiveSession() {
		activeSession = new Session();
		activeSession.setState(SessionState.OPENED);
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	/** The user grants them at once: the permissions are added and the token update reported. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String p : request.permissions) {
			if (!permissions.contains(p)) permissions.add(p);
		}
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	private void setState(final SessionState newState) {
		state = newState;
		mainHandler.post(() -> {
			for (StatusCallback c : new ArrayList<>(callbacks)) c.call(this, newState, null);
		});
	}
}
