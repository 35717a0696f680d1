/*
 * Scrolls a looping credits roll made of a logo and lines from a semicolon-separated text file,
 * moving them by scrollSpeed times the delta each tick. A button toggles the speed between 50 and
 * 150. Lines are shown through a fixed ring of VText slots: when a slot passes y 750 it is
 * refilled with the next line and placed 40 lower in y than the slot filled before it. After the
 * last line, the logo is moved below the final line and the text starts over. playCredits must run
 * before tick or render do anything, and stopCredits removes the button's input listener.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

public class Credits extends GameObject {
	/**
	 * Only the first min(30, line count) slots are ever ticked or refilled.
	 */
	VText[] creditsPool = new VText[30];
	/**
	 * creditsIndex is the next line to show, and poolIndex is the next slot to refill.
	 */
	int creditsIndex = 0;
	int poolIndex = 0;
	float scrollSpeed = 50;
	boolean playing = false;
	StaticAsset logo;
	Button speedUp;
	
	public Credits(VSpriteSheet assets) {
		logo = new StaticAsset(assets.getSprite("logo"));
		speedUp = new Button(assets.getSprite("arrow"));
		speedUp.setPosition(0, 940, 50, 0);
		speedUp.minTouchY = 80;
		speedUp.setPressedEvent(new VButtonEvent() {
			@Override
			public void buttonPressed() {
				if(scrollSpeed == 50)
					scrollSpeed = 150;
				else {
					scrollSpeed = 50;
				}
			}

			@Override
			public void buttonPushed() {

			}
		});
		
		// The file is read once and kept in a static field shared by every Credits instance.
		if(creditStrings == null) {
			creditStrings = VAssetLoader.loadTextFile("menus/credits.txt", ";");
		}
		
		for(int i = 0; i < creditsPool.length; i++) {
			creditsPool[i] = new VText(VGLRenderer.nexaLight, 5);
		}
	}

	static String[] creditStrings;

	@Override
	public void render() {
		if(playing) {
			if(logo.locations[0].y < 850)
				logo.render();
			
			for(int i = 0; i < creditsPool.length; i++) {
				creditsPool[i].render();
			}
			
			speedUp.render();
		}
	}

	/**
	 * The position and instance hooks are left empty, so the credits move only through tick.
	 */
	@Override
	public void setPosition(int instance, float x, float y, float z) {

	}

	@Override
	public void moveBy(int instance, float xChange, float yChange, float zChange) {

	}

	@Override
	public void setWidths(int instance, float newWidth, float newHeight) {

	}

	@Override
	public void addInstance(float x, float y, float z) {

	}

	@Override
	public void removeInstance(int instance) {

	}

	@Override
	public void setRotation(int instance, float rotation) {

	}

	@Override
	public void setAlpha(int instance, float alpha) {

	}

	@Override
	public void setVelocity(int instance, float xVel, float yVel) {

	}

	@Override
	public void tick(float timeDelta) {
		if(playing) {
			logo.moveBy(0, 0, scrollSpeed * timeDelta, 0);
			
			// Slots beyond the line count are never ticked or refilled, so with a short file they
			// stay parked at 850 and are still rendered.
			for(int i = 0; i < creditsPool.length && i < creditStrings.length; i++) {
				creditsPool[i].tick(timeDelta);
				creditsPool[i].moveBy(0, 0, scrollSpeed * timeDelta, 0);
				
				// playCredits parks every slot at 850, so the first tick refills each slot in use.
				// setNextString fills the slot at poolIndex, not slot i, so this pass builds the
				// opening lines in order.
				if(creditsPool[i].locations[0].y > 750){
					if(creditsIndex >= creditStrings.length) {
						//Restart below the last shown line (the pool wraps around the slots in use)
						int slotsInUse = Math.min(creditsPool.length, creditStrings.length);
						// With 30 slots in use and poolIndex 5, lastIndex is (5 + 29) % 30 = 4,
						// the slot filled just before.
						int lastIndex = (poolIndex + slotsInUse - 1) % slotsInUse;
						logo.setPosition(0, 940, creditsPool[lastIndex].locations[0].y - 250, 0);
						creditsIndex = 0;
					}
					setNextString();
				}
			}
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void rebuild() {

	}

	@Override
	public void closing() {

	}

	/**
	 * The logo starts at y -150 and the slots start at 850, past the 750 recycle line, so the
	 * first tick lays out the lines below the logo.
	 */
	public void playCredits() {
		playing = true;
		logo.setPosition(0, 940, -150, 0);
		creditsIndex = 0;
		poolIndex = 0;
		
		//Define Input Listeners
		MainActivity.input.listeners.add(speedUp);
		
		for(int i = 0; i < creditsPool.length; i++) {
			creditsPool[i].locations[0].y = 850;
		}
	}
	
	private void setNextString() {
		// A line holds a size digit at index 0, a font letter at index 1 ('L' for light, anything
		// else for bold) and the text from index 2. An empty line hides the slot but still takes
		// its 40 step.
		if(creditStrings[creditsIndex].length() > 0) {
			if(creditStrings[creditsIndex].charAt(1) == 'L') {
				creditsPool[poolIndex].font = VGLRenderer.nexaLight;
			} else {
				creditsPool[poolIndex].font = VGLRenderer.nexaBold;
			}
			
			// The digits 1 to 4 give sizes 30, 40, 50 and 60; any other character keeps the slot's
			// previous size.
			if(creditStrings[creditsIndex].charAt(0) == '1') {
				creditsPool[poolIndex].setWidths(0, 30, 30);
			} else if(creditStrings[creditsIndex].charAt(0) == '2') {
				creditsPool[poolIndex].setWidths(0, 40, 40);
			} else if(creditStrings[creditsIndex].charAt(0) == '3') {
				creditsPool[poolIndex].setWidths(0, 50, 50);
			} else if(creditStrings[creditsIndex].charAt(0) == '4') {
				creditsPool[poolIndex].setWidths(0, 60, 60);
			}
			
			creditsPool[poolIndex].setDisplayString(creditStrings[creditsIndex].substring(2));
			creditsPool[poolIndex].visible = true;
		} else {
			creditsPool[poolIndex].visible = false;
		}
		
		// Each line is 40 below the one before; slot 0 follows the last slot in use because the
		// pool wraps.
		if(creditsIndex == 0)
			creditsPool[poolIndex].setPosition(0, 940, logo.locations[0].y - 150, 0);
		else if(poolIndex == 0)
			creditsPool[poolIndex].setPosition(0, 940, creditsPool[Math.min(creditsPool.length, creditStrings.length) - 1].locations[0].y - 40, 0);
		else
			creditsPool[poolIndex].setPosition(0, 940, creditsPool[poolIndex - 1].locations[0].y - 40, 0);
		
		creditsIndex++;
		poolIndex++;
		// Only the slots that tick are reused, so a file shorter than the pool wraps early.
		if(poolIndex >= Math.min(creditsPool.length, creditStrings.length)) {
			poolIndex = 0;
		}
	}
	
	public void stopCredits() {
		playing = false;
		//Undefine Input Listeners
		MainActivity.input.listeners.remove(speedUp);
	}
}
