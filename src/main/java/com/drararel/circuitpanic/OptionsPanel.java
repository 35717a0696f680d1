/*
 * Drives a sliding two-part menu panel with four modes: settings, bird and hat customization,
 * leaderboards and achievements. A caller picks a mode through an open method or through
 * closePanel, which records nextMode; tick then walks the Closed, Opening, Open and Closing
 * states, sliding a dotted panel and a plain panel sideways and carrying the current mode's items
 * with them. Each open method builds the item arrays that render draws and registers that mode's
 * buttons as input listeners, and closePanel removes every such listener before the panel slides
 * away. Button callbacks share underlinePosition, the page counters and Game.configs, so customize
 * and achievement modes reuse one selection index and one underline sprite.
 */
package com.drararel.circuitpanic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

public class OptionsPanel extends GameObject {
	
	/**
	 * Slide cycle stepped by tick: open methods set Opening, tick sets Open once both panels stop
	 * moving, closePanel sets Closing, and tick sets Closed when both have slid back.
	 */
	public enum PanelState { Opening, Open, Closing, Closed};
	/**
	 * None is the idle value of nextMode; with it, the Closed case of tick opens nothing.
	 */
	public enum PanelMode { Settings, Customize, Leaderboard, Achievement, None};
	
	/**
	 * render draws nothing and tick looks for a pending nextMode while this is Closed.
	 */
	public PanelState currentPanelState = PanelState.Closed;
	/**
	 * Set by closePanel and read by the Closed case of tick; the open method it triggers moves the
	 * state to Opening, so each close opens the pending mode once.
	 */
	public PanelMode nextMode = PanelMode.None;
	/**
	 * Mode whose items are currently laid out; tick and render branch on it for sub-panel and
	 * animation work.
	 */
	public PanelMode currentMode = PanelMode.None;
	
	//for achievements
	private int achievementPage = 1;
	/**
	 * Underline x targets in customize mode, one per bird, indexed by underlinePosition; the Open
	 * case of tick slides the underline onto the entry.
	 */
	private float[] underlineCustomizeCheckpoints = {274, 504, 734};
	/**
	 * Underline x targets in achievement mode, one per category 0 to 3, again indexed by
	 * underlinePosition.
	 */
	private float[] underlineAchievementCheckpoints = {452, 626, 825, 1030};
	/**
	 * Also reused as the achievement category index 0 to 3; the customize and achievement open
	 * methods both reset it to 0.
	 */
	private int underlinePosition = 0; //0 = LARRY. 1 = ROB. 2 = GUS
	
	/**
	 * Zero-based page of the hat grid, six hats per page; the hat slot callbacks read it at press
	 * time to find the hat index.
	 */
	private int hatPage = 0;
	/**
	 * Direction of the running hat page slide: 1 toward the next page, -1 toward the previous, 0
	 * when idle; both arrows ignore presses unless it is 0.
	 */
	private int hatPageMove = 0;
	
	/**
	 * Hat icon sprites are looked up by Hat.hatNames entry, with a _lock suffix when the matching
	 * Hat.locked flag is set.
	 */
	private VSpriteSheet hatSheet;
	
	private VSpriteSheet tutorialAssets;
	
	/**
	 * The two backgrounds slide in together: the dotted panel carries dotPanelItems and the plain
	 * panel carries plainPanelItems.
	 */
	private StaticAsset dotPanel;
	private StaticAsset plainPanel;
	
	/**
	 * Objects drawn and slid with each panel; each open method replaces them, and null means that
	 * panel has no items in the current mode.
	 */
	private GameObject[] dotPanelItems;
	private GameObject[] plainPanelItems;
	
	private Button muteButton;
	private Button musicButton;
	private Button facebookButton;
	private Button twitterButton;
	private Button infoButton;
	private Button tutorialButton;
	
	/**
	 * Settings sub-panel; render and tick check infoPanel.isOpen first and handle either it or
	 * tutorialPanel, never both.
	 */
	private InfoDisplay infoPanel;
	
	public boolean signingIn = false;
	
	//for customize panel
	private StaticAsset circle;
	/**
	 * Visible only in customize mode: openCustomize shows it and the end of a close hides it
	 * again.
	 */
	private GodRays godRays;
	private Button customizeUp;
	private Button customizeDown;
	private Button customizeLeft;
	private Button customizeRight;
	private Button noHat;
	
	/**
	 * The bird icons' callbacks are kept in fields so the left and right arrows can fire them to
	 * cycle through the birds.
	 */
	private Button llIcon, rrIcon, ggIcon;
	private VButtonEvent llPressed, rrPressed, ggPressed;
	private StaticAsset underline;
	private StaticAsset banner;
	private VText birdName;
	private AnimatedAsset animatedBird;
	/**
	 * Per-hat placement data loaded once; setBirdHat searches it by hat name.
	 */
	private HatInitialization[] inits;
	private Hat currentHat;
	
	/**
	 * Two pages of six slots: the current arrays are on screen, the next arrays are parked above
	 * or below, and the pairs swap when a page slide ends.
	 */
	private Button[] hatButtons;
	private Button[] nextHatButtons;
	private StaticAsset[] currentHats;
	private StaticAsset[] nextHats;
	/**
	 * One callback per grid slot, shared by the slot's current and next button, so a press
	 * resolves the hat from hatPage at that moment.
	 */
	private VButtonEvent[] events;
	
	//for achievement panel
	private Button derpAchieve;
	private Button worldAchieve;
	private Button starAchieve;
	private Button stampAchieve;
	private Button achievementUp;
	private Button achievementDown;
	
	/**
	 * At most one of these is shown at a time, chosen from MainActivity's sign-in state when a
	 * mode opens.
	 */
	private Button signIn;
	private Button signOut;
	
	private StaticAsset achievementBanner;
	private VText achievementText;
	private StaticAsset achievementStar;
	private StaticAsset achievementChecks;
	
	private LeaderboardDisplay leaderboards;
	private VText signInTopLine, signInBottomLine;
	
	/**
	 * Six description lines for the achievements of the current page, filled by
	 * displayAchievements.
	 */
	private VText[] cheevoText;
	
	private TutorialPanel tutorialPanel;
	
	/**
	 * Builds every widget of all four modes once, so opening a mode only repositions, refreshes
	 * and registers them. Requires Hat.hatNames and Hat.locked to hold at least twelve entries,
	 * since both hat pages are filled from indices 0 to 11. No input listener is registered here;
	 * the open methods do that.
	 */
	public OptionsPanel(final VSpriteSheet assets, VSpriteSheet hats, VAnimations birdAnimations, VAnimations hatAnimations, final VSpriteSheet tutorial) {
		hatSheet = hats;
		tutorialAssets = tutorial;
		dotPanel = new StaticAsset(assets.getSprite("dots_tile"));
		dotPanel.tileTexture = 1;
		dotPanel.tileAmount.y = 2;
		//this line normalizes the sprite texCoords into where it actually starts and where it actually ends
		dotPanel.sprite.texCoords[0].x += 0.005f;
		dotPanel.sprite.texCoords[2].x -= 0.005f;
		dotPanel.sprite.texCoords[0].y -= 0.0005f;
		dotPanel.sprite.texCoords[2].y += 0.0005f;
		// With identityMatrix as the source, offsetMatrix becomes a plain downward shift of half
		// the sprite height instead of adding to an earlier offset; updateMatrix flags the change.
		Matrix.translateM(dotPanel.offsetMatrix, 0, identityMatrix, 0, 0.0f, -(dotPanel.sprite.spriteHeight / 2), 0.0f);
		dotPanel.updateMatrix = true;
		
		plainPanel = new StaticAsset(assets.getSprite("plain_tile"));
		// One tile across and forty down; the dot panel's horizontal tile count is set per mode in
		// the open methods.
		plainPanel.tileTexture = 1;
		plainPanel.tileAmount.x = 1;
		plainPanel.tileAmount.y = 40;
		//this normalizes the texCoords, making it where the sprite actually starts and where it actually ends.
		plainPanel.sprite.texCoords[0].y -= 0.005f;
		plainPanel.sprite.texCoords[2].y += 0.005f;
		Matrix.translateM(plainPanel.offsetMatrix, 0, identityMatrix, 0, 0.0f, -(plainPanel.sprite.spriteHeight / 2), 0.0f);
		plainPanel.updateMatrix = true;
		
		
		// The sprite name is built from the saved mute flag so the button starts in the matching
		// state; the callback swaps both sprite and normal.
		muteButton = new Button(assets.getSprite("sound_" + (Game.configs.sfxMuted ? "off" : "on") + "_button"));
		muteButton.setPosition(0, -120.0f, 600.0f, 0.0f);
		// Acts on buttonPushed, unlike most buttons here which act on buttonPressed, and plays no
		// tap sound; each push flips Game.configs.sfxMuted.
		muteButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				if(Game.configs.sfxMuted) {
					muteButton.sprite = muteButton.normal = assets.getSprite("sound_on_button");
					Game.configs.sfxMuted = false;
				} else {
					muteButton.sprite = muteButton.normal = assets.getSprite("sound_off_button");
					Game.configs.sfxMuted = true;
				}
			}
			
