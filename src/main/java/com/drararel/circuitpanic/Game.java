package com.drararel.circuitpanic;

import com.drararel.circuitpanic.LoadingScreen.LoadLevel;
import com.drararel.tonearm.audio.Audiocropolis;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.Projection;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VGLSurfaceView;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

public class Game implements Runnable
{
	public enum GameState { Running, Paused, Loading };
	
	/*Variables*/
	//Frame time variables
	private static long curTime;
	private static long lastFrameTime;
	private static float deltaTime;
	
	public static GameState currentState;
	public static String currentWorld;
	
	public static volatile boolean running = false;
	public static boolean quitDuringLoad = false;
	
	//Splash screen info
	public static boolean displaySplash = false;
	public static StaticAsset splashLogo;
	public static VText splashTextPowered;
	public static VText splashTextToneArm;
	
	public static GameConfigs configs;
	
	/*Objects*/
	//Loading screen
	public static LoadingScreen loadingScreen;
	
	//Pause menu
	public static PauseMenu pauseMenu;
		
	//Bird object(s)
	public static Bird lankyLarry = null;
	public static Bird grumpyGus = null;
	public static Bird regularRob = null;
	
	//Generators (where applicable)
	public static SurgeGenerator surgeGenerator = null;
	public static PowerUpGenerator powerUpGenerator = null;
	public static MultiplierGenerator multiplierGenerator = null;
	public static HazardGenerator hazardGenerator = null;
	
	//Difficulty manager for survival mode
	public static DifficultyManager survivalDifficulty = null;
	
	public static EndGameManager endGameManager = null;
	public static AchievementManager achievementManager = null;
	public static ObjectiveManager objectiveManager = null;
	
	//Power bar
	public static PowerBar powerBar = null;
	//Power up bar
	public static PowerUpBar powerUpBar = null;
	
	//Main menu
	public static MainMenu mainMenu = null;
	
	//Scoreboard
	public static Scoreboard scoreBoard = null;
	
	public static Audiocropolis audioManager = null;
	
	public static float timeModifier = 1.0f;
	
	public static boolean rebuild = false;
	
	public static boolean updateWorldContents = true;
	ArrayList<GameObject> worldContents = new ArrayList<GameObject>();
	
	//Spawn locations
	public static VCoord[][] gridLocations = new VCoord[][] {
			{new VCoord(252, 560), new VCoord(252, 350), new VCoord(252, 140)},
			{new VCoord(505, 545 - 1280.0f / (float)World.screenWidth * 10.0f), new VCoord(505, 335 - 1280.0f / (float)World.screenWidth * 10.0f), new VCoord(505, 125 - 1280.0f / (float)World.screenWidth * 10.0f)},
			{new VCoord(775, 545 - 1280.0f / (float)World.screenWidth * 10.0f), new VCoord(775, 335 - 1280.0f / (float)World.screenWidth * 10.0f), new VCoord(775, 125 - 1280.0f / (float)World.screenWidth * 10.0f)},
			{new VCoord(1028, 560), new VCoord(1028, 350), new VCoord(1028, 140)}};
	
	public Game()
	{
	
	}
	
