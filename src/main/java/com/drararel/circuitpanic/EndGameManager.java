/*
 * Runs the end-of-round screen for survival and story play. While a round is live, tick watches
 * the birds (and, in story mode, the surge generator) and calls finishGame. finishGame snapshots
 * the world's contents into worldObjects, clears the world and input listeners, and adds the win
 * or lose objects plus itself back to the world. Later ticks animate the screen in stages: banner
 * pop, then the score or one star at a time, then a button fade that registers the button
 * listeners. Restart and next put the snapshot back into the world; home disposes of it and loads
 * a menu.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;
import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.city.CityLevel;
import com.drararel.circuitpanic.worlds.desert.DesertLevel;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.circuitpanic.worlds.suburbia.SuburbiaLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Extends GameObject so the world ticks it; it draws nothing itself and only drives the objects it
 * adds.
 */
public class EndGameManager extends GameObject {

	/**
	 * Stage flags for the win animation. finishGame clears all three, and tick moves from banner,
	 * to score or stars, to the button fade as each is set.
	 */
	boolean bannerScaleComplete, scoreScaleComplete, starScaleComplete;
	/**
	 * Set as each living bird's end bonus is paid in story mode, so each bird is scored once per
	 * round; reset clears them.
	 */
	boolean showedRob, showedGus, showedLarry;
	/**
	 * Seconds left before the next bird bonus. tick subtracts frame time every update once a story
	 * round's surges are done.
	 */
	float delay;

	/**
	 * Snapshot of the world's contents taken by finishGame. Restart and next re-add it; home and
	 * destroy dispose of it.
	 */
	ArrayList<GameObject> worldObjects;

	/**
	 * Facebook permission that publish checks for and requests before posting to the feed.
	 */
	protected static final String PERMISSIONS = "publish_actions";
	/**
	 * Dead birds counted fresh on each story tick; more than one ends the round as a loss.
	 */
	public int birdsDead;
	/**
	 * Set when publish has to request extra permissions, so sessionStateChanged retries the post
	 * once the token is updated.
	 */
	public boolean pendingAuthorization = false;
	
	/**
	 * finished switches tick from watching the round to animating the end screen; succeeded picks
	 * the win or lose path.
	 */
	boolean finished = false, succeeded = false;
		
	/**
	 * scaling is the current pop size factor, stepped by 0.1 per tick; pause holds the seconds to
	 * wait before a stage starts.
	 */
	float scaling = 0, pause = 0.25f;
	
	/**
	 * currentStar is the index of the star being popped in story mode; scaleDirection is 1 while
	 * growing and -1 while shrinking back.
	 */
	int currentStar = 0, scaleDirection = 1;
	
	public Overlay winBackground, loseBackground;
	public VSpriteSheet endGameAssets;
		
	public StaticAsset winBanner, loseBanner;
		
	public GodRays godRays;
	
	public VText bannerText;
		
	/**
	 * Survival ends, always as a win, when all birds die and shows a score. Story ends when surges
	 * run out (win) or two birds die (loss), and shows stars.
	 */
	public enum GameType {Survival, Story};
	
	public GameType gameType;
	
	public VText scoreText, scoreTextOffset;
	
	public StaticAsset failedStar, succeedStar;
	
	public StaticAsset restart, home, next;
	
	/**
	 * Circle backgrounds that take input; the icons above are placed at the same positions by
	 * finishGame.
	 */
	public Button restartButton, homeButton, nextButton;
	
	LoginButton fbLogin;
	VText facebookText;
	public Button shareFacebookButton;
	
	VText googleText;
	public Button googlePlayButton;

	/**
	 * Objective labels for a story win, one per star row.
	 */
	public VText[] challenges;
	
