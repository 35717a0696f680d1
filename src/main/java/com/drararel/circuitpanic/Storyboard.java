/*
 * Plays one story panel sequence as a self-driving scene, then hands off to a level, the main menu
 * or the menu music. The constructor picks the music track and saves then empties the global input
 * listener list. It builds the fade overlay, the panel sprites, an optional frame and a skip
 * prompt, adds them to World, and registers itself as the only listener. Each tick advances a
 * fixed sequence: fade in the overlay, fade in the panel, then scroll the panel left until its x
 * reaches 1280 minus its sprite width. A final branch loads the destination, or for the trailer
 * restores input and starts the menu theme. Taps show a "TAP TO SKIP" prompt, and a second tap
 * while it is visible jumps the panels to the end of their scroll.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.circuitpanic.worlds.beach.BeachLevel;
import com.drararel.circuitpanic.worlds.city.CityLevel;
import com.drararel.circuitpanic.worlds.desert.DesertLevel;
import com.drararel.circuitpanic.worlds.jungle.JungleLevel;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.circuitpanic.worlds.suburbia.SuburbiaLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class Storyboard extends GameObject implements VInputListener{

	/**
	 * Selects the music, the sprite layout and the destination scene; Trailer is the only value
	 * with two scrolling panels and no frame.
	 */
	public enum StoryboardPanel{
		Trailer,
		Suburbia,
		City,
		Rural,
		Desert,
		Jungle,
		Beach, 
		Final
	}
	
	/**
	 * Listeners copied out of MainActivity.input while the storyboard is the only input listener;
	 * they are put back when the sequence ends.
	 */
	ArrayList<VInputListener> listeners;
	
	StaticAsset[] panels;
	StaticAsset frame;
	/**
	 * Level name passed to the destination level's loadLevel; it is not used for Trailer or Final.
	 */
	String levelToLoad;
	
	StoryboardPanel currentPanel;
	
	Overlay fade;
	
	VText skipText;
	
	public Storyboard(VSpriteSheet storyboardPanels, StoryboardPanel panelToDisplay, String levelToLoad){
		this.levelToLoad = levelToLoad;
		this.currentPanel = panelToDisplay;
		
		// Music is stopped first so the new track replaces whatever played before; paired panels
		// share a track at their own volume, e.g. Suburbia and Desert both play "Story Panel 1,4"
		// at 0.65.
		Game.audioManager.player.stopBackgroundMusic();
		if(panelToDisplay == StoryboardPanel.Trailer){
			Game.audioManager.player.prepareBackgroundMusicSync("music/Story Intro Music v2.ogg");
			Game.audioManager.player.playBackgroundMusic(0.75f);
		}else if(panelToDisplay == StoryboardPanel.Suburbia || panelToDisplay == StoryboardPanel.Desert){
			Game.audioManager.player.prepareBackgroundMusicSync("music/Story Panel 1,4.ogg");
			Game.audioManager.player.playBackgroundMusic(0.65f);
		}else if(panelToDisplay == StoryboardPanel.City || panelToDisplay == StoryboardPanel.Jungle){
			Game.audioManager.player.prepareBackgroundMusicSync("music/Story Panel 2,5.ogg");
			Game.audioManager.player.playBackgroundMusic(0.48f);
		}else if(panelToDisplay == StoryboardPanel.Rural || panelToDisplay == StoryboardPanel.Beach){
			Game.audioManager.player.prepareBackgroundMusicSync("music/Story Panel 3,6 v3.ogg");
			Game.audioManager.player.playBackgroundMusic(0.24f);
		}else if(panelToDisplay == StoryboardPanel.Final){
			Game.audioManager.player.prepareBackgroundMusicSync("music/Story Ending Panel.ogg");
			Game.audioManager.player.playBackgroundMusic(0.48f);
		}
		// Looping is turned off so the track plays once over the panel instead of restarting.
		Game.audioManager.player.music.setLooping(false);
		
		// Copying before clearing keeps the previous listeners, and the constructor's last step
		// then registers this object as the only one.
		listeners = new ArrayList<VInputListener>();
		for(int k=0;k<MainActivity.input.listeners.size();k++){
			listeners.add(MainActivity.input.listeners.get(k));
		}
		MainActivity.input.listeners.clear();
		
		//Trailer has two panels
		fade = new Overlay(640, 360, 1380, 720, 0, 0, 0, 0f, 0);//width + 100
		if(currentPanel == StoryboardPanel.Trailer){
			panels = new StaticAsset[2];
			panels[0] = new StaticAsset(storyboardPanels.getSprite("Trailer1"));
			panels[1] = new StaticAsset(storyboardPanels.getSprite("Trailer2"));
			
			// Both sprites get a y offset of minus half their sprite height in their offset
			// matrix, and updateMatrix marks the matrices for rebuilding.
			Matrix.translateM(panels[0].offsetMatrix, 0, GameObject.identityMatrix, 0, 0, -(panels[0].sprite.spriteHeight/2f), 0);
			Matrix.translateM(panels[1].offsetMatrix, 0, GameObject.identityMatrix, 0, 0, -(panels[1].sprite.spriteHeight/2f), 0);
			panels[0].updateMatrix = panels[1].updateMatrix = true;
			
			panels[0].setPosition(0, 0, 360, 0);
			panels[0].alphas[0] = 0.0f;
			panels[0].visible = false;
			
			// The second trailer panel starts at x = 1285, off to the right, and is shifted left
			// together with the first once the first has finished scrolling.
			panels[1].setPosition(0, 1285, 360, 0);
			panels[1].visible = false;
		}else{
			panels = new StaticAsset[1];
			panels[0] = new StaticAsset(storyboardPanels.getSprite("panel"));
			Matrix.translateM(panels[0].offsetMatrix, 0, GameObject.identityMatrix, 0, 0, -(panels[0].sprite.spriteHeight/2f), 0);
			panels[0].updateMatrix = true;
			
			panels[0].setPosition(0, 0, 360, 0);
			panels[0].alphas[0] = 0.0f;
			panels[0].visible = false;
			
			// Non-trailer panels get a frame at x = 640 that fades in with the panel but is not
			// scrolled by tick; it only moves through moveBy.
			frame = new StaticAsset(storyboardPanels.getSprite("frame"));
			frame.setPosition(0, 640, 360, 0);
			frame.alphas[0] = 0.0f;
			frame.visible = false;
		}
		
		// The prompt stays hidden until a tap after the overlay has fully faded in.
		skipText = new VText(VGLRenderer.nexaBold, 5);
		skipText.setDisplayString("TAP TO SKIP");
		skipText.setWidths(0, 50, 50);
		skipText.multiplyColor = 1;
		skipText.color = new VCoord(1,1,1);
		skipText.setPosition(0, 1100, 360 - 305, 0);
		skipText.visible = false;
		
		// The base class gets a single location at the origin; it never changes because
		// setPosition here does nothing.
		super.locations = new VCoord[1];
		super.locations[0] = new VCoord(0,0,0);
		
		World.addToWorld(fade);
		for(int i=0;i<panels.length;i++){
			World.addToWorld(panels[i]);
		}
		if(frame != null){
			World.addToWorld(frame);
		}
		World.addToWorld(skipText);
		
		MainActivity.input.listeners.add(this);
	}
	
	@Override
	public void render() {}

	
	
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}

	/**
	 * Forwards movement to every sprite with the x displacement negated, so a positive x
	 * displacement shifts them left; tick moves panels directly rather than through this method.
	 */
	@Override
	public void moveBy(int instanceNum, float xDisplacement, float yDisplacement, float layer) {
		for(int i=0;i<panels.length;i++){
			panels[i].moveBy(0, -xDisplacement, yDisplacement, layer);
		}
		skipText.moveBy(0, -xDisplacement, yDisplacement, layer);
		if(frame != null)
			frame.moveBy(0, -xDisplacement, yDisplacement, layer);
	}

	
	@Override
	public void setWidths(int instanceNum, float newWidth, float newHeight) {}

	@Override
	public void addInstance(float x, float y, float layer) {}

	@Override
	public void removeInstance(int instance) {}

	@Override
	public void setRotation(int instanceNum, float angle) {}

	@Override
	public void setAlpha(int instanceNum, float newAlpha) {}

	@Override
	public void setVelocity(int instanceNum, float xVel, float yVel) {}
	
	boolean closing = false;
	/**
	 * Summed from deltaTime while the prompt is visible, and reset to 0 when the prompt hides or a
	 * tap shows it again.
	 */
	float skipTimeOut = 0;//Allow 3 seconds for panel to display "Tap to Skip"
	/**
	 * Per-tick alpha step for the prompt, whose sign flips at 0.2 and at 1 so the text pulses;
	 * starting from 1 it reaches 0.2 after 40 ticks.
	 */
	float textAlphaChange = -0.02f;
	@Override
	public void tick(float deltaTime) {
		// Phase one raises the overlay alpha by 0.02 per tick, capped at 1, so from 0 it takes 50
		// ticks; on the tick it hits 1 the panel and frame become visible, and because of the
		// else-if chain later phases start on the following tick.
		if(fade.alpha < 1.0f && !closing){
			fade.alpha = Math.min(fade.alpha + 0.02f, 1f);
			if(fade.alpha >= 1.0f){
				panels[0].visible = true;
				if(frame != null)
					frame.visible = true;
			}
		}
		
		else if(panels[0].alphas[0] < 1.0f && !closing){
			// Phase two raises panel alpha by 0.05 per tick, 20 ticks from 0, and the frame copies
			// it so both fade in together.
			panels[0].alphas[0] = Math.min(panels[0].alphas[0] + 0.05f, 1f);
			if(frame != null)
				frame.alphas[0] = panels[0].alphas[0];
		}
		
		else if(panels[0].locations[0].x > -(panels[0].sprite.spriteWidth - 1280)){
			//Use whole panel dimension because eventually panel 2 will be pulled in from the right
			float displacement = 0;
			// Phase three takes the smaller of the distance left to the stop x and speed times
			// deltaTime (95 for Trailer, 75 otherwise), so the last step lands exactly on the
			// stop. Example: a 3000-wide trailer panel stops at -1720; at x = -1719.5 with
			// deltaTime 0.016 the remaining 0.5 is below 1.52, so the step is 0.5 and the second
			// panel is shown.
			if(currentPanel == StoryboardPanel.Trailer){
				displacement = Math.min((panels[0].locations[0].x + (panels[0].sprite.spriteWidth - 1280)), 95 * deltaTime);
			}else{
				displacement = Math.min((panels[0].locations[0].x + (panels[0].sprite.spriteWidth - 1280)), 75 * deltaTime);
			}
			panels[0].moveBy(0, -displacement, 0, 0);
			if(displacement < 95 * deltaTime && currentPanel == StoryboardPanel.Trailer){
				//This means displacement was not determined by deltaTime, 
				//but by final panel size, so it's the last "frame"
				//So Display panel 2
				panels[1].visible = true;
			}
		}else if(currentPanel != StoryboardPanel.Trailer){
			// Phase four for level panels: the saved listeners are put back and music stopped,
			// then cleanUp runs, which itself clears the listener list, touches and World.
			MainActivity.input.listeners.clear();
			
			Game.audioManager.player.stopBackgroundMusic();
			for(int k=0;k<listeners.size();k++){
				MainActivity.input.listeners.add(listeners.get(k));
			}
			
			// Each branch clears that panel's display flag in Game.configs, tears the scene down
			// with cleanUp, then constructs and loads the matching level and registers it as
			// World.callbackOnLoad; cleanUp comes first because it empties World and destroys the
			// storyboard's own sprites.
			if(currentPanel == StoryboardPanel.Suburbia){
				Game.configs.displaySuburbiaStoryboard = false;
				cleanUp();
				SuburbiaLevel newSuburbiaLevel = new SuburbiaLevel();
				newSuburbiaLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newSuburbiaLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.City){
				Game.configs.displayCityStoryboard = false;
				cleanUp();
				CityLevel newCityLevel = new CityLevel();
				newCityLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newCityLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.Rural){
				Game.configs.displayRuralStoryboard = false;
				cleanUp();
				RuralLevel newRuralLevel = new RuralLevel();
				newRuralLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newRuralLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.Desert){
				Game.configs.displayDesertStoryboard = false;
				cleanUp();
				DesertLevel newDesertLevel = new DesertLevel();
				newDesertLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newDesertLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.Jungle){
				Game.configs.displayJungleStoryboard = false;
				cleanUp();
				JungleLevel newJungleLevel = new JungleLevel();
				newJungleLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newJungleLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.Beach){
				Game.configs.displayBeachStoryboard = false;
				cleanUp();
				BeachLevel newBeachLevel = new BeachLevel();
				newBeachLevel.loadLevel(levelToLoad);
				World.callbackOnLoad = newBeachLevel;
				
				MainActivity.input.allowMultiTouch = true;
			}else if(currentPanel == StoryboardPanel.Final){
				Game.configs.displayFinalStoryboard = false;
				cleanUp();
				// Final goes to the main menu instead of a level, and turns multi-touch back off
				// after cleanUp has turned it on.
				Game.mainMenu.loadMenu(7);
				World.callbackOnLoad = Game.mainMenu;
				
				MainActivity.input.allowMultiTouch = false;
			}
		}else{
			//trailer panels
			if(panels[1].locations[0].x > -(panels[1].sprite.spriteWidth - 1280)){
				// Trailer phase four shifts both panels by a step clamped against the second
				// panel's stop x, so the first slides off to the left; once its x passes minus its
				// width it is flagged for removal.
				float displacement = Math.min((panels[1].locations[0].x + (panels[1].sprite.spriteWidth - 1280)), 95 * deltaTime);
				panels[0].moveBy(0, -displacement, 0, 0);
				panels[1].moveBy(0, -displacement, 0, 0);
				if(panels[0].locations[0].x < -panels[0].sprite.spriteWidth){
					panels[0].removeFromWorld = true;
				}
			}else{
				//Clean up and transition to next scene
				panels[1].removeFromWorld = panels[0].removeFromWorld = fade.removeFromWorld = skipText.removeFromWorld = removeFromWorld = true;
				// Gives the input list back to the listeners saved in the constructor.
				MainActivity.input.listeners.clear();
				for(int k=0;k<listeners.size();k++){
					MainActivity.input.listeners.add(listeners.get(k));
				}
				
				// The trailer ends by clearing its display flag and switching to the menu theme at
				// full volume; unlike level panels, no cleanUp or loading screen runs.
				Game.configs.displayTrailerStoryboard = false;
				Game.audioManager.player.stopBackgroundMusic();
				Game.audioManager.player.prepareBackgroundMusicSync("music/Menu Theme Short.ogg");
				Game.audioManager.player.playBackgroundMusic(1f);
			}
		}
		
		// Runs after the phase chain on every tick: while shown, the prompt pulses for 3 seconds
		// of accumulated deltaTime, then hides and resets its timer.
		if(skipText.visible){
			if(skipTimeOut < 3){
				skipTimeOut += deltaTime;
				skipText.alphas[0] += textAlphaChange;
				if(skipText.alphas[0] <= 0.2f){
					textAlphaChange = -textAlphaChange;
				}else if(skipText.alphas[0] >= 1){
					textAlphaChange = -textAlphaChange;
				}
			}else{
				skipText.visible = false;
				skipTimeOut = 0;
			}
		}
	}

	@Override
	public void reset() {}

	@Override
	public void destroy() {
		panels[0].destroy();
	}

	@Override
	public void rebuild() {
		panels[0].rebuild();
	}

	@Override
	public void closing() {}

	
	@Override
	public boolean onSwipeRight(float xVel, float yVel) {
		return false;
	}

	@Override
	public boolean onSwipeLeft(float xVel, float yVel) {
		return false;
	}

	@Override
	public boolean onSwipeTop(float xVel, float yVel) {
		return false;
	}

	@Override
	public boolean onSwipeBottom(float xVel, float yVel) {
		return false;
	}

	/**
	 * A tap while the prompt shows is the skip: each panel jumps to x = minus its width, past its
	 * stop x, so once the fade phases are done the next tick goes straight to the ending branch.
	 * Otherwise, a tap after the overlay reaches full alpha shows the prompt at full alpha with a
	 * fresh 3-second window; every tap is consumed by returning true.
	 */
	@Override
	public boolean onTap(float x, float y) {
		if(skipText.visible){
			for(int i=0;i<panels.length;i++){
				panels[i].setPosition(0, -panels[i].sprite.spriteWidth, 360, 0);
			}
			return true;
		}
		
		if(fade.alpha == 1f){
			//Displays Tap to Skip Text
			skipText.visible = true;
			skipTimeOut = 0;
			skipText.alphas[0] = 1;
			textAlphaChange = -0.02f;
		}
		return true;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public boolean onTouchUp(float x1, float y1, float x2, float y2) {
		return false;
	}

	@Override
	public boolean onMove(float x1, float y1, float x2, float y2) {
		return false;
	}
	
	/**
	 * Tears down the storyboard scene before a level or the menu loads. It stops music, loads the
	 * two tap sounds into their groups and empties World and its collision boxes. It also shows
	 * the loading screen for the panel's destination and resets input.
	 */
	private void cleanUp(){
		Game.audioManager.player.stopBackgroundMusic();
		Game.audioManager.player.loadAudioFileIntoGroup("Loading", "sfx/common/Tap to Start.ogg", "Tap To Start", false, 0f, 1);
		Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/menu/Menu Tap v2.ogg", "Menu Tap", false, 0f, 1);
		
		// The snapshot is taken before World.clearList so the old objects can still be destroyed
		// afterwards; anything added to World after the clear is outside the snapshot and is not
		// destroyed.
		ArrayList<GameObject> oldObjects = new ArrayList<GameObject>(World.worldContents);
		World.clearList();
		if(currentPanel == StoryboardPanel.Suburbia){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Suburbia);
		}else if(currentPanel == StoryboardPanel.City){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.City);
		}else if(currentPanel == StoryboardPanel.Rural){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Rural);
		}else if(currentPanel == StoryboardPanel.Desert){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Desert);
		}else if(currentPanel == StoryboardPanel.Jungle){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Jungle);
		}else if(currentPanel == StoryboardPanel.Beach){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Beach);
		}else if(currentPanel == StoryboardPanel.Final){
			Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Menu);
		}
		for(int i=0;i<oldObjects.size();i++){
			oldObjects.get(i).destroy();
		}
		World.collisionBoxes.clear();
		
		// Dropping listeners and pending touches keeps any storyboard tap from carrying over into
		// the next scene.
		MainActivity.input.listeners.clear();
		MainActivity.input.touches.clear();
		Game.audioManager.destroyAll();
		MainActivity.input.allowMultiTouch = true;
	}
}