	@Override
	public void run()
	{
		running = true;
		
		// Projection scratch objects are made once per run and reused for every pair checked, so
		// collision checks do not allocate.
		shape1 = new Projection();
		shape2 = new Projection();
		projectionPlanes = new VCoord[4];
		for(int i = 0; i < projectionPlanes.length; i++)
			projectionPlanes[i] = new VCoord(0, 0, 0);
		
		// A non-null main menu means run() has been called before and static data survives, so
		// only graphics need reloading.
		if(mainMenu != null)
		{
			/*There is first run data already loaded, so the game is being restarted.  Some data doesn't need to be loaded again*/
			
			configs.loadConfigs();
			
			//Reload the loading screen assets
			VAssetLoader.reloadSpriteSheet(loadingScreen.assets);
			VAssetLoader.reloadSpriteSheet(UnlockDisplay.assets);
			
			// A load that was cut short never finished its first-time load, so it is loaded fresh
			// instead of being rebuilt.
			if(!quitDuringLoad)
				rebuild = true;
			
			quitDuringLoad = false;
			
			//Rebuild the current world
			for(int i = 0; i < World.worldContents.size(); i++)
				World.worldContents.get(i).rebuild();
			
			currentState = Game.GameState.Loading;
		}
		else
		{
			/*First run data hasn't been loaded yet*/
			
			achievementManager = new AchievementManager();
			// Configs are loaded after the achievement manager exists because loadConfigs writes
			// into it.
			configs = new GameConfigs();
			configs.loadConfigs();
			audioManager = new Audiocropolis();
			
			/*Create the loading screen assets before anything else.  The logo is separate because we only care about
			 *displaying it once*/
			
			VSpriteSheet loadingSheet = new VSpriteSheet("menus/Loading.vgs");
			VAssetLoader.loadSpriteSheet(loadingSheet);
			loadingScreen = new LoadingScreen(loadingSheet);
			
			//Load sprite and font used in the unlock display
			VSpriteSheet unlockSheet = new VSpriteSheet("common/Unlock UI.vgs");
			VAssetLoader.loadSpriteSheet(unlockSheet);
			UnlockDisplay.assets = unlockSheet;
			
			/*Create the logo splash image and text to be loaded along with everything else*/
			splashLogo = new StaticAsset(loadingSheet.getSprite("logo"));
			splashLogo.setPosition(0, 640, 360, 0);
			splashTextPowered = new VText(VGLRenderer.nexaLight, 5.0f);
			splashTextPowered.setPosition(0, 525, 100, 0);
			splashTextPowered.setWidths(0, 30, 30);
			splashTextPowered.setDisplayString("POWERED BY THE");
			splashTextToneArm = new VText(VGLRenderer.nexaBold, 5.0f);
			splashTextToneArm.setPosition(0, 750, 100, 0);
			splashTextToneArm.setDisplayString("TONEARM ENGINE");
			splashTextToneArm.setWidths(0, 30, 30);
			// Both texts share one colour and multiplier so the two lines of the splash match.
			splashTextToneArm.multiplyColor = splashTextPowered.multiplyColor = 1.0f;
			splashTextToneArm.color = splashTextPowered.color = new VCoord(0.3f, 0.3f, 0.3f);
			displaySplash = true;
			
			/*Create the main menu*/
			mainMenu = new MainMenu();
			
			/*Load the loading screen assets and set the main menu as the callback
			 *activity for when the loading screen assets have all been loaded*/
			mainMenu.loadMenu(1);
			
			quitDuringLoad = false;
		}
		
		curTime = System.nanoTime();
		lastFrameTime= curTime;
		while (running)
		{
			curTime = System.nanoTime();
			// Elapsed nanoseconds converted to seconds, e.g. 16,666,667 ns becomes about 0.0167 s.
			deltaTime = (float)(curTime - lastFrameTime) / 1000000000.0f;
			
			System.currentTimeMillis();
			
			switch (currentState)
			{
				case Loading:
					/*Check for any loading operations and run them*/
					if(displaySplash)
					{
						World.addToWorld(splashLogo);
						World.addToWorld(splashTextPowered);
						World.addToWorld(splashTextToneArm);
					}
					else if(currentWorld.equals("Tutorial") || currentWorld.equals("Menu"))
						loadingScreen.displayScreen(LoadLevel.Menu);
					else if(currentWorld.equals("Suburbia"))
						loadingScreen.displayScreen(LoadLevel.Suburbia);
					else if(currentWorld.equals("City"))
						loadingScreen.displayScreen(LoadLevel.City);
					else if(currentWorld.equals("Farm"))
						loadingScreen.displayScreen(LoadLevel.Rural);
					else if(currentWorld.equals("Desert"))
						loadingScreen.displayScreen(LoadLevel.Desert);
					else if(currentWorld.equals("Jungle"))
						loadingScreen.displayScreen(LoadLevel.Jungle);
					else if(currentWorld.equals("Beach"))
						loadingScreen.displayScreen(LoadLevel.Beach);
					else if(currentWorld.equals("OutThere"))
						loadingScreen.displayScreen(LoadLevel.OutThere);
					
					((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
					
					// On a rebuild the assets were loaded before, so they are reloaded and the
					// loop cannot be abandoned part way.
					if(rebuild)
					{
						/*Reload the spritesheets and animations from the lists*/
						for(int i = 0; i < World.spriteSheetsToLoad.size(); i++)
						{
							VAssetLoader.reloadSpriteSheet(World.spriteSheetsToLoad.get(i));
						}
						for(int i = 0; i < World.animationsToLoad.size(); i++)
						{
							VAssetLoader.reloadAnimations(World.animationsToLoad.get(i));
						}
					}
					else
					{
						/*Load the spritesheets and animations from the lists*/
						for(int i = 0; i < World.spriteSheetsToLoad.size(); i++)
						{
							// Stopping mid-load leaves the remaining assets unloaded; the flag
							// makes the next run() redo the whole load.
							if(!running)
							{
								quitDuringLoad = true;
								break;
							}
							VAssetLoader.loadSpriteSheet(World.spriteSheetsToLoad.get(i));
						}
						for(int i = 0; i < World.animationsToLoad.size(); i++)
						{
							if(!running)
							{
								quitDuringLoad = true;
								break;
							}
							VAssetLoader.loadAnimations(World.animationsToLoad.get(i));
						}
					}
					
					// Both lists are cleared even after a quit, so a later load starts from an
					// empty queue.
					World.spriteSheetsToLoad.clear();
					World.animationsToLoad.clear();
					
					//Check if the app was shut down during load.  If so, exit here and restart the game when run() is called again
					if(quitDuringLoad)
						return;
					
					/*As soon as the loading operations are complete, finish the loading screen*/
					if(displaySplash)
					{
						displaySplash = false;
						splashLogo.removeFromWorld = true;
						splashTextPowered.removeFromWorld = splashTextToneArm.removeFromWorld = true;
						// The splash path calls the load callback directly instead of going
						// through the loading screen.
						if(World.callbackOnLoad != null)
						{
							World.callbackOnLoad.onLoadComplete();
							World.callbackOnLoad = null;
						}
						
						loadingScreen.clearLists();
					}
					else
					{
						loadingScreen.loadComplete(rebuild);
						rebuild = false;
					}
					
					/*Loading takes a long time compared to actually rendering, so we need to reset the time after a loading operation
					 *completes*/
					curTime = System.nanoTime();
					break;
					
				case Running:
				case Paused:
					/*Game logic goes here*/
					if(currentState == GameState.Running)
					{
						audioManager.tick(deltaTime * timeModifier);
						checkCollisions();
					}
					
					//Get the most recent game objects
					if(updateWorldContents)
					{
						// Ticks run on a copy so objects added or removed in World during this
						// pass do not shift the indices being walked.
						worldContents = new ArrayList<GameObject>(World.worldContents);
						updateWorldContents = false;
					}
					
					//Tick all game objects
					for(int i = 0; i < worldContents.size(); i++)
					{
						GameObject go = worldContents.get(i);
						
						// The renderer draws an object under the same lock, so the two threads
						// take turns on it.
						synchronized(go) {
						go.tickLock = true;
					
						if(currentState == GameState.Running || (currentState == GameState.Paused && go.tickOnPause))
							go.tick(deltaTime * timeModifier);
						
						go.tickLock = false;
						}
					}
					
					//Remove any objects marked for removal from world
					for(int i = 0; i < worldContents.size(); i++)
					{
						if(worldContents.get(i).removeFromWorld)
						{
							while(World.isAdding());
							World.removeFromWorld(worldContents.get(i));
						}
					}
					break;
			}
			
			// The frame began at curTime; the sleep below takes off the time spent since then.
			lastFrameTime = curTime;
			
			//Sleep until the next frame (if needed)
			try
			{
				// Target frame length of 1/60 s in milliseconds: (0.016667 - elapsed) * 1000, e.g.
				// 16 ms when nothing has elapsed; the cast to long truncates.
				long remainingTime = (long) (((1.0f / 60.0f) - (float)(System.nanoTime() - lastFrameTime) / 1000000000.0f) * 1000.0f);
				
				if(remainingTime > 0)
					Thread.sleep(remainingTime);
			}
			catch(InterruptedException ie) {}
			
			((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
		}
	}
	
	private void checkCollisions()
	{
		// Each unordered pair is visited once because f starts at i + 1, so the i == f check below
		// never matches.
		for(int i = 0; i < World.collisionBoxes.size() - 1; i++)
		{
			for(int f = i + 1; f < World.collisionBoxes.size(); f++)
			{
				if(i == f)
					continue;
				
				if(!World.collisionBoxes.get(i).removeCollision && !World.collisionBoxes.get(f).removeCollision && collisionWith(World.collisionBoxes.get(i), World.collisionBoxes.get(f)))
				{
					// Enter events fire only on the first frame of an overlap; the pair is
					// recorded on both colliders so later frames skip it.
					if(World.collisionBoxes.get(i).previousCollisions.indexOf(World.collisionBoxes.get(f)) == -1)
					{
						Collider col1 = World.collisionBoxes.get(i);
						Collider col2 = World.collisionBoxes.get(f);
						
						col1.previousCollisions.add(World.collisionBoxes.get(f));
						col2.previousCollisions.add(World.collisionBoxes.get(i));
						
						col1.owner.onCollisionEnter(col2.owner);
						col2.owner.onCollisionEnter(col1.owner);
					}
				}
				else
				{
					Collider col1 = World.collisionBoxes.get(i);
					Collider col2 = World.collisionBoxes.get(f);
					
					// Leave events fire only if the pair was recorded as touching, and both sides'
					// records are cleared together.
					if(col1.previousCollisions.remove(World.collisionBoxes.get(f)))
					{
						col1.owner.onCollisionLeave(col2.owner);
						col2.owner.onCollisionLeave(col1.owner);
						
						col2.previousCollisions.remove(World.collisionBoxes.get(i));
					}
				}
			}
		}
		
		/*Remove colliders marked for removal and reset the velocities of the rest*/
		for(int i = 0; i < World.collisionBoxes.size(); i++)
		{
			if(World.collisionBoxes.get(i).removeCollision)
			{
				// Stepping i back after removal keeps the next collider from being skipped.
				World.collisionBoxes.remove(i);
				i--;
			}
			else
			{
				// Velocities are cleared every frame after collision checks, so they have to be
				// set again before the next check.
				World.collisionBoxes.get(i).velX = 0;
				World.collisionBoxes.get(i).velY = 0;
			}
		}
	}
	
	/*Collision check utilizing the separating axis theorem*/
	VCoord[] projectionPlanes;
	Projection shape1, shape2;
	/**
	 * Writes a vector perpendicular to the edge c1 to c2 into outCoord; it is not normalised,
	 * which is enough because only overlap is compared, not its depth.
	 */
	private void getEdgeNormal(VCoord c1, VCoord c2, VCoord outCoord)
	{
		float rise = c2.y - c1.y;
		float run = c2.x - c1.x;
		
		outCoord.x = -rise;
		outCoord.y = run;
	}
	
	/**
	 * Separating axis test for two four-cornered colliders: two edge normals per box give four
	 * axes, and the boxes collide only if their projections overlap on all four.
	 */
	private boolean collisionWith(Collider col1, Collider col2)
	{
		boolean collision = false;
		
		getEdgeNormal(col1.bottomLeft, col1.topLeft, projectionPlanes[0]);
		getEdgeNormal(col1.bottomLeft, col1.bottomRight, projectionPlanes[1]);
		getEdgeNormal(col2.bottomLeft, col2.topLeft, projectionPlanes[2]);
		getEdgeNormal(col2.bottomLeft, col2.bottomRight, projectionPlanes[3]);
		
		for(int i = 0; i < projectionPlanes.length; i++)
		{
			shape1.calculateProjection(col1, projectionPlanes[i]);
			shape2.calculateProjection(col2, projectionPlanes[i]);
			
			// Touching ends count as overlap; any axis with a gap returns false at once.
			if(!(shape1.max < shape2.min || shape2.max < shape1.min))
				collision = true;
			else
				return false;
		}
		
		return collision;
	}
	
	//Called when the local player signs in
	public void signInSuccessful()
	{
		if(mainMenu != null)
			mainMenu.signInSuccessful();
		
		if(endGameManager != null)
			endGameManager.userSignedIn();
		
		if(achievementManager != null)
			achievementManager.sync();
	}
}