			@Override
			public void buttonPressed() { }
		});
		musicButton = new Button(assets.getSprite("music_" + (Game.configs.musicMuted ? "off" : "on") + "_button"));
		musicButton.setPosition(0, 60.0f, 600.0f, 0.0f);
		musicButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Besides flipping the flag, the music player is started or paused here, so the
				// change is heard at once.
				if(Game.configs.musicMuted) {
					musicButton.sprite = musicButton.normal = assets.getSprite("music_on_button");
					Game.configs.musicMuted = false;
					Game.audioManager.player.music.start();
				} else {
					musicButton.sprite = musicButton.normal = assets.getSprite("music_off_button");
					Game.configs.musicMuted = true;
					Game.audioManager.player.music.pause();
				}
			}
			
			@Override
			public void buttonPressed() { }
		});
		facebookButton = new Button(assets.getSprite("facebook_button"));
		facebookButton.setPosition(0, -120.0f, 350.0f, 0.0f);
		facebookButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// app-specific URI, and the catch then opens the social page's web address in a
				// browser instead.
				try{
					//get the Facebook app if possible
					String facebookLink = "fb://page/123456789012345";
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
					MainActivity.activity.startActivity(facebookIntent);
				} catch (ActivityNotFoundException e) {
					//send them to the browser if needed
					String facebookLink = "http://touch.facebook.com/pages/x/123456789012345";
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
					MainActivity.activity.startActivity(facebookIntent);
				}
			}
		});
		twitterButton = new Button(assets.getSprite("twitter_button"));
		twitterButton.setPosition(0, 60.0f, 350.0f, 0.0f);
		twitterButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Same two-step launch as the other social button: app URI first, web address on
				// ActivityNotFoundException.
				try {
					//get the Twitter app if possible
					String twitterLink = "twitter://user?screen_name=examplestudio";
					Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterLink));
					MainActivity.activity.startActivity(twitterIntent);
				} catch (ActivityNotFoundException e) {
					//otherswise go to the browser
					String twitterLink = "https://twitter.com/#!/examplestudio";
					Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterLink));
					MainActivity.activity.startActivity(twitterIntent);
				}
			}
		});
		infoButton = new Button(assets.getSprite("info_button"));
		infoButton.setPosition(0, -120.0f, 100.0f, 0.0f);
		infoButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Showing info hides the tutorial, keeping at most one settings sub-panel open for
				// render and tick.
				if(!infoPanel.isOpen) {
					infoPanel.show();
					tutorialPanel.hideTutorial();
				}
			}
		});
		tutorialButton = new Button(assets.getSprite("tutorial_button"));
		tutorialButton.setPosition(0, 60.0f, 100.0f, 0.0f);
		tutorialButton.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Mirror of the info button: the tutorial shows and the info panel hides, only
				// when the tutorial is not already open.
				if(!tutorialPanel.isOpen) {
					infoPanel.hide();
					tutorialPanel.showTutorial();
				}
			}
		});
		
		infoPanel = new InfoDisplay(assets);
		
		circle = new StaticAsset(assets.getSprite("circle"));
		circle.setPosition(0, -170.0f, 380.0f, 0.0f);
		
		godRays = new GodRays(-170, 375, 0, assets.getSprite("ray"));
		godRays.visible = false;
		
		customizeUp = new Button(assets.getSprite("arrow"));
		customizeUp.setPosition(0, -210.0f, 690.0f, 0.0f);
		// Shares the arrow sprite with customizeDown but is given a negative height, the one
		// setting that sets the two apart.
		customizeUp.setWidths(0, customizeUp.sprite.spriteWidth, -customizeUp.sprite.spriteHeight);
		customizeUp.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				//only happens if two operations aren't happening at the same time
				if(hatPageMove == 0 && hatPage > 0) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					hatPage--;
					if(hatPage <= 0) {
						customizeUp.visible = false;
					}
					customizeDown.visible = true;
					
					//prepares the buttons for animation. basically reloads the next page's hats beyond the viewport so that they can animate into viewport
					if(nextHatButtons[0].locations[0].y != 1290) {
						for(int i = 0; i < nextHatButtons.length; i++) {
							// Slot i of page p shows hat i + 6p; slots past the end of
							// Hat.hatNames are hidden with their buttons. Example: with 14 names,
							// page 2 shows indices 12 and 13 and hides four slots.
							int hatIndex = i + (hatPage * 6);
							if(hatIndex < Hat.hatNames.length) {
								nextHats[i].setSprite(hatSheet.getSprite(Hat.hatNames[hatIndex] + (Hat.locked[hatIndex] ? "_lock" : "")));
								nextHats[i].visible = true;
								nextHatButtons[i].visible = true;
							} else {
								nextHats[i].visible = false;
								nextHatButtons[i].visible = false;
							}
							nextHatButtons[i].setPosition(0, nextHatButtons[i].locations[0].x, nextHatButtons[i].locations[0].y + 1440.0f, nextHatButtons[i].locations[0].z);
							nextHats[i].setPosition(0, nextHats[i].locations[0].x, nextHats[i].locations[0].y + 1440.0f, nextHats[i].locations[0].z);
						}
					}
					// The Open case of tick performs the slide, moving both pages down until the
					// current page reaches -150, then swapping the arrays.
					hatPageMove = -1;
				}
			}
		});
		customizeDown = new Button(assets.getSprite("arrow"));
		customizeDown.setPosition(0, -210.0f, 40.0f, 0.0f);
		customizeDown.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				//same as above
				if(hatPageMove == 0 && hatPage < (Math.ceil((float)Hat.hatNames.length / 6.0f) - 1)) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					hatPage++;
					if(hatPage >= Math.ceil((float)Hat.hatNames.length / 6.0f) - 1) {
						customizeDown.visible = false;
					}
					customizeUp.visible = true;
					
					//prepares for next animation
					if(nextHatButtons[0].locations[0].y != -150) {
						for(int i = 0; i < nextHatButtons.length; i++) {
							int hatIndex = i + (hatPage * 6);
							if(hatIndex < Hat.hatNames.length) {
								nextHats[i].setSprite(hatSheet.getSprite(Hat.hatNames[hatIndex] + (Hat.locked[hatIndex] ? "_lock" : "")));
								nextHats[i].visible = true;
								nextHatButtons[i].visible = true;
							} else {
								nextHats[i].visible = false;
								nextHatButtons[i].visible = false;
							}
							nextHatButtons[i].setPosition(0, nextHatButtons[i].locations[0].x, nextHatButtons[i].locations[0].y - 1440, nextHatButtons[i].locations[0].z);
							nextHats[i].setPosition(0, nextHats[i].locations[0].x, nextHats[i].locations[0].y - 1440, nextHats[i].locations[0].z);
						}
					}
					// tick then moves all four arrays up by at most 40 per call until the current
					// page reaches 1290: from 570 that is 18 steps of 40, after which the arrays
					// swap.
					hatPageMove = 1;
				}
			}
		});
		customizeLeft = new Button(assets.getSprite("arrow_vertical"));
		customizeLeft.setPosition(0, -440.0f, 380.0f, 0.0f);
		customizeLeft.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				// Cycles the selection leftward by firing the target icon's callback: 0 goes to 2,
				// 1 to 0 and 2 to 1. The tap sound plays here and again inside that callback.
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				if(underlinePosition == 0) {
					ggPressed.buttonPressed();
				} else if(underlinePosition == 1) {
					llPressed.buttonPressed();
				} else if(underlinePosition == 2) {
					rrPressed.buttonPressed();
				}
			}
		});
		customizeRight = new Button(assets.getSprite("arrow_vertical"));
		customizeRight.setPosition(0, 100.0f, 380.0f, 0.0f);
		// Negative width on the shared vertical arrow sprite, the one setting that sets the right
		// arrow apart from the left.
		customizeRight.setWidths(0, -customizeRight.sprite.spriteWidth, customizeRight.sprite.spriteHeight);
		customizeRight.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				// Cycles rightward: 0 goes to 1, 1 to 2 and 2 to 0.
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				if(underlinePosition == 0) {
					rrPressed.buttonPressed();
				} else if(underlinePosition == 1) {
					ggPressed.buttonPressed();
				} else if(underlinePosition == 2) {
					llPressed.buttonPressed();
				}
			}
		});
		
		customizeLeft.minTouchX = 80;
		customizeRight.minTouchX = 150;
		customizeLeft.minTouchY = customizeRight.minTouchY = 150;
		
		noHat = new Button(assets.getSprite("x"));
		noHat.setPosition(0, 80.0f, 575.0f, 0.0f);
		noHat.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Stores the literal none for the selected bird; setBirdHat treats that value as
				// no hat, hiding the hat and stopping its rig.
				Game.configs.birdHatNames[underlinePosition] = "none";
				setBirdHat();
			}
		});
		
		llIcon = new Button(assets.getSprite("ll_icon"));
		llIcon.setPosition(0, -400.0f, 670.0f, 0.0f);
		llIcon.multiplyColor = 1.0f;
		llPressed = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// The chosen icon gets full color and the other two the dim tint (0.25, 0.49,
				// 0.44), the same tint openCustomize gives unselected icons.
				llIcon.color.x = llIcon.color.y = llIcon.color.z = 1.0f;
				rrIcon.color.x = ggIcon.color.x = 0.25f;
				rrIcon.color.y = ggIcon.color.y = 0.49f;
				rrIcon.color.z = ggIcon.color.z = 0.44f;
				// Set before setBirdHat, which reads it to pick this bird's stored hat and offset.
				underlinePosition = 0;
				birdName.setDisplayString("LARRY");
				animatedBird.playAnimation("Larry_Main", -1);
				setBirdHat();
			}
		};
		llIcon.setPressedEvent(llPressed);
		rrIcon = new Button(assets.getSprite("rr_icon"));
		rrIcon.setPosition(0, -170.0f, 670.0f, 0.0f);
		rrIcon.multiplyColor = 1.0f;
		rrPressed = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
			 Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				rrIcon.color.x = rrIcon.color.y = rrIcon.color.z = 1.0f;
				llIcon.color.x = ggIcon.color.x = 0.25f;
				llIcon.color.y = ggIcon.color.y = 0.49f;
				llIcon.color.z = ggIcon.color.z = 0.44f;
				underlinePosition = 1;
				birdName.setDisplayString("ROB");
				animatedBird.playAnimation("Rob_Main", -1);
				setBirdHat();
			}
		};
		rrIcon.setPressedEvent(rrPressed);
		ggIcon = new Button(assets.getSprite("gg_icon"));
		ggIcon.setPosition(0, 60.0f, 670.0f, 0.0f);
		ggIcon.multiplyColor = 1.0f;
		ggPressed = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				ggIcon.color.x = ggIcon.color.y = ggIcon.color.z = 1.0f;
				llIcon.color.x = rrIcon.color.x = 0.25f;
				llIcon.color.y = rrIcon.color.y = 0.49f;
				llIcon.color.z = rrIcon.color.z = 0.44f;
				underlinePosition = 2;
				birdName.setDisplayString("GUS");
				animatedBird.playAnimation("Gus_Main", -1);
				setBirdHat();
			}
		};
		ggIcon.setPressedEvent(ggPressed);
		
		ggIcon.minTouchY = ggIcon.minTouchX = rrIcon.minTouchY = rrIcon.minTouchX = llIcon.minTouchY = llIcon.minTouchX = 100;
		
		underline = new StaticAsset(assets.getSprite("underline"));
		
		banner = new StaticAsset(assets.getSprite("banner"));
		banner.setPosition(0, -170.0f, 75.0f, 0.0f);
		// Drawn at half its sprite size, just below the name text at y 85.
		banner.setWidths(0, banner.sprite.spriteWidth * 0.5f, banner.sprite.spriteHeight * 0.5f);
		
		birdName = new VText(VGLRenderer.nexaBold, 5.0f);
		birdName.setPosition(0, -170.0f, 85.0f, 0.0f);
		birdName.multiplyColor = 1.0f;
		birdName.color = new VCoord(1, 1, 1);
		
		animatedBird = new AnimatedAsset(birdAnimations);
		animatedBird.setPosition(0, -170.0f, 380.0f, 0.0f);
		
		// Loaded once and shared; setBirdHat points currentHat at the matching entry.
		inits = VAssetLoader.loadHatInitializations("hats/Initializations.vgs");
		
		// Starts hidden; setBirdHat replaces its animation, initialization and offsets whenever a
		// bird or hat is chosen, so these arguments only seed the object.
		currentHat = new Hat(hatAnimations, "baseball", "Rob", VAssetLoader.loadRigData("hats/HatsRig.vgs"), inits);
		currentHat.setPosition(0, -170.0f, 380.0f, 0.0f);
		currentHat.visible = false;
		
		hatButtons = new Button[6];
		nextHatButtons = new Button[6];
		currentHats = new StaticAsset[6];
		nextHats = new StaticAsset[6];
		events = new VButtonEvent[6];
		
		// Each slot callback reads hatPage when pressed. An unlocked hat is saved for the selected
		// bird and applied; a locked one only plays the failure sound. Example: slot 3 on page 1
		// picks hat index 9.
		events[0] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[hatPage * 6]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 0];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		events[1] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() { }
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[(hatPage * 6) + 1]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 1];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		events[2] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[(hatPage * 6) + 2]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 2];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		events[3] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[(hatPage * 6) + 3]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 3];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		events[4] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[(hatPage * 6) + 4]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 4];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		events[5] = new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				if(!Hat.locked[(hatPage * 6) + 5]) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					Game.configs.birdHatNames[underlinePosition] = Hat.hatNames[(hatPage * 6) + 5];
					setBirdHat();
				} else {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Failed", 0.65f, 0);
				}
			}
		};
		
		// Fills the shown page from hat indices 0 to 5 and the parked page from 6 to 11;
		// openCustomize refills both the same way on every open.
		for(int i = 0; i < hatButtons.length; i++) {
			hatButtons[i] = new Button(assets.getSprite("box"));
			nextHatButtons[i] = new Button(assets.getSprite("box"));
			currentHats[i] = new StaticAsset(hatSheet.getSprite(Hat.hatNames[i] + (Hat.locked[i] ? "_lock" : "")));
			nextHats[i] = new StaticAsset(hatSheet.getSprite(Hat.hatNames[i + 6] + (Hat.locked[i + 6] ? "_lock" : "")));
		}
		
		// Category selectors follow the bird icon pattern: the chosen one gets full color and the
		// rest the dim tint, and the category restarts at page 1 before displayAchievements
		// refreshes the lines.
		derpAchieve = new Button(assets.getSprite("derpy"));
		derpAchieve.setPosition(0, -660.0f, 650.0f, 0.0f);
		derpAchieve.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				derpAchieve.color.x = derpAchieve.color.y = derpAchieve.color.z = 1.0f;
				starAchieve.color.x = worldAchieve.color.x = stampAchieve.color.x = 0.25f;
				starAchieve.color.y = worldAchieve.color.y = stampAchieve.color.y = 0.49f;
				starAchieve.color.z = worldAchieve.color.z = stampAchieve.color.z = 0.44f;
				underlinePosition = 0;
				achievementText.setDisplayString("SILLY");
				achievementPage = 1;
				// The down arrow shows only when the category has more than six achievements: 6 /
				// 6.0 is 1.0, not greater than 1, while 7 gives about 1.17.
				if(AchievementManager.achievementsPerCategory[underlinePosition] / 6.0f > 1.0f) {
					achievementDown.visible = true;
				} else {
					achievementDown.visible = false;
				}
				achievementUp.visible = false;
				displayAchievements();
			}
		});
		worldAchieve = new Button(assets.getSprite("world"));
		worldAchieve.setPosition(0, -485.0f, 650.0f, 0.0f);
		worldAchieve.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				derpAchieve.color.x = starAchieve.color.x = stampAchieve.color.x = 0.25f;
				derpAchieve.color.y = starAchieve.color.y = stampAchieve.color.y = 0.49f;
				derpAchieve.color.z = starAchieve.color.z = stampAchieve.color.z = 0.44f;
				worldAchieve.color.x = worldAchieve.color.y = worldAchieve.color.z = 1.0f;
				underlinePosition = 1;
				achievementText.setDisplayString("WORLD");
				achievementPage = 1;
				if(AchievementManager.achievementsPerCategory[underlinePosition] / 6.0f > 1.0f) {
					achievementDown.visible = true;
				} else {
					achievementDown.visible = false;
				}
				achievementUp.visible = false;
				displayAchievements();
			}
		});
		starAchieve = new Button(assets.getSprite("star"));
		starAchieve.setPosition(0, -285.0f, 650.0f, 0.0f);
		starAchieve.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				derpAchieve.color.x = worldAchieve.color.x = stampAchieve.color.x = 0.25f;
				derpAchieve.color.y = worldAchieve.color.y = stampAchieve.color.y = 0.49f;
				derpAchieve.color.z = worldAchieve.color.z = stampAchieve.color.z = 0.44f;
				starAchieve.color.x = starAchieve.color.y = starAchieve.color.z = 1.0f;
				underlinePosition = 2;
				achievementText.setDisplayString("STAR");
				achievementPage = 1;
				if(AchievementManager.achievementsPerCategory[underlinePosition] / 6.0f > 1.0f) {
					achievementDown.visible = true;
				} else {
					achievementDown.visible = false;
				}
				achievementUp.visible = false;
				displayAchievements();
			}
		});
		stampAchieve = new Button(assets.getSprite("stamp"));
		stampAchieve.setPosition(0, -85.0f, 650.0f, 0.0f);
		stampAchieve.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				derpAchieve.color.x = worldAchieve.color.x = starAchieve.color.x = 0.25f;
				derpAchieve.color.y = worldAchieve.color.y = starAchieve.color.y = 0.49f;
				derpAchieve.color.z = worldAchieve.color.z = starAchieve.color.z = 0.44f;
				stampAchieve.color.x = stampAchieve.color.y = stampAchieve.color.z = 1.0f;
				// Index 3 exists only in achievement mode, matching the fourth underline
				// checkpoint.
				underlinePosition = 3;
				achievementText.setDisplayString("COLLECTOR");
				achievementPage = 1;
				if(AchievementManager.achievementsPerCategory[underlinePosition] / 6.0f > 1.0f) {
					achievementDown.visible = true;
				} else {
					achievementDown.visible = false;
				}
				achievementUp.visible = false;
				displayAchievements();
			}
		});
		
		worldAchieve.multiplyColor = 1.0f;
		stampAchieve.multiplyColor = 1.0f;
		starAchieve.multiplyColor = 1.0f;
		derpAchieve.multiplyColor = 1.0f;
		
		worldAchieve.minTouchY = worldAchieve.minTouchX = stampAchieve.minTouchY = stampAchieve.minTouchX = starAchieve.minTouchY = starAchieve.minTouchX = derpAchieve.minTouchY = derpAchieve.minTouchX = 80;
		
		achievementUp = new Button(assets.getSprite("arrow"));
		achievementUp.setPosition(0, -385.0f, 400.0f, 0.0f);
		achievementUp.setWidths(0, achievementUp.sprite.spriteWidth, -achievementUp.sprite.spriteHeight);
		achievementUp.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Back one page; the up arrow hides at page 1, and the down arrow is shown while
				// the page is at most count / 6 in integer division, for example 2 when the
				// category holds 13.
				achievementPage--;
				if(achievementPage <= 1) {
					achievementUp.visible = false;
				}
				if(achievementPage <= (AchievementManager.achievementsPerCategory[underlinePosition] / 6)) {
					achievementDown.visible = true;
				}
				displayAchievements();
			}
		});
		achievementDown = new Button(assets.getSprite("arrow"));
		achievementDown.setPosition(0, -385.0f, 70.0f, 0.0f);
		achievementDown.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				// Forward one page; after this step the page is at least 2, so the up arrow is
				// shown.
				achievementPage++;
				if(achievementPage > 1) {
					achievementUp.visible = true;
				}
				// The last page is the count divided by six, rounded up: 12 gives 2, 13 gives 3.
				if(achievementPage >= (AchievementManager.achievementsPerCategory[underlinePosition] + 5) / 6) {
					achievementDown.visible = false;
				}
				displayAchievements();
			}
		});
		
		achievementUp.minTouchX = achievementDown.minTouchX = achievementUp.minTouchY = achievementDown.minTouchY = 100;
		
		signIn = new Button(assets.getSprite("sign_in"));
		signIn.setPosition(0, -385.0f, 175.0f, 0.0f);
		signIn.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
				// Starts the sign-in flow in MainActivity; the button swap happens later through
				// signInSuccessful, not here.
				MainActivity.activity.beginUserInitiatedSignIn();
			}
		});
		
		signOut = new Button(assets.getSprite("sign_out"));
		signOut.setPosition(0, 50.0f, 50.0f, 0.0f);
		signOut.setWidths(0, signOut.sprite.spriteWidth * 0.6f, signOut.sprite.spriteHeight * 0.6f);
		signOut.setPressedEvent(new VButtonEvent() {
			
			@Override
			public void buttonPushed() {
				
			}
			
			@Override
			public void buttonPressed() {
				// Signs out and swaps the buttons at once; in leaderboard mode it also shows the
				// sign-in prompt lines and hides the leaderboard.
				MainActivity.activity.signOut();
				signOut.visible = false;
				signIn.visible = true;
				if(currentMode == PanelMode.Leaderboard) {
					signInTopLine.visible = signInBottomLine.visible = true;
					leaderboards.hideLeaderboard();
				}
			}
		});
		
		achievementBanner = new StaticAsset(assets.getSprite("banner"));
		achievementBanner.setPosition(0, -385.0f, 500.0f, 0);
		achievementBanner.setWidths(0, achievementBanner.sprite.spriteWidth * 0.7f, achievementBanner.sprite.spriteHeight * 0.7f);
		
		achievementText = new VText(VGLRenderer.nexaBold, 5.0f);
		achievementText.multiplyColor = 1.0f;
		achievementText.color = new VCoord(1, 1, 1);
		achievementText.setPosition(0, -385.0f, 520.0f, 0.0f);
		achievementText.setWidths(0, 75.0f, 75.0f);
		achievementText.setDisplayString("SILLY");
		
		achievementStar = new StaticAsset(assets.getSprite("gold_star"));
		achievementStar.setPosition(0, -755.0f, 485.0f, 0.0f);
		// A second instance of the same sprite, so one object draws two stars at x -755 and -15,
		// each widened to 1.2 times the sprite size below.
		achievementStar.addInstance(-15.0f, 485.0f, 0.0f);
		
		achievementChecks = new StaticAsset(assets.getSprite("check"));
		// Starts hidden; displayAchievements places one instance per completed achievement on the
		// page.
		achievementChecks.visible = false;
		achievementChecks.multiplyColor = 1.0f;
		achievementChecks.color = new VCoord(1, 1, 1);
		
		achievementStar.setWidths(0, achievementStar.sprite.spriteWidth * 1.2f, achievementStar.sprite.spriteHeight * 1.2f);
		achievementStar.setWidths(1, achievementStar.sprite.spriteWidth * 1.2f, achievementStar.sprite.spriteHeight * 1.2f);
		
		leaderboards = new LeaderboardDisplay(assets);
		
		signInTopLine = new VText(VGLRenderer.nexaBold, 5.0f);
		signInTopLine.setPosition(0, -385.0f, 340.0f, 0.0f);
		signInTopLine.setDisplayString("Sign In");
		
		signInBottomLine = new VText(VGLRenderer.nexaBold, 5.0f);
		signInBottomLine.setPosition(0, -385.0f, 285.0f, 0.0f);
		signInBottomLine.setDisplayString("To View Leaderboards");
		
		signInBottomLine.multiplyColor = 1.0f;
		signInTopLine.multiplyColor = 1.0f;
		signInBottomLine.color = signInTopLine.color = new VCoord(1, 1, 1);
		
		cheevoText = new VText[6];
		
		// One color object shared by all six lines.
		VCoord whiteColor = new VCoord(1.0f, 1.0f, 1.0f);
		for(int i = 0; i < cheevoText.length; i++) {
			cheevoText[i] = new VText(VGLRenderer.nexaLight, 5.0f);
			cheevoText[i].setPosition(0, -850.0f, 350 - (i * 45), 0.0f);
			cheevoText[i].setWidths(0, 45, 45);
			cheevoText[i].visible = false;
			cheevoText[i].multiplyColor = 1.0f;
			cheevoText[i].color = whiteColor;
		}
		
		tutorialPanel = new TutorialPanel(tutorial);
		
	}
	
	/**
	 * Draws nothing while Closed; otherwise the two backgrounds first, then in settings mode
	 * whichever of the info or tutorial sub-panel is open, then the dot items and finally the
	 * plain items.
	 */
	public void render() {
		if(currentPanelState != PanelState.Closed) {
			plainPanel.render();
			dotPanel.render();
			if(currentMode == PanelMode.Settings) {
				//render the underneath panel by itself
				if(infoPanel.isOpen) {
					infoPanel.render();
				} else {
					tutorialPanel.render();
				}
			}
			//only render the dot panel after the underneath panel so that it can stand out
			if(dotPanelItems != null) {
				for(int i = 0; i < dotPanelItems.length; i++) {
					dotPanelItems[i].render();
				}
			}
			if(plainPanelItems != null) {
				for(int i = 0; i < plainPanelItems.length; i++) {
					plainPanelItems[i].render();
				}
			}
		}
	}
	
	/**
	 * The transform and instance overrides have empty bodies: the panel positions its own parts in
	 * the open methods and tick, so calls on the panel itself change nothing.
	 */
	public void setPosition(int instanceNum, float x, float y, float layer) {
		
	}
	
	public void moveBy(int instanceNum, float x, float y, float layer) {
		
	}
	
	public void setWidths(int instanceNum, float x, float y) {
		
	}
	
	public void addInstance(float x, float y, float layer) {
		
	}
	
	public void removeInstance(int instanceNum) {
		
	}
	
	public void setRotation(int instanceNum, float angle) {
		
	}
	
	public void setAlpha(int instanceNum, float a) {
		
	}
	
	public void setVelocity(int instanceNum, float velX, float velY) {
		
	}
	
	/**
	 * Advances the current mode's animations first, then steps the slide state machine; Opening
	 * and Closing move every instance of every item by the same step as its panel.
	 */
	public void tick(float delta) {
		
		if(currentMode == PanelMode.Settings) {
			//only tick the underneath panel alone
			if(infoPanel.isOpen) {
				infoPanel.tick(delta);
			} else {
				tutorialPanel.tick(delta);
			}
		} else if (currentMode == PanelMode.Customize) {
			birdName.tick(delta);
			godRays.tick(delta);
			animatedBird.tick(delta);
			currentHat.tick(delta);
		}
		
		switch(currentPanelState) {
		case Opening:
			// Opening steps the dot panel right by at most 80 per call toward x 168. Example: in
			// customize mode it starts at -506 and covers 674 in eight steps of 80 and one of 34.
			float dotMoveAmount = Math.min(80, 168 - dotPanel.locations[0].x);
			// The plain panel moves by at most 120 per call toward 168 plus the dot panel's drawn
			// width (scale times sprite width), one dot-panel width beyond the dot panel's target.
			float plainMoveAmount = Math.min(120, (168 + (dotPanel.scales[0].x * dotPanel.sprite.spriteWidth)) - plainPanel.locations[0].x);
			dotPanel.moveBy(0, dotMoveAmount, 0.0f, 0.0f);
			plainPanel.moveBy(0, plainMoveAmount, 0.0f, 0.0f);
			// Every instance j gets the panel's step, so multi-instance objects such as the
			// achievement star keep their spacing.
			if(dotPanelItems != null) for(int i = 0; i < dotPanelItems.length; i++) for(int j = 0; j < dotPanelItems[i].locations.length; j++) dotPanelItems[i].moveBy(j, dotMoveAmount, 0.0f, 0.0f);
			if(plainPanelItems != null) for(int i = 0; i < plainPanelItems.length; i++) for(int j = 0; j < plainPanelItems[i].locations.length; j++) plainPanelItems[i].moveBy(j, plainMoveAmount, 0.0f, 0.0f);
			// The state changes only on the tick whose computed steps are both zero or less, one
			// tick after the last real move.
			if(dotMoveAmount <= 0 && plainMoveAmount <= 0) {
				this.currentPanelState = PanelState.Open;
				// The mode start hooks run only here, after the slide: the leaderboard is told it
				// is open, achievement lines are filled, or the tutorial is shown.
				if(this.currentMode == PanelMode.Leaderboard) {
					leaderboards.opened();
				} else if(currentMode == PanelMode.Achievement) {
					displayAchievements();
				} else if(currentMode == PanelMode.Settings) {
					this.tutorialPanel.showTutorial();
				}
			}
			break;
		case Open:
			if(currentMode == PanelMode.Customize) {
				// The underline eases toward its checkpoint by at most 30 per tick in either
				// direction; from 274 to 504 that is seven steps of 30 and one of 20.
				if(underline.locations[0].x != underlineCustomizeCheckpoints[underlinePosition]) {
					if(underline.locations[0].x < underlineCustomizeCheckpoints[underlinePosition]) {
						underline.moveBy(0, Math.min(30, underlineCustomizeCheckpoints[underlinePosition] - underline.locations[0].x), 0, 0);
					} else {
						underline.moveBy(0, Math.max(-30, underlineCustomizeCheckpoints[underlinePosition] - underline.locations[0].x), 0, 0);
					}
				}
				
				// Forward slide; Math.min caps the last step so the current page lands exactly on
				// 1290.
				if(hatPageMove == 1) {
					float moveAmount = Math.min(40, 1290 - currentHats[0].locations[0].y);
					for(int i = 0; i < currentHats.length; i++) {
						currentHats[i].moveBy(0, 0, moveAmount, 0);
						nextHats[i].moveBy(0, 0, moveAmount, 0);
						hatButtons[i].moveBy(0, 0, moveAmount, 0);
						nextHatButtons[i].moveBy(0, 0, moveAmount, 0);
					}
					// A zero step ends the slide: the on-screen arrays become the parked ones and
					// the reverse, leaving the old page at 1290 for the sentinel check in the up
					// arrow's callback.
					if(moveAmount <= 0) {
						hatPageMove = 0;
						Button[] temp = hatButtons;
						hatButtons = nextHatButtons;
						nextHatButtons = temp;
						
						StaticAsset[] temp2 = currentHats;
						currentHats = nextHats;
						nextHats = temp2;
					}
				} else if(hatPageMove == -1) {
					// Backward slide toward -150, mirrored with Math.max and negative steps; the
					// old page ends parked at -150.
					float moveAmount = Math.max(-40, -150 - currentHats[0].locations[0].y);
					for(int i = 0; i < currentHats.length; i++) {
						currentHats[i].moveBy(0, 0, moveAmount, 0);
						nextHats[i].moveBy(0, 0, moveAmount, 0);
						hatButtons[i].moveBy(0, 0, moveAmount, 0);
						nextHatButtons[i].moveBy(0, 0, moveAmount, 0);
					}
					if(moveAmount >= 0) {
						hatPageMove = 0;
						Button[] temp = hatButtons;
						hatButtons = nextHatButtons;
						nextHatButtons = temp;
						
						StaticAsset[] temp2 = currentHats;
						currentHats = nextHats;
						nextHats = temp2;
					}
				}
			} else if (currentMode == PanelMode.Achievement) {
				if(underline.locations[0].x != underlineAchievementCheckpoints[underlinePosition]) {
					if(underline.locations[0].x < underlineAchievementCheckpoints[underlinePosition]) {
						underline.moveBy(0, Math.min(30, underlineAchievementCheckpoints[underlinePosition] - underline.locations[0].x), 0, 0);
					} else {
						underline.moveBy(0, Math.max(-30, underlineAchievementCheckpoints[underlinePosition] - underline.locations[0].x), 0, 0);
					}
				}
			} else if (currentMode == PanelMode.Leaderboard) {
				leaderboards.tick(delta);
			}
			break;
		case Closing:
			// Closing slides left by at most 80 and 120: the dot panel back to 169 minus its
			// width, the plain panel to minus its own width, with items carried along as in
			// Opening.
			float dotMoveAmount2 = Math.max(-80, 169 - (dotPanel.scales[0].x * dotPanel.sprite.spriteWidth) - dotPanel.locations[0].x);
			float plainMoveAmount2 = Math.max(-120, -(plainPanel.scales[0].x * plainPanel.sprite.spriteWidth) - plainPanel.locations[0].x);
			dotPanel.moveBy(0, dotMoveAmount2, 0.0f, 0.0f);
			plainPanel.moveBy(0, plainMoveAmount2, 0.0f, 0.0f);
			if(dotPanelItems != null) for(int i = 0; i < dotPanelItems.length; i++) for(int j = 0; j < dotPanelItems[i].locations.length; j++) dotPanelItems[i].moveBy(j, dotMoveAmount2, 0.0f, 0.0f);
			if(plainPanelItems != null) for(int i = 0; i < plainPanelItems.length; i++) for(int j = 0; j < plainPanelItems[i].locations.length; j++) plainPanelItems[i].moveBy(j, plainMoveAmount2, 0.0f, 0.0f);
			// Both steps must be zero or more, meaning neither panel moved this tick; the rays
			// hide only now, after the slide out.
			if(dotMoveAmount2 >= 0 && plainMoveAmount2 >= 0) {
				this.godRays.visible = false;
				currentPanelState = PanelState.Closed;
			}
			break;
		case Closed:
			// Opens the mode recorded by closePanel with the appear sound; with None the panel
			// stays closed.
			if(nextMode == PanelMode.Settings) {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear", 0.19f, 0);
				openSettings();
			} else if(nextMode == PanelMode.Customize) {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear", 0.19f, 0);
				openCustomize();
			} else if(nextMode == PanelMode.Leaderboard) {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear", 0.19f, 0);
				openLeaderboards();
			} else if (nextMode == PanelMode.Achievement) {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Appear", 0.19f, 0);
				openAchievements();
			}
			break;
		}
	}
	
	/**
	 * Lifecycle hooks with empty bodies; the panel keeps its widgets for the life of the object.
	 */
	public void reset() {
		
	}
	
	public void destroy() {
		
	}
	
	public void rebuild() {
		
	}
	
	public void closing() {
		
	}
	
	/**
	 * Lays out settings mode and starts the opening slide: the panels are placed to the left at
	 * widths 400 and 714, the six settings buttons become the dot items, the plain panel carries
	 * none, and those buttons are registered for input.
	 */
	public void openSettings() {
		currentPanelState = PanelState.Opening;
		currentMode = PanelMode.Settings;
		dotPanel.tileAmount.x = 12;
		dotPanel.setWidths(0, 400, 720.0f);
		dotPanel.setPosition(0, -231.0f, 360.0f, 0.0f);
		// The plain panel starts at x -714, minus its width, the same target Closing slides it
		// back to.
		plainPanel.setWidths(0, 714.0f, 720.0f);
		plainPanel.setPosition(0, -714.0f, 360.0f, 0);
		
		GameObject[] newDotPanelItems = new GameObject[]{
				muteButton,
				musicButton,
				facebookButton,
				twitterButton,
				tutorialButton,
				infoButton
			};
		
		// The item arrays are replaced only when neither render nor tick is running, so a loop
		// over the old arrays is not cut short; if one is running, the previous item lists stay.
		if(!this.isRendering() && !this.isTicking()) {
			this.dotPanelItems = newDotPanelItems;
			plainPanelItems = null;
		}
		
		// Each listener added by the open methods is removed in closePanel, the only place the
		// panel removes them.
		MainActivity.input.listeners.add(muteButton);
		MainActivity.input.listeners.add(musicButton);
		MainActivity.input.listeners.add(facebookButton);
		MainActivity.input.listeners.add(twitterButton);
		MainActivity.input.listeners.add(tutorialButton);
		MainActivity.input.listeners.add(infoButton);
	}
	
	/**
	 * Resets customize mode to LARRY and hat page 0 on every open and starts the opening slide.
	 * Both hat pages are repositioned and refilled from indices 0 to 11 with lock states read
	 * afresh.
	 */
	public void openCustomize() {
		currentPanelState = PanelState.Opening;
		currentMode = PanelMode.Customize;
		godRays.visible = true;
		dotPanel.tileAmount.x = 22;
		dotPanel.setWidths(0, 675.0f, 720);
		dotPanel.setPosition(0, -506.0f, 360, 0);
		plainPanel.setWidths(0, 437.0f, 720);
		plainPanel.setPosition(0, -437.0f, 360, 0);
		
		// New color objects on each open, so the selection tint restarts at LARRY whichever bird
		// was picked last.
		llIcon.color = new VCoord(1.0f, 1.0f, 1.0f);
		rrIcon.color = new VCoord(0.25f, 0.49f, 0.44f);
		ggIcon.color = new VCoord(0.25f, 0.49f, 0.44f);
		birdName.setDisplayString("LARRY");
		animatedBird.playAnimation("Larry_Main", -1);
		customizeUp.visible = false;
		customizeDown.visible = true;
		underlinePosition = 0;
		// -400 matches llIcon's x; the dot panel's 674 opening slide carries the underline onto
		// its first checkpoint of 274.
		underline.setPosition(0, -400, 630, 0);
		
		// Three rows of two: columns at x -320 and -100, shown rows at y 570, 370 and 170, and the
		// parked page 720 lower at -150, -350 and -550.
		for(int i = 0; i < hatButtons.length / 2; i++) {
			hatButtons[i * 2].setPosition(0, -320, 570 - (i * 200), 0);
			hatButtons[(i * 2) + 1].setPosition(0, -100, 570 - (i * 200), 0);
			nextHatButtons[i * 2].setPosition(0, -320, -150 - (i * 200), 0);
			nextHatButtons[(i * 2) + 1].setPosition(0, -100, -150 - (i * 200), 0);
			hatButtons[i * 2].visible = hatButtons[(i * 2) + 1].visible = nextHatButtons[i * 2].visible = nextHatButtons[(i * 2) + 1].visible = true;
			
			currentHats[i * 2].setPosition(0, -320, 570 - (i * 200), 0);
			currentHats[(i * 2) + 1].setPosition(0, -100, 570 - (i * 200), 0);
			currentHats[i * 2].setSprite(hatSheet.getSprite(Hat.hatNames[i * 2] + (Hat.locked[i * 2] ? "_lock" : "")));
			currentHats[(i * 2) + 1].setSprite(hatSheet.getSprite(Hat.hatNames[(i * 2) + 1] + (Hat.locked[(i * 2) + 1] ? "_lock" : "")));
			nextHats[i * 2].setPosition(0, -320, -150 - (i * 200), 0);
			nextHats[(i * 2) + 1].setPosition(0, -100, -150 - (i * 200), 0);
			nextHats[i * 2].setSprite(hatSheet.getSprite(Hat.hatNames[(i * 2) + 6] + (Hat.locked[(i * 2) + 6] ? "_lock" : "")));
			nextHats[(i * 2) + 1].setSprite(hatSheet.getSprite(Hat.hatNames[(i * 2) + 7] + (Hat.locked[(i * 2) + 7] ? "_lock" : "")));
			currentHats[i * 2].visible = currentHats[(i * 2) + 1].visible = nextHats[i * 2].visible = nextHats[(i * 2) + 1].visible = true;
			
			// Both buttons of a slot share the slot's callback, which resolves the hat through
			// hatPage at press time.
			hatButtons[i * 2].setPressedEvent(events[i * 2]);
			hatButtons[(i * 2) + 1].setPressedEvent(events[(i * 2) + 1]);
			nextHatButtons[i * 2].setPressedEvent(events[i * 2]);
			nextHatButtons[(i * 2) + 1].setPressedEvent(events[(i * 2) + 1]);
			
		}
		hatPage = 0;
		hatPageMove = 0;
		// Applies LARRY's stored hat, or hides the hat when it is none.
		if(Game.configs.birdHatNames[0].length() > 0) {
			setBirdHat();
		}
		
		GameObject[] newDotPanelItems = new GameObject[]{
				circle,
				godRays,
				customizeRight,
				customizeLeft,
				ggIcon,
				llIcon,
				rrIcon,
				underline,
				banner,
				birdName,
				animatedBird,
				currentHat,
				noHat
		};
		
		// 26 slots: the two arrows, then current and next buttons interleaved in slots 2 to 13,
		// then current and next hats in 14 to 25, so the hats render after their boxes.
		GameObject[] newPlainPanelItems = new GameObject[(hatButtons.length * 2) + 2 + 12];
		newPlainPanelItems[0] = customizeUp;
		newPlainPanelItems[1] = customizeDown;
		
		for(int i = 0, j = 0; i < hatButtons.length * 2; i+=2, j++) {
			newPlainPanelItems[i + 2] = hatButtons[j];
			newPlainPanelItems[i + 3] = nextHatButtons[j];
			newPlainPanelItems[i + 14] = currentHats[j];
			newPlainPanelItems[i + 15] = nextHats[j];
		}
		
		if(!this.isRendering() && !this.isTicking()) {
			dotPanelItems = newDotPanelItems;
			plainPanelItems = newPlainPanelItems;
		}
		
		MainActivity.input.listeners.add(llIcon);
		MainActivity.input.listeners.add(ggIcon);
		MainActivity.input.listeners.add(rrIcon);
		MainActivity.input.listeners.add(customizeRight);
		MainActivity.input.listeners.add(customizeLeft);
		MainActivity.input.listeners.add(customizeUp);
		MainActivity.input.listeners.add(customizeDown);
		MainActivity.input.listeners.add(noHat);
		for(int i = 0; i < hatButtons.length; i++) {
			MainActivity.input.listeners.add(hatButtons[i]);
			MainActivity.input.listeners.add(nextHatButtons[i]);
		}
	}
	
	/**
	 * Lays out leaderboard mode with one wide dot panel and a zero-width plain panel at x 1280,
	 * then shows either the sign-out button or the sign-in button with its two prompt lines,
	 * depending on MainActivity.activity.isSignedIn().
	 */
	public void openLeaderboards() {
		currentPanelState = PanelState.Opening;
		currentMode = PanelMode.Leaderboard;
		dotPanel.tileAmount.x = 40;
		dotPanel.setWidths(0, 1112.0f, 720);
		dotPanel.setPosition(0, -943, 360, 0);
		plainPanel.setWidths(0, 0, 760.0f);
		plainPanel.setPosition(0, 1280.0f, 360, 0);
		
		// prepare runs before the slide, opened when tick reaches Open, and prepareClose from
		// closePanel.
		leaderboards.prepare();
		
		// Restores the sign-in button to full size at its leaderboard spot, since openAchievements
		// moves and shrinks the same button.
		signIn.setPosition(0, -385.0f, 175.0f, 0.0f);
		signIn.setWidths(0, signIn.sprite.spriteWidth, signIn.sprite.spriteHeight);
		
		GameObject[] newDotPanelItems = new GameObject[]{
				leaderboards,
				signIn,
				signInTopLine,
				signInBottomLine,
				signOut
			};
		
		if(!this.isRendering() && !this.isTicking()) {
			this.plainPanelItems = null;
			this.dotPanelItems = newDotPanelItems;
		}
		
		if(MainActivity.activity.isSignedIn()) {
			signOut.visible = true;
			signIn.visible = false;
			signInTopLine.visible = signInBottomLine.visible = false;
		} else {
			signOut.visible = false;
			signIn.visible = true;
			signInTopLine.visible = signInBottomLine.visible = true;
		}
		
		MainActivity.input.listeners.add(leaderboards);
		MainActivity.input.listeners.add(signIn);
		MainActivity.input.listeners.add(signOut);
	}
	
	/**
	 * Lays out achievement mode on category 0, page 1, with the same panel geometry as
	 * leaderboards. The description lines start hidden and are filled by displayAchievements when
	 * the opening slide ends; the sign-in prompt lines stay hidden in this mode.
	 */
	public void openAchievements() {
		currentPanelState = PanelState.Opening;
		currentMode = PanelMode.Achievement;
		dotPanel.tileAmount.x = 40;
		dotPanel.setWidths(0, 1112.0f, 720);
		dotPanel.setPosition(0, -943, 360, 0);
		plainPanel.setWidths(0, 0, 760.0f);
		plainPanel.setPosition(0, 1280.0f, 360, 0);
		
		derpAchieve.color = new VCoord(1.0f, 1.0f, 1.0f);
		starAchieve.color = new VCoord(0.25f, 0.49f, 0.44f);
		stampAchieve.color = new VCoord(0.25f, 0.49f, 0.44f);
		worldAchieve.color = new VCoord(0.25f, 0.49f, 0.44f);
		underlinePosition = 0;
		achievementPage = 1;
		underline.setPosition(0, -800, 600, 0);
		achievementUp.visible = false;
		achievementText.setDisplayString("SILLY");
		// Puts the sign-in button on the sign-out spot at sign-out's 0.6 scale, so the two swap in
		// place.
		signIn.setPosition(0, 50.0f, 50.0f, 0.0f);
		signIn.setWidths(0, signOut.sprite.spriteWidth * 0.6f, signOut.sprite.spriteHeight * 0.6f);
		if(AchievementManager.achievementsPerCategory[underlinePosition] / 6.0f > 1.0f) {
			achievementDown.visible = true;
		}
		
		//15 fixed items followed by the achievement text lines
		GameObject[] newDotPanelItems = new GameObject[21];
		newDotPanelItems[0] = starAchieve;
		newDotPanelItems[1] = stampAchieve;
		newDotPanelItems[2] = worldAchieve;
		newDotPanelItems[3] = derpAchieve;
		newDotPanelItems[4] = underline;
		newDotPanelItems[5] = achievementDown;
		newDotPanelItems[6] = achievementUp;
		newDotPanelItems[7] = achievementBanner;
		newDotPanelItems[8] = achievementText;
		newDotPanelItems[9] = achievementStar;
		newDotPanelItems[10] = achievementChecks;
		newDotPanelItems[11] = signIn;
		newDotPanelItems[12] = signInTopLine;
		newDotPanelItems[13] = signInBottomLine;
		newDotPanelItems[14] = signOut;
		
		for(int i = 0; i < cheevoText.length; i++) {
			newDotPanelItems[15 + i] = cheevoText[i];
			cheevoText[i].visible = false;
		}
		
		if(MainActivity.activity.isSignedIn()) {
			signOut.visible = true;
			signIn.visible = false;
		} else {
			signOut.visible = false;
			signIn.visible = true;
		}
		
		signInTopLine.visible = signInBottomLine.visible = false;
		
		if(!this.isRendering() && !this.isTicking()) {
			this.plainPanelItems = null;
			this.dotPanelItems = newDotPanelItems;
		}
		
		MainActivity.input.listeners.add(derpAchieve);
		MainActivity.input.listeners.add(starAchieve);
		MainActivity.input.listeners.add(stampAchieve);
		MainActivity.input.listeners.add(worldAchieve);
		MainActivity.input.listeners.add(achievementDown);
		MainActivity.input.listeners.add(achievementUp);
		MainActivity.input.listeners.add(signIn);
		MainActivity.input.listeners.add(signOut);
	}
	
	/**
	 * Starts the closing slide and records which mode tick opens afterwards. Every listener any
	 * mode registers is removed whatever the current mode, including the leaderboard's own arrows,
	 * and both settings sub-panels are hidden; the leaderboard is told first, while currentMode
	 * still says Leaderboard.
	 */
	public void closePanel(PanelMode nextMode) {
		if(currentMode == PanelMode.Leaderboard) {
			leaderboards.prepareClose();
		}
		
		currentPanelState = PanelState.Closing;
		this.nextMode = nextMode;
		
		MainActivity.input.listeners.remove(muteButton);
		MainActivity.input.listeners.remove(musicButton);
		MainActivity.input.listeners.remove(facebookButton);
		MainActivity.input.listeners.remove(twitterButton);
		MainActivity.input.listeners.remove(tutorialButton);
		MainActivity.input.listeners.remove(infoButton);
		infoPanel.hide();
		tutorialPanel.hideTutorial();
		MainActivity.input.listeners.remove(llIcon);
		MainActivity.input.listeners.remove(rrIcon);
		MainActivity.input.listeners.remove(ggIcon);
		MainActivity.input.listeners.remove(customizeRight);
		MainActivity.input.listeners.remove(customizeLeft);
		MainActivity.input.listeners.remove(customizeUp);
		MainActivity.input.listeners.remove(customizeDown);
		MainActivity.input.listeners.remove(noHat);
		for(int i = 0; i < hatButtons.length; i++) {
			MainActivity.input.listeners.remove(hatButtons[i]);
			MainActivity.input.listeners.remove(nextHatButtons[i]);
		}
		
		MainActivity.input.listeners.remove(derpAchieve);
		MainActivity.input.listeners.remove(starAchieve);
		MainActivity.input.listeners.remove(stampAchieve);
		MainActivity.input.listeners.remove(worldAchieve);
		MainActivity.input.listeners.remove(achievementDown);
		MainActivity.input.listeners.remove(achievementUp);
		MainActivity.input.listeners.remove(signIn);
		MainActivity.input.listeners.remove(signOut);
		
		MainActivity.input.listeners.remove(leaderboards);
		MainActivity.input.listeners.remove(leaderboards.leaderboardUp);
		MainActivity.input.listeners.remove(leaderboards.leaderboardDown);
	}
	
	/**
	 * Switches to the signed-in look in whatever mode is showing: sign-out visible, sign-in and
	 * its prompt lines hidden.
	 */
	public void signInSuccessful() {
		signOut.visible = true;
		signIn.visible = false;
		signInBottomLine.visible = signInTopLine.visible = false;
	}
	
	/**
	 * Applies the hat stored for the bird at underlinePosition to currentHat, or hides it for
	 * none. The animation index comes from the hat name, the initialization from the first entry
	 * of inits with that name, and the offset from the bird's field: 0 uses LARRY's, 1 ROB's,
	 * anything else GUS's. With no matching entry the previous initialization stays.
	 */
	private void setBirdHat() {
		if(!Game.configs.birdHatNames[underlinePosition].equals("none")) {
			// Stops the running rig before switching animations; the idle index is set to the same
			// animation.
			currentHat.stopRig();
			currentHat.animationsIndex = currentHat.animations.get(currentHat.animationsArrayIndex).indexOfAnimation(Game.configs.birdHatNames[underlinePosition]);
			currentHat.idleAnimationsIndex = currentHat.animationsIndex;
			for(int i = 0; i < inits.length; i++) {
				if(inits[i].hatName.equals(Game.configs.birdHatNames[underlinePosition])) {
					currentHat.initialization = inits[i];
					break;
				}
			}
			if(underlinePosition == 0) {
				currentHat.birdOffset = currentHat.initialization.larryOffset;
				// The bird animation restarts together with the hat rig started below.
				animatedBird.playAnimation("Larry_Main", -1);
			} else if(underlinePosition == 1) {
				currentHat.birdOffset = currentHat.initialization.robOffset;
				animatedBird.playAnimation("Rob_Main", -1);
			} else {
				currentHat.birdOffset = currentHat.initialization.gusOffset;
				animatedBird.playAnimation("Gus_Main", -1);
			}
			// Reset to identity first, so repeated selections do not add up offsets; the
			// translation then places the hat relative to its anchor before setPosition moves it
			// to the bird's location.
			Matrix.setIdentityM(currentHat.offsetMatrix, 0);
			Matrix.translateM(currentHat.offsetMatrix, 0, -currentHat.initialization.anchor.x, -(currentHat.animations.get(currentHat.animationsArrayIndex).animationHeights[currentHat.idleAnimationsIndex] - currentHat.initialization.anchor.y), 0);
			currentHat.updateMatrix = true;
			currentHat.setPosition(0, animatedBird.locations[0].x, animatedBird.locations[0].y, 0);
			currentHat.setWidths(0, currentHat.getWidth(), currentHat.getHeight());
			currentHat.playRig("idle_main", -1);
			currentHat.visible = true;
		} else {
			currentHat.visible = false;
			currentHat.stopRig();
		}
	}
	
	/**
	 * Refreshes the six lines and check marks for the selected category and page, and does nothing
	 * outside achievement mode. Achievements are stored category after category, so the first
	 * index is the sum of earlier category counts plus six per earlier page. Example: counts 8 and
	 * 10, category 1, page 2 start at 8 + 6 = 14 and show 10 - 6 = 4 lines.
	 */
	private void displayAchievements() {
		int startIndex;
		if(currentMode == PanelMode.Achievement) {
			startIndex = 0;
			for(int i = 0; i < underlinePosition; i++) {
				startIndex += AchievementManager.achievementsPerCategory[i];
			}
			startIndex += (achievementPage - 1) * 6;
			// Removes check instances down to one and hides it, so only this page's completed rows
			// get checks.
			while(achievementChecks.locations.length > 1) {
				achievementChecks.removeInstance(0);
			}
			achievementChecks.visible = false;
			for(int i = 0; i < cheevoText.length; i++) {
				if(i < AchievementManager.achievementsPerCategory[underlinePosition] - ((achievementPage - 1) * 6)) {
					// Completed achievements use the bold font, others the light one.
					if(Game.achievementManager.achievementsCompleted[startIndex + i]) {
						cheevoText[i].font = VGLRenderer.nexaBold;
						// The first completed row moves the existing instance and makes it
						// visible; each later one adds an instance, all at x 225 on the row's y of
						// 350 minus 45 per row.
						if(achievementChecks.visible) {
							achievementChecks.addInstance(225, 350 - (i * 45), 0.0f);
						} else {
							achievementChecks.visible = true;
							achievementChecks.setPosition(0, 225, 350 - (i * 45), 0);
						}
					} else {
						cheevoText[i].font = VGLRenderer.nexaLight;
					}
					
					cheevoText[i].setWidths(0, 45, 45);
					
					// Descriptions are string resource ids resolved through the Android context.
					cheevoText[i].setDisplayString(MainActivity.context.getString(AchievementManager.achievementDescs[startIndex + i]));
					// Built from identityMatrix each time, so the offset is half the new string's
					// length and not a sum over earlier pages.
					Matrix.translateM(cheevoText[i].offsetMatrix, 0, identityMatrix, 0, cheevoText[i].getLength(cheevoText[i].queuedString) / 2.0f, 0.0f, 0.0f);
					cheevoText[i].updateMatrix = true;
					cheevoText[i].visible = true;
				} else {
					// Rows past the page's count are hidden, such as rows 4 and 5 when only four
					// achievements remain.
					cheevoText[i].visible = false;
				}
			}
		}
	}

}
