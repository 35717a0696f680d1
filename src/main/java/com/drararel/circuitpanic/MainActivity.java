package com.drararel.circuitpanic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.drararel.tonearm.core.InputHandler;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VGLSurfaceView;
import com.drararel.tonearm.io.VAssetLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends BaseGameActivity {
	public static Thread gameThread;
	private static Game game;
	public static InputHandler input;

	public static MainActivity activity;
	public static Context context;

	public static boolean signInProcessOpen = false;

	private UiLifecycleHelper fbUiLifecycleHelper;

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VAssetLoader.assetManager = getAssets();

		// Get the dimensions of the screen
		Display display = getWindowManager().getDefaultDisplay();

		int width, height;
		// Do things properly if possible
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			// For older devices, use the deprecated function
			width = display.getWidth();
			height = display.getHeight();
		}
		World.screenHeight = height;
		World.screenWidth = width;

		// input is static and survives activity recreation; reusing it keeps registered listeners.
		if (input == null) {
			input = new InputHandler(this);
		}

		context = this.getApplicationContext();
		// Create objectives.vgs if it doesn't already exist or is empty
		File objectivesData = new File(context.getFilesDir(), "objectives.vgs");
		try {
			// Writes 90 zero bytes as the default objectives data when the file is missing or
			// empty; a file with data is never overwritten.
			if (objectivesData.length() == 0) {
				FileOutputStream os;
				os = new FileOutputStream(objectivesData);

				try {
					for (int i = 0; i < 90; i++) {
						os.write(0);
					}

					os.flush();
				} finally {
					os.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed, so the next start writes it again.
			objectivesData.delete();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);

		activity = this;

		fbUiLifecycleHelper = new UiLifecycleHelper(this,
				new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state,
							Exception exception) {
						if (Game.endGameManager != null) {
							Game.endGameManager.sessionStateChanged(session,
									state, exception);
						}
					}
				});
		fbUiLifecycleHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		fbUiLifecycleHelper.onPause();
		((VGLSurfaceView) findViewById(R.id.m_glView)).onPause();

		// game is null until the first onResume, so a pause before it skips all game teardown.
		if (game != null) {
			Game.audioManager.player.music.pause();
			Game.audioManager.player.pool1.autoPause();
			Game.audioManager.player.pool2.autoPause();
			Game.running = false;
			// Running is cleared before the interrupt so the game loop sees it stopped when woken,
			// and the join waits for the loop to end before the world is torn down below.
			gameThread.interrupt();
			try {
				gameThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

			// Each object's closing marks its textures as lost with the GL context, so none is
			// freed twice later.
			for (int i = 0; i < World.worldContents.size(); i++) {
				World.worldContents.get(i).closing();
			}

			// Destroy the loading screen textures as they would be lost as a
			// result of the context being destroyed.
			Game.loadingScreen.assets.destroyed = true;
			Game.loadingScreen.assets.textureID = -1;

			// Clear the loaded textures list as it is not guaranteed that any
			// textures will still be loaded after leaving the game
			VGLRenderer.loadedTextures.clear();

			Game.configs.saveConfigs();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		fbUiLifecycleHelper.onResume();
		VGLSurfaceView surfaceView = (VGLSurfaceView) findViewById(R.id.m_glView);
		surfaceView.onResume();
		surfaceView.setOnTouchListener(MainActivity.input);

		World.adding = false;

		// While a sign-in flow is open, the game thread is not started or resumed.
		if (!signInProcessOpen) {

			VAssetLoader.assetManager = getAssets();

			if (game == null) {
				game = new Game();
			}
			if (!Game.running) {
				// A thread that is still alive is only re-flagged as running; a new one is started
				// only when none exists or the old one has ended.
				if (gameThread == null || !gameThread.isAlive()) {
					gameThread = new Thread(game);
					gameThread.start();
				} else {
					Game.running = true;
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fbUiLifecycleHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fbUiLifecycleHelper.onDestroy();
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		game.signInSuccessful();
	}
}