	/**
	 * Builds every end-screen object once. Nothing is added to the world here; finishGame adds
	 * only the ones each outcome needs.
	 */
	public EndGameManager(VSpriteSheet endGameAssets)
	{
		// Clips are loaded into named groups so later calls can play them by group and clip name.
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "music/Victory.ogg", "Victory", false, -1, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "music/Loss.ogg", "Loss", false, -1, 1);

		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Back.ogg", "Menu Back", false, -1, 1);
    	Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Forward.ogg", "Menu Forward", false, -1, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Tap.ogg", "Menu Tap", false, -1, 1);

		Game.audioManager.player.loadAudioFileIntoGroup("End Game", "sfx/common/Bird End Points 1 v3.ogg", "Bird Points 1", false, -1, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("End Game", "sfx/common/Bird End Points 2 v3.ogg", "Bird Points 2", false, -1, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("End Game", "sfx/common/Bird End Points 3 v3.ogg", "Bird Points 3", false, -1, 1);

		// A single location lets the world treat this manager as one instance.
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 50);
		
		// Full-screen overlays centred on the 1280 by 720 layout used for every position in this
		// file.
		winBackground = new Overlay(640, 360, 1280, 720, 0, 0.66f, 0.61f, 1, 4);
		loseBackground = new Overlay(640, 360, 1280, 720, 0.19f, 0.27f, 0.33f, 1, 4);
		this.endGameAssets = endGameAssets;
		winBanner = new StaticAsset(endGameAssets.getSprite("win_banner"));
		winBanner.setPosition(0, 640, 550, 3);
		
		loseBanner = new StaticAsset(endGameAssets.getSprite("lose_banner"));
		loseBanner.setPosition(0, 640, 550, 3);
		
		godRays = new GodRays(640, 550, 3, endGameAssets.getSprite("god_ray"));
		godRays.tickOnPause = true;
		
		bannerText = new VText(VGLRenderer.nexaBold, 5);
		bannerText.setWidths(0, 100, 110);
		bannerText.setPosition(0, 640, 550, 2);
		// Shifts the banner text by -30 on y through its offset matrix; updateMatrix is set so the
		// change is picked up.
		Matrix.translateM(bannerText.offsetMatrix, 0, 0, -30, 0);
		bannerText.updateMatrix = true;
		
		scoreText = new VText(VGLRenderer.nexaBold, 5);
		scoreText.setWidths(0, 125, 125);
		
		scoreTextOffset = new VText(VGLRenderer.nexaBold, 5);
		scoreTextOffset.color = new VCoord(0.0f, 0.32f, 0.3f);
		scoreTextOffset.setWidths(0, 125, 125);
		
		failedStar = new StaticAsset(endGameAssets.getSprite("star_fail"));
		succeedStar = new StaticAsset(endGameAssets.getSprite("star_success"));
		
		restart = new StaticAsset(endGameAssets.getSprite("restart_button"));
		home = new StaticAsset(endGameAssets.getSprite("home_button"));
		next = new StaticAsset(endGameAssets.getSprite("play_button"));
		
		// Icons are scaled from their own sprite sizes, with next drawn larger than restart and
		// home.
		restart.setWidths(0, restart.sprite.spriteWidth * 0.35f, restart.sprite.spriteHeight * 0.35f);
		home.setWidths(0, home.sprite.spriteWidth * 0.35f, home.sprite.spriteHeight * 0.35f);
		next.setWidths(0, next.sprite.spriteWidth * 0.75f, next.sprite.spriteHeight * 0.75f);
		
		restart.multiplyColor = 1;
		home.multiplyColor = 1;
		next.multiplyColor = 1;
		
		restartButton = new Button(endGameAssets.getSprite("circle_button"));
		homeButton = new Button(endGameAssets.getSprite("circle_button"));
		nextButton = new Button(endGameAssets.getSprite("circle_button"));
		
		restartButton.multiplyColor = 1;
		homeButton.multiplyColor = 1;
		nextButton.multiplyColor = 1;
		
		// Circles start translucent; the fade in tick later raises them to at most 0.9, while
		// icons reach 1.
		restartButton.alphas[0] = nextButton.alphas[0] = homeButton.alphas[0] = 0.6f;
		restartButton.color = homeButton.color = nextButton.color = new VCoord(0.95f, 0.95f, 0.95f);
		
		// All three circles are sized from the next button's sprite. That gives the same size
		// because each is built from the circle_button sprite.
		nextButton.setWidths(0, nextButton.sprite.spriteWidth * 0.8f, nextButton.sprite.spriteHeight * 0.8f);
		homeButton.setWidths(0, nextButton.sprite.spriteWidth * 0.8f, nextButton.sprite.spriteHeight * 0.8f);
		restartButton.setWidths(0, nextButton.sprite.spriteWidth * 0.8f, nextButton.sprite.spriteHeight * 0.8f);
		
		// Restart replays the same round. It clears the world and input, resets each snapshot
		// object and re-adds it, re-adds the pause listener, then resets objectives and audio and
		// adds a Countdown.
		restartButton.setPressedEvent(new VButtonEvent()
		{

			@Override
			public void buttonPressed() 
			{
				Game.currentState = Game.GameState.Paused;
				Game.audioManager.player.stopAll();
    			Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
    			
    	    	// Music is rewound every time but only restarted when not muted.
    	    	Game.audioManager.player.music.seekTo(0);
    	    	if (!Game.configs.musicMuted)
    	    		Game.audioManager.player.music.start();
    	    	
    	    	Game.audioManager.playRandomSounds = true;
    			
				World.clearList();
				
	        	MainActivity.input.listeners.clear();
	        	MainActivity.input.touches.clear();
	        	
				// reset runs before the removeFromWorld check, so each object's own reset decides
				// whether it comes back.
				for(int i = 0; i < worldObjects.size(); i++)
				{
					worldObjects.get(i).reset();
					if(!worldObjects.get(i).removeFromWorld)
						World.addToWorld(worldObjects.get(i));
				}
	        	MainActivity.input.listeners.add(Game.pauseMenu.pause);
	        	
	        	// Cleared after the objects are back in the world, so a later destroy of this
	        	// manager does not touch them.
	        	worldObjects.clear();
	        	Game.objectiveManager.reset();
				Game.audioManager.onRestart();
				World.addToWorld(new Countdown());
				finished = false;
			}

			@Override
			public void buttonPushed() {}
			
		});
		
		// Home either shows the final storyboard or tears everything down and returns to a menu.
		homeButton.setPressedEvent(new VButtonEvent()
		{

			@Override
			public void buttonPressed() 
			{
				// The storyboard replaces leaving only on world 6, level 5, with at least one goal
				// completed and the final storyboard enabled; finished stays true in that case.
				if(Game.objectiveManager.world == 6 && Game.objectiveManager.level == 5 && Game.objectiveManager.getNumGoalsCompleted() > 0 && Game.configs.displayFinalStoryboard)
				{
					World.addToWorld(new Storyboard(BeachLevel.finalPanel, Storyboard.StoryboardPanel.Final, null));
				}
				else
				{
					Game.audioManager.player.stopAll();
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Back", 0.43f, 0);
					
					Game.audioManager.destroyAll();
					
					Game.audioManager.player.stopBackgroundMusic();
					
					Game.audioManager.randomInfo.clear();
					
					// Destroys the live world contents from the end backwards before clearing the
					// list; the snapshot objects are destroyed separately below.
					for(int i = World.worldContents.size() - 1; i > -1; i--)
					{
						World.worldContents.get(i).destroy();
					}
					
					World.clearList();
					World.collisionBoxes.clear();
					
					MainActivity.input.listeners.clear();
					MainActivity.input.touches.clear();
					
					for(int i = 0; i < worldObjects.size(); i++)
					{
						worldObjects.get(i).destroy();
					}
					
					// Survival goes to menu 0. Story goes to menu unlockedLevel + 2 when a level
					// below 6 was newly unlocked, otherwise to world + 1. For example, unlocking 3
					// loads menu 5, while no unlock on world 2 loads menu 3.
					if(gameType == GameType.Survival)
					{
						Game.mainMenu.loadMenu(0);
					}
					else
					{
						int unlockedLevel = Game.objectiveManager.unlockedNewLevel();
						if(unlockedLevel != -1 && unlockedLevel < 6)
							Game.mainMenu.loadMenu(unlockedLevel + 2);
						else
							Game.mainMenu.loadMenu(Game.objectiveManager.world + 1);
					}
					finished = false;
				}
			}

			@Override
			public void buttonPushed() {}
			
		});
		
		// Next restores the snapshot like restart, after flagging every collision box for removal.
		// It then hands off to the current world's startNextLevel.
		nextButton.setPressedEvent(new VButtonEvent()
		{

			@Override
			public void buttonPressed() 
			{
				MainActivity.input.listeners.clear();
				Game.currentState = Game.GameState.Paused;
				Game.audioManager.player.stopAll();
    			Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
    			
    			// Walks the boxes from the end, only setting the removal flag on each.
    			for(int i = World.collisionBoxes.size() - 1; i > -1; i--)
    			{
    				World.collisionBoxes.get(i).removeCollision = true;
    			}
    			
				World.clearList();
				
				for(int i = 0; i < worldObjects.size(); i++)
				{
					worldObjects.get(i).reset();
					if(!worldObjects.get(i).removeFromWorld)
						World.addToWorld(worldObjects.get(i));
				}
				worldObjects.clear();
				
				// On level 5 or a world name not listed here, no level is started and only
				// finished is cleared. The world named Farm starts RuralLevel.
				if(Game.objectiveManager.level < 5)
				{
					if(Game.currentWorld.equals("Suburbia"))
					{
						SuburbiaLevel.startNextLevel();
					}
					else if(Game.currentWorld.equals("City"))
					{
						CityLevel.startNextLevel();
					}
					else if(Game.currentWorld.equals("Farm"))
					{
						RuralLevel.startNextLevel();
					}
					else if(Game.currentWorld.equals("Desert"))
					{
						DesertLevel.startNextLevel();
					}
					else if(Game.currentWorld.equals("Jungle"))
					{
						JungleLevel.startNextLevel();
					}
					else if(Game.currentWorld.equals("Beach"))
					{
						BeachLevel.startNextLevel();
					}
				}
				
				finished = false;
			}

			@Override
			public void buttonPushed() {}
			
		});
		
		// Off-screen SDK login button; publish clicks it when there is no open session.
		fbLogin = new LoginButton(MainActivity.activity);
		facebookText = new VText(VGLRenderer.nexaBold, 5);
		facebookText.setWidths(0, 50, 50);
		facebookText.setPosition(0, 450, 350, 0);
		facebookText.multiplyColor = 1;
		facebookText.color = new VCoord(1.0f, 1.0f, 1.0f);
		
		shareFacebookButton = new Button(endGameAssets.getSprite("fb_button"));
		shareFacebookButton.setPosition(0, 530, 350, 0);
		shareFacebookButton.setWidths(0, shareFacebookButton.sprite.spriteWidth * 0.3f, shareFacebookButton.sprite.spriteHeight * 0.3f);
		
		shareFacebookButton.setPressedEvent(new VButtonEvent()
		{

			@Override
			public void buttonPressed() 
			{
				publish();
			}

			@Override
			public void buttonPushed() 
			{
				
			}
			
		});
		
		googleText = new VText(VGLRenderer.nexaBold, 5);
		googleText.setPosition(0, 780, 350, 0);
		googleText.setWidths(0, 50, 50);
		googleText.setDisplayString("Login To Google Play");
		// Sets the offset to plus half the label's length on x. Starting from the identity matrix
		// replaces any earlier offset instead of adding to it.
		Matrix.translateM(googleText.offsetMatrix, 0, GameObject.identityMatrix, 0, googleText.getLength() / 2.0f, 0, 0);
		googleText.multiplyColor = 1;
		googleText.color = new VCoord(1.0f, 1.0f, 1.0f);
		
		googlePlayButton = new Button(endGameAssets.getSprite("gplay_button"));
		googlePlayButton.setPosition(0, 720, 350, 0);
		googlePlayButton.setWidths(0, googlePlayButton.sprite.spriteWidth * 0.3f, googlePlayButton.sprite.spriteHeight * 0.3f);
		
		googlePlayButton.setPressedEvent(new VButtonEvent()
		{

			@Override
			public void buttonPressed() 
			{
				MainActivity.activity.beginUserInitiatedSignIn();
			}

			@Override
			public void buttonPushed() 
			{
				
			}
			
		});
		
		// Three labels stacked 75 units apart from y 375 down, in the same rows the stars use.
		challenges = new VText[3];

		for(int i = 0; i < challenges.length; i++)
		{
			challenges[i] = new VText(VGLRenderer.nexaLight, 5);
			challenges[i].setPosition(0, 250, 375 - (i * 75), 0);
			challenges[i].multiplyColor = 1;
			challenges[i].color = new VCoord(1.0f, 1.0f, 1.0f);
			challenges[i].setWidths(0, 60, 60);
		}
	}
	
	/**
	 * Posts the score to the Facebook feed, taking up to three calls. With no open session it
	 * starts login. With an open session lacking permission it requests permission and sets
	 * pendingAuthorization. With permission it sends the post in the background.
	 */
	private void publish()
	{
		Session session = Session.getActiveSession();
		
		if(session != null && session.isOpened())
		{
			if(!session.getPermissions().contains(PERMISSIONS))
			{
				pendingAuthorization = true;
				
				Session.NewPermissionsRequest newPermissionsRequest = new
				Session.NewPermissionsRequest(MainActivity.activity, Arrays.asList(PERMISSIONS));
				session.requestNewPublishPermissions(newPermissionsRequest);
			}
			else
			{
				final Bundle postParams = new Bundle();
			
				String levelName = Game.currentWorld;
			
				// The world id OutThere is spaced for display. The picture name still uses the raw
				// id, lowercased with the US locale so it does not depend on the device language.
				if(levelName.equals("OutThere"))
				{
					levelName = "Out There";
				}
			
				// The score uses the default locale's integer grouping; for example, 1234567 reads
				// 1,234,567 in an English locale.
				postParams.putString("name", "I Scored " + NumberFormat.getIntegerInstance().format(Game.scoreBoard.score) + " Points on " + levelName + " in Circuit Panic!");
				postParams.putString("caption", "Circuit Panic");
				postParams.putString("description", "Do you have what it takes to top it?");
				postParams.putString("link", "http://www.game-site.example");
				postParams.putString("picture", "http://www.game-site.example/imgs/fbicons/FB_" + Game.currentWorld.toLowerCase(Locale.US) + "_icon.png");
			
				// On error the share button and its text are shown and listened to again, so the
				// player can retry.
				Request.Callback callback = new Request.Callback()
				{
					@Override
					public void onCompleted(Response response)
					{
						if(response.getError() == null)
						{
							Toast.makeText(MainActivity.activity.getApplicationContext(), "Post Successful", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(MainActivity.activity.getApplicationContext(), "Post Failed", Toast.LENGTH_SHORT).show();
							shareFacebookButton.visible = true;
							facebookText.visible = true;
							MainActivity.input.listeners.add(shareFacebookButton);
						}
					}
				};
			
				Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
				// Hidden and unlistened as soon as the request starts, so a second tap cannot send
				// a second post while the first is pending.
				shareFacebookButton.visible = facebookText.visible = false;
				MainActivity.input.listeners.remove(shareFacebookButton);
			}
		}
		else
		{
			fbLogin.performClick();
		}
	}
	
	/**
	 * The manager has no drawing or instances of its own, so these overrides do nothing.
	 */
	@Override
	public void render() {}

	@Override
	public void moveBy(int instanceNum, float xPix, float yPix, float layer) {}

	@Override
	public void setWidths(int instanceNum, float widthPix, float heightPix) {}

	@Override
	public void addInstance(float x, float y, float z) {}

	@Override
	public void setRotation(int instanceNum, float rotationRads) {}

	@Override
	public void setAlpha(int instanceNum, float alpha) {}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}

	/**
	 * Before the round ends it checks for the end condition; afterwards, each call advances one
	 * step of the end-screen animation. Animation steps are per tick, not per second; only the
	 * pause and delay countdowns use frame time.
	 */
	@Override
	public void tick(float secondsSinceLastUpdate)
	{
		if(finished)
		{
			if(succeeded)
			{
				if(!bannerScaleComplete)
				{
					// The pop grows scaling 0.1 per tick, clamped at 1.2, then shrinks it back to
					// 1. Starting from 0 that is roughly 12 ticks up and 2 down.
					if(scaleDirection > 0)
						scaling = Math.min(scaling + 0.1f, 1.2f);
					else
						scaling = Math.max(scaling - 0.1f, 1);
					
					winBanner.setWidths(0, scaling * winBanner.sprite.spriteWidth, scaling * winBanner.sprite.spriteHeight);
					
					bannerText.setWidths(0, 80 * scaling, 80 * scaling);
					bannerText.setDisplayString(bannerText.queuedString);
					
					// When a stage finishes, scaling returns to 0 for the next stage and a 0.5
					// second pause is set before that stage starts.
					if(scaling <= 1 && scaleDirection < 0)
					{
						scaling = 0;
						scaleDirection = 1;
						pause = 0.5f;
						bannerScaleComplete = true;
					}
					else if(scaling >= 1.2f && scaleDirection > 0)
					{
						scaleDirection = -1;
					}
				}
				else
				{
					if(gameType == GameType.Survival)
					{
						if(!scoreScaleComplete)
						{
							// The score pop waits until pause drops below zero, counting down by
							// frame time.
							if(pause < 0)
							{
								if(scaleDirection > 0)
									scaling = Math.min(scaling + 0.1f, 1.2f);
								else
									scaling = Math.max(scaling - 0.1f, 1);
								
								scoreText.setWidths(0, scaling * 125, scaling * 125);
								scoreText.setDisplayString(String.valueOf(Game.scoreBoard.score));
								
								scoreTextOffset.setWidths(0, scaling * 125, scaling * 125);
								scoreTextOffset.setDisplayString(String.valueOf(Game.scoreBoard.score));
								
								if(scaling <= 1 && scaleDirection < 0)
								{
									scaling = 0;
									scaleDirection = 1;
									pause = 1;
									scoreScaleComplete = true;
								}
								else if(scaling >= 1.2f && scaleDirection > 0)
								{
									scaleDirection = -1;
								}
							}
							else
							{
								pause -= secondsSinceLastUpdate;
							}
						}
						else
						{
							// The fade raises alphas 0.05 per tick: icons, share and sign-in items
							// to 1, circles to 0.9, so about 20 ticks from 0. Listeners are added
							// once, on the tick the icons reach 1, because the outer check then
							// stops further passes. Next is added only when visible.
							if(restart.alphas[0] < 1)
							{
								next.alphas[0] = restart.alphas[0] = home.alphas[0] = shareFacebookButton.alphas[0] = googleText.alphas[0] = facebookText.alphas[0] = googlePlayButton.alphas[0] = Math.min(restart.alphas[0] + 0.05f, 1);
								restartButton.alphas[0] = homeButton.alphas[0] = nextButton.alphas[0] = Math.min(restartButton.alphas[0] + 0.05f, 0.9f);
								
								if(restart.alphas[0] >= 1)
								{
									MainActivity.input.listeners.add(homeButton);
									MainActivity.input.listeners.add(restartButton);
									MainActivity.input.listeners.add(shareFacebookButton);
									MainActivity.input.listeners.add(googlePlayButton);
									if(nextButton.visible)
										MainActivity.input.listeners.add(nextButton);
								}
							}
						}
					}
					else
					{
						if(!starScaleComplete)
						{
							// Stars pop one after another, with no wait between them because pause
							// is reset to 0 after each. The failed-star index subtracts the number
							// of success instances, less one when no success star is shown, since
							// succeedStar then still holds one hidden instance. For example, one
							// success star with currentStar 2 gives failed instance 1.
							if(pause < 0)
							{
								if(scaleDirection > 0)
									scaling = Math.min(scaling + 0.1f, 1.2f);
								else
									scaling = Math.max(scaling - 0.1f, 1);
								
								// Succeeded stars come first, failed stars follow after them
								if(currentStar < succeedStar.locations.length && succeedStar.visible)
									succeedStar.setWidths(currentStar, 69 * scaling, 66 * scaling);
								else
									failedStar.setWidths((currentStar) - (succeedStar.locations.length - (succeedStar.visible ? 0 : 1)), 62 * scaling, 61 * scaling);
								
								if(scaling <= 1 && scaleDirection < 0)
								{
									scaling = 0;
									scaleDirection = 1;
									pause = 0;
									
									currentStar++;
									
									// One star per objective, so the stage ends after the third.
									if(currentStar >= 3)
										starScaleComplete = true;
								}
								else if(scaling >= 1.2f && scaleDirection > 0)
								{
									scaleDirection = -1;
								}
							}
							else
							{
								pause -= secondsSinceLastUpdate;
							}
						}
						else
						{
							// The same fade as survival, but only for home, restart and next.
							if(restart.alphas[0] < 1)
							{
								next.alphas[0] = restart.alphas[0] = home.alphas[0] = Math.min(restart.alphas[0] + 0.05f, 1);
								restartButton.alphas[0] = homeButton.alphas[0] = nextButton.alphas[0] = Math.min(restartButton.alphas[0] + 0.05f, 0.9f);
								
								if(restart.alphas[0] >= 1)
								{
									MainActivity.input.listeners.add(homeButton);
									MainActivity.input.listeners.add(restartButton);
									if(nextButton.visible)
										MainActivity.input.listeners.add(nextButton);
								}
							}
						}
					}
				}
			}
			else
			{
				// The lose banner starts at y 750 and slides toward 550 by up to 10 per tick, with
				// the text following, so it takes 20 ticks. After that, the buttons and the hint
				// text fade in.
				if(loseBanner.locations[0].y > 550)
				{
					float amount = Math.min(loseBanner.locations[0].y - 500.0f, 10);
					
					loseBanner.moveBy(0, 0.0f, -amount, 0);
					bannerText.moveBy(0, 0.0f, -amount, 0);
					
					if(loseBanner.locations[0].y <= 500.0f)
						pause = 1;
				}
				else
				{
					if(restart.alphas[0] < 1)
					{
						next.alphas[0] = restart.alphas[0] = home.alphas[0] = scoreText.alphas[0] = Math.min(restart.alphas[0] + 0.05f, 1);
						restartButton.alphas[0] = homeButton.alphas[0] = nextButton.alphas[0] = Math.min(restartButton.alphas[0] + 0.05f, 0.9f);
						
						if(restart.alphas[0] >= 1)
						{
							MainActivity.input.listeners.add(homeButton);
							MainActivity.input.listeners.add(restartButton);
							if(nextButton.visible)
								MainActivity.input.listeners.add(nextButton);
						}
					}
				}
			}
		}
		else
		{
			// In story mode, once no surges remain or are active, spawning and point timers are
			// held and the birds are frozen. Each living bird then gets a 500-point bonus with a
			// tap, one second apart, before the round is completed.
			if(gameType == GameType.Story)
			{
				if(Game.surgeGenerator.surgesRemaining < 1 && Game.surgeGenerator.activeSurges.size() < 1)
				{
					Game.multiplierGenerator.nextSpawnTime = 10;
					Game.hazardGenerator.nextSpawnTime = 10;
					Game.powerUpGenerator.elapsedTime = 0;
					Game.scoreBoard.timeSinceLastPoint = 0;
					
					Game.lankyLarry.canMove = Game.regularRob.canMove = Game.grumpyGus.canMove = false;
					
					// The first bonus has no delay check. With all three birds alive, the bonuses
					// go Rob, Gus, Larry at one-second gaps, then roundComplete runs one second
					// after the last.
					if(Game.regularRob.currentState != Bird.State.Dead && !showedRob)
					{
						showedRob = true;
						delay = 1;
						
						Game.scoreBoard.addScore(500);
	        			// The popup shows 500 times displayMultiplier, while addScore itself is
	        			// given 500.
	        			Scorer.displayScore(("+" + String.valueOf(Game.scoreBoard.displayMultiplier * 500)), Game.regularRob.jumpDestination.x, Game.regularRob.jumpDestination.y + 125, 1, 0.37f, 0.37f, 0.38f);
	        			// canMove is raised only for the onTap call. The tap point is converted
	        			// from the 1280-wide layout to screen pixels: with screenWidth 1920, x 640
	        			// becomes 960.
	        			Game.regularRob.canMove = true;
	        			Game.regularRob.onTap((Game.regularRob.locations[0].x) / (1280.0f / World.screenWidth), (Game.regularRob.locations[0].y) / (720.0f / World.screenHeight));
	        			Game.regularRob.canMove = false;

						Game.audioManager.player.playAudioFileFromGroup("End Game", "Bird Points 1", 0.5f, 0);
					}
					else if(Game.grumpyGus.currentState != Bird.State.Dead && !showedGus && delay <= 0)
					{
						showedGus = true;
						delay = 1;
						
						Game.scoreBoard.addScore(500);
	        			Scorer.displayScore(("+" + String.valueOf(Game.scoreBoard.displayMultiplier * 500)), Game.grumpyGus.jumpDestination.x, Game.grumpyGus.jumpDestination.y + 125, 1, 0.37f, 0.37f, 0.38f);
	        			Game.grumpyGus.canMove = true;
	        			Game.grumpyGus.onTap((Game.grumpyGus.locations[0].x) / (1280.0f / World.screenWidth), (Game.grumpyGus.locations[0].y) / (720.0f / World.screenHeight));
	        			Game.grumpyGus.canMove = false;

						Game.audioManager.player.playAudioFileFromGroup("End Game", "Bird Points 2", 0.5f, 0);
					}
					else if(Game.lankyLarry.currentState != Bird.State.Dead && !showedLarry && delay <= 0)
					{
						showedLarry = true;
						delay = 1;
						
						Game.scoreBoard.addScore(500);
	        			Scorer.displayScore(("+" + String.valueOf(Game.scoreBoard.displayMultiplier * 500)), Game.lankyLarry.jumpDestination.x, Game.lankyLarry.jumpDestination.y + 125, 1, 0.37f, 0.37f, 0.38f);
	        			Game.lankyLarry.canMove = true;
	        			Game.lankyLarry.onTap((Game.lankyLarry.locations[0].x) / (1280.0f / World.screenWidth), (Game.lankyLarry.locations[0].y) / (720.0f / World.screenHeight));
	        			Game.lankyLarry.canMove = false;

						Game.audioManager.player.playAudioFileFromGroup("End Game", "Bird Points 3", 0.5f, 0);
					}
					else if(delay <= 0)
					{
						// Reached once no unpaid living bird remains and the last delay has run
						// out.
						Game.objectiveManager.roundComplete();
						finishGame(true);
					}
					
					delay -= secondsSinceLastUpdate;
				}
				else
				{ 
					// While surges remain, two or more dead birds end a story round as a loss.
					birdsDead = 0;
					
					if(Game.grumpyGus.currentState == Bird.State.Dead)
						birdsDead++;
					if(Game.regularRob.currentState == Bird.State.Dead)
						birdsDead++;
					if(Game.lankyLarry.currentState == Bird.State.Dead)
						birdsDead++;
					
					if(birdsDead > 1)
					{
						finishGame(false);
					}
				}
			}
			else
			{
				// Survival ends, as a win, only when all three birds are dead.
				if(Game.grumpyGus.currentState == Bird.State.Dead && Game.regularRob.currentState == Bird.State.Dead && Game.lankyLarry.currentState == Bird.State.Dead)
				{
					finishGame(true);
				}
			}
		}
		
	}

	/**
	 * Clears the end and bonus flags so the next round is watched again; animation stages are
	 * reset by finishGame instead.
	 */
	@Override
	public void reset() 
	{
		finished = false;
		showedRob = false;
		showedLarry = false;
		showedGus = false;
	}

	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}
	
	/**
	 * Replaces the score text with a place label and the score, for example "1st - 5200"; a null
	 * place leaves the text unchanged.
	 */
	public void updatePosition(String place)
	{
		if(place != null)
		{
			scoreText.setDisplayString(place + " - " + Game.scoreBoard.score);
			scoreTextOffset.setDisplayString(place + " - " + Game.scoreBoard.score);
		}
	}
	
	/**
	 * Ends the round. It stops audio, snapshots and clears the world and input, resets the
	 * animation stages, then adds the win or lose objects and itself to the world. Input stays
	 * empty until the fade in tick adds the button listeners.
	 */
	public void finishGame(boolean succeeded)
	{
		this.succeeded = succeeded;
		finished = true;
		
		Game.audioManager.player.music.pause();
		Game.audioManager.playRandomSounds = false;
    	Game.audioManager.player.stopAll();
    	
    	Game.grumpyGus.currentGridLocation = new VCoord(-1, -1);
    	Game.regularRob.currentGridLocation = new VCoord(-1, -1);
    	Game.lankyLarry.currentGridLocation = new VCoord(-1, -1);
		
		// Copies the contents before clearing, so the snapshot keeps the round's objects while the
		// world list is emptied.
		worldObjects = new ArrayList<GameObject>(World.worldContents);
		World.clearList();
		World.collisionBoxes.clear();
		
		MainActivity.input.listeners.clear();
		
		scaling = 0;
		scaleDirection = 1;
		pause = 1;
		
		starScaleComplete = false;
		scoreScaleComplete = false;
		bannerScaleComplete = false;
		
		if(succeeded)
		{
			World.addToWorld(winBackground);
			World.addToWorld(godRays);
			World.addToWorld(winBanner);
			// Banner and text start at zero size so tick's pop grows them from nothing.
			winBanner.setWidths(0, 0, 0);
			bannerText.color = new VCoord(1.0f, 1.0f, 1.0f);
			bannerText.setWidths(0, 0, 0);
			bannerText.setPosition(0, 640, 600, 2);
			
			Game.configs.saveConfigs();
						
			//Text for mode
			if(gameType == GameType.Survival)
			{
				// Each threshold is an exclusive upper bound. For example, 60000 and exactly 50000
				// both read GREAT!
				if(Game.scoreBoard.score < 5000)
				{
					bannerText.setDisplayString("TRY AGAIN!");
				}
				else if(Game.scoreBoard.score < 50000)
				{
					bannerText.setDisplayString("GOOD!");
				}
				else if(Game.scoreBoard.score < 100000)
				{
					bannerText.setDisplayString("GREAT!");
				}
				else if(Game.scoreBoard.score < 200000)
				{
					bannerText.setDisplayString("IMPRESSIVE!");
				}
				else if(Game.scoreBoard.score < 500000)
				{
					bannerText.setDisplayString("AWESOME!");
				}
				else if(Game.scoreBoard.score < 750000)
				{
					bannerText.setDisplayString("WICKED!");
				}
				else if(Game.scoreBoard.score < 1000000)
				{
					bannerText.setDisplayString("MAGNIFICENT!");
				}
				else if(Game.scoreBoard.score < 1500000)
				{
					bannerText.setDisplayString("ADDICT!");
				}
				else if(Game.scoreBoard.score < 4000000)
				{
					bannerText.setDisplayString("MASTER!");
				}
				else
				{
					bannerText.setDisplayString("GODLIKE!");
					if(!Game.currentWorld.equals("Suburbia"))
						Game.achievementManager.unlockAchievement(R.string.achievement_man_of_cloth);
				}
				// Only survival reaches this branch, so only survival scores go to a leaderboard.
				postToLeaderboard();
			}
			else
			{
				bannerText.setDisplayString("AWESOME!");
			}
			
			nextButton.color = restartButton.color = homeButton.color = new VCoord(1.0f, 1.0f, 1.0f);
			next.color = restart.color = home.color = new VCoord(0.34f, 0.73f, 0.63f);
			
			Game.audioManager.player.playAudioFileFromGroup("Non-random", "Victory", 1, 0);
		}
		else
		{
			World.addToWorld(loseBackground);
			World.addToWorld(loseBanner);
			// Placed above its resting height so tick can slide it down to 550.
			loseBanner.setPosition(0, 640, 750, 3);
			bannerText.color = scoreText.color = new VCoord(0.89f, 0.79f, 0.67f);
			bannerText.setPosition(0, 640, 790, 0);
			bannerText.setDisplayString("OOPS!");
			scoreText.setWidths(0, 70, 70);
			scoreText.setDisplayString("YOU NEED AT LEAST 2 BIRDS ALIVE");
			// The hint starts invisible and fades in with the buttons.
			scoreText.alphas[0] = 0;
			
			World.addToWorld(scoreText);
			
			nextButton.color = restartButton.color = homeButton.color = new VCoord(0.89f, 0.8f, 0.67f);
			next.color = restart.color = home.color = new VCoord(0.2f, 0.27f, 0.33f);
			
			Game.audioManager.player.playAudioFileFromGroup("Non-random", "Loss", 1, 0);
		}
		
		// Every button and icon starts fully transparent for the fade in tick.
		next.alphas[0] = restart.alphas[0] = home.alphas[0] = nextButton.alphas[0] = restartButton.alphas[0] = homeButton.alphas[0] = 0;

		if(gameType != GameType.Survival)
		{
			// In story mode this also places the lose hint added above.
			scoreText.setPosition(0, 640, 330, 2);
			scoreTextOffset.setPosition(0, 640 + 2, 330 - 5, 2);
			
			currentStar = 0;
			succeedStar.visible = false;
			failedStar.visible = false;
			
			// Trims both star objects back to one hidden instance; the loop below reuses instance
			// 0 before adding more.
			while(succeedStar.locations.length > 1)
				succeedStar.removeInstance(1);
			while(failedStar.locations.length > 1)
				failedStar.removeInstance(1);
			
			if(succeeded)
			{
				for(int i = 0; i < challenges.length; i++)
				{
					challenges[i].setDisplayString(Game.objectiveManager.objectives[i].objectiveName);
					Matrix.translateM(challenges[i].offsetMatrix, 0, GameObject.identityMatrix, 0, challenges[i].getLength(challenges[i].queuedString) / 2.0f, 0, 0);
					challenges[i].updateMatrix = true;
					World.addToWorld(challenges[i]);
				}
				
				Game.objectiveManager.getNumGoalsCompleted();
				
				// Each objective gets a star in its row at y 375, 300 or 225, matching the labels.
				// For example, objectives 0 and 2 done gives success stars at 375 and 225 and a
				// failed star at 300.
				for(int i = 0; i < 3; i++)
				{
					if(Game.objectiveManager.objectives[i].completed || Game.objectiveManager.completed[i])
					{
						if(!succeedStar.visible)
						{
							succeedStar.visible = true;
							succeedStar.setPosition(0, 200, 375 - (i * 75), 1);
							succeedStar.setWidths(0, 0, 0);
						}
						else
						{
							succeedStar.addInstance(200, 375 - (i * 75), 1);
							succeedStar.setWidths(succeedStar.locations.length - 1, 0, 0);
						}
						
						// Alpha is 1 when completed[i] is set, and 0.7 when only the objective's
						// own completed flag is.
						if(Game.objectiveManager.completed[i])
							succeedStar.alphas[succeedStar.locations.length - 1] = 1;
						else
							succeedStar.alphas[succeedStar.locations.length - 1] = 0.7f;
					}
					else
					{
						if(!failedStar.visible)
						{
							failedStar.visible = true;
							failedStar.setPosition(0, 200, 375 - (i * 75), 1);
							failedStar.setWidths(0, 0, 0);
						}
						else
						{
							failedStar.addInstance(200, 375 - (i * 75), 1);
							failedStar.setWidths(failedStar.locations.length - 1, 0, 0);
						}
					}
				}
				
				World.addToWorld(failedStar);
				World.addToWorld(succeedStar);
				
				Game.objectiveManager.writeCompletedObjectives();
				
				Game.achievementManager.getStarCompletion();
				
				// Fifteen or more completed objectives in the current world unlock that world's
				// achievement, for worlds 1 to 6.
				if(ObjectiveManager.numObjectivesCompletedForWorld(Game.objectiveManager.world) >= 15)
				{
					if(Game.objectiveManager.world == 1)
						Game.achievementManager.unlockAchievement(R.string.achievement_bon_voyage);
					else if(Game.objectiveManager.world == 2)
						Game.achievementManager.unlockAchievement(R.string.achievement_city_slick);
					else if(Game.objectiveManager.world == 3)
						Game.achievementManager.unlockAchievement(R.string.achievement_little_bit_country);
					else if(Game.objectiveManager.world == 4)
						Game.achievementManager.unlockAchievement(R.string.achievement_heat_stroked);
					else if(Game.objectiveManager.world == 5)
						Game.achievementManager.unlockAchievement(R.string.achievement_jungle_fever);
					else if(Game.objectiveManager.world == 6)
						Game.achievementManager.unlockAchievement(R.string.achievement_surfs_up);
				}
			}
		}
		else
		{
			// The survival score starts at zero size and grows in the score pop stage of tick.
			scoreText.color = new VCoord(1.0f, 1.0f, 1.0f);
			scoreText.setPosition(0, 640, 240, 2);
			scoreTextOffset.setPosition(0, 640 + 2, 235, 2);
			scoreText.setWidths(0, 0, 0);
			scoreTextOffset.setWidths(0, 0, 0);
			
			scoreText.setDisplayString(String.valueOf(Game.scoreBoard.score));
			scoreTextOffset.setDisplayString(String.valueOf(Game.scoreBoard.score));
			World.addToWorld(scoreTextOffset);
			World.addToWorld(scoreText);
		}
		
		// The three-button layout is used only on a story win where objectiveManager allows going
		// on. Otherwise home and restart are spaced apart and next is hidden, which also keeps
		// tick from adding its listener.
		if(!succeeded || !showNextButton())
		{
			homeButton.setPosition(0, 530, 110, 2);
			home.setPosition(0, 530, 110, 2);
			
			restartButton.setPosition(0, 750, 110, 2);
			restart.setPosition(0, 750, 110, 2);
			
			nextButton.visible = false;
		}
		else
		{
			homeButton.setPosition(0, 490, 110, 2);
			home.setPosition(0, 490 , 110, 2);
			
			nextButton.setPosition(0, 790, 110, 2);
			next.setPosition(0, 790 + 5, 110, 2);
			
			restartButton.setPosition(0, 640, 110, 2);
			restart.setPosition(0, 640, 110, 2);
			
			nextButton.visible = true;
			World.addToWorld(nextButton);
			World.addToWorld(next);
		}
		
		// The survival screen's fade-in registers the sign-in button whether it is shown or not,
		// so it stays hidden unless shown below.
		googlePlayButton.visible = googleText.visible = false;
		
		if(gameType == GameType.Survival)
		{
			shareFacebookButton.visible = facebookText.visible = true;
			shareFacebookButton.alphas[0] = 0;
			
			googlePlayButton.alphas[0] = 0;
			
			facebookText.alphas[0] = 0;
			googleText.alphas[0] = 0;
			
			// The label depends on whether a Facebook session is already open; publish handles
			// both cases.
			Session session = Session.getActiveSession();
			
			if(session != null && session.isOpened())
			{
				facebookText.setDisplayString("Share");
			}
			else
			{
				facebookText.setDisplayString("Login To Facebook");
			}
			
			// Shifts the label by minus half its length on x. Starting from identity keeps
			// repeated end screens from adding up offsets.
			Matrix.translateM(facebookText.offsetMatrix, 0, GameObject.identityMatrix, 0, -facebookText.getLength() / 2.0f, 0, 0);
			
			facebookText.updateMatrix = true;
			
			World.addToWorld(facebookText);
			World.addToWorld(shareFacebookButton);
			// The sign-in button is shown only when the player is not signed in.
			if(!MainActivity.activity.isSignedIn())
			{
				googlePlayButton.visible = googleText.visible = true;
				World.addToWorld(googlePlayButton);
				World.addToWorld(googleText);
			}
		}
		
		World.addToWorld(restartButton);
		World.addToWorld(homeButton);
		World.addToWorld(restart);
		World.addToWorld(home);
		World.addToWorld(bannerText);
		
		// clearList above emptied the world, including this manager, so it re-adds itself to keep
		// ticking the animation.
		World.addToWorld(this);
	}

	/**
	 * Next is offered only in story mode, and only when objectiveManager allows it.
	 */
	private boolean showNextButton()
	{
		if(gameType == GameType.Survival)
			return false;
		return Game.objectiveManager.canGoNext();
	}
	
	@Override
	public void removeInstance(int instanceNum) {}

	/**
	 * Destroys every snapshot object except this manager, then the final panel if one exists and
	 * the shared sprite sheet.
	 */
	@Override
	public void destroy()
	{
		if(worldObjects != null)
		{
			for(int i = 0; i < worldObjects.size(); i++)
			{
				if(worldObjects.get(i) != this)
					worldObjects.get(i).destroy();
			}
			// Cleared so a later destroy, such as the home button's own pass over the snapshot,
			// does not destroy the same objects again.
			worldObjects.clear();
		}
		
		if(BeachLevel.finalPanel != null)
			BeachLevel.finalPanel.destroy();
		endGameAssets.destroy();
	}

	/**
	 * Rebuilds the same set of objects that destroy disposes of.
	 */
	@Override
	public void rebuild()
	{
		if(worldObjects != null)
		{
			for(int i = 0; i < worldObjects.size(); i++)
			{
				if(worldObjects.get(i) != this)
					worldObjects.get(i).rebuild();
			}
		}

		if(BeachLevel.finalPanel != null)
			BeachLevel.finalPanel.rebuild();
		endGameAssets.rebuild();
	}

	/**
	 * Calls closing on each snapshot object other than this one, except the pause menu, which is
	 * closed with closeWithoutOpening. The final panel and sprite sheet are only marked destroyed,
	 * with texture id -1.
	 */
	@Override
	public void closing()
	{
		if(worldObjects != null)
		{
			for(int i = 0; i < worldObjects.size(); i++)
			{
				if(worldObjects.get(i) != this)
				{
					if(worldObjects.get(i) != Game.pauseMenu)
						worldObjects.get(i).closing();
					else
						((PauseMenu) worldObjects.get(i)).closeWithoutOpening();
				}
			}
		}
		
		if(BeachLevel.finalPanel != null)
		{
			BeachLevel.finalPanel.destroyed = true;
			BeachLevel.finalPanel.textureID = -1;
		}
		endGameAssets.destroyed = true;
		endGameAssets.textureID = -1;
	}

	/**
	 * When signed in, submits the score to the leaderboard matching currentWorld, with Farm using
	 * the rural board; a name not listed submits nothing.
	 */
	private void postToLeaderboard()
	{
		if(MainActivity.activity.isSignedIn())
		{
			if(Game.currentWorld.equals("Suburbia"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_suburbia), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("City"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_city), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("Farm"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_rural), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("Desert"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_desert), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("Jungle"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_jungle), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("Beach"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_beach), Game.scoreBoard.score);
			}
			else if(Game.currentWorld.equals("OutThere"))
			{
				MainActivity.activity.getGamesClient().submitScore(MainActivity.context.getString(R.string.leaderboard_out_there), Game.scoreBoard.score);
			}
		}
	}
	
	/**
	 * A sign-in after the round has ended submits the score and removes the sign-in button; before
	 * that it does nothing.
	 */
	public void userSignedIn()
	{
		if(finished)
		{
			postToLeaderboard();
			
			googlePlayButton.visible = googleText.visible = false;
			MainActivity.input.listeners.remove(googlePlayButton);
		}
	}
	
	/**
	 * A token update while permission is pending retries publish once. A plain open relabels the
	 * text as Share and recomputes its offset from identity.
	 */
	public void sessionStateChanged(Session session, SessionState state, Exception exception)
	{
		if(pendingAuthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED))
		{
			pendingAuthorization = false;
			publish();
		}
		else if(state.equals(SessionState.OPENED))
		{
			facebookText.setDisplayString("Share");
			Matrix.translateM(facebookText.offsetMatrix, 0, GameObject.identityMatrix, 0, -facebookText.getLength() / 2.0f, 0, 0);
			
			facebookText.updateMatrix = true;
		}
	}
}
