package com.drararel.circuitpanic;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;

/**
 * Owns the Google Play Games client of the activity. A sign-in connects the client and reports
 * onSignInSucceeded or onSignInFailed later, on the main thread. Once the player has signed in,
 * every start of the activity signs in again until the player signs out; a stop disconnects.
 */
public abstract class BaseGameActivity extends Activity {
	// Static because it outlives the activity, as the chosen account does on a device.
	private static boolean signInWanted = false;
	private GamesClient gamesClient;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamesClient = new GamesClient(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (signInWanted) {
			signIn();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The next start reconnects only if the player still wants to be signed in.
		gamesClient.disconnect();
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public boolean isSignedIn() {
		return gamesClient.isConnected();
	}

	/**
	 * A user-started sign-in also sets the flag, so every later start of any activity signs in
	 * again.
	 */
	public void beginUserInitiatedSignIn() {
		signInWanted = true;
		signIn();
	}

	public void signOut() {
		// Clearing the flag stops onStart from signing in again until the player starts a sign-in.
		signInWanted = false;
		gamesClient.disconnect();
	}

	private void signIn() {
		// Posted, so the result always comes on a later pass of the main thread, never from inside
		// onStart or the caller.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				gamesClient.connect();
				if (gamesClient.isConnected()) {
					onSignInSucceeded();
				} else {
					onSignInFailed();
				}
			}
		});
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
