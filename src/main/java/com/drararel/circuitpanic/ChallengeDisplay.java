/*
 * Shows a full-screen objectives panel with the three objectives from Game.objectiveManager, dims
 * completed ones to grey, and adds a continue button. The static isOpen flag is set on
 * construction and cleared when the button is tapped. That tap also plays a sound, removes the
 * button from input, flags the panel for removal and adds a Countdown to the world. Only render
 * does work; the position, instance, tick and lifecycle overrides are empty, so every piece stays
 * at its fixed coordinates.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class ChallengeDisplay extends GameObject {
	StaticAsset background, check;
	Button continueButton;
	VText title;
	VText[] challenges;
	public static boolean isOpen = false;
	
	public ChallengeDisplay(final VSpriteSheet assets) {
		isOpen = true;
		background = new StaticAsset(assets.getSprite("background"));
		background.setPosition(0, 640, 360, 0);
		
		continueButton = new Button(assets.getSprite("state_up"));
		continueButton.setPosition(0, 640, 200, 0);
		// Only a tap acts; a touch-down does nothing because buttonPushed is empty.
		continueButton.setPressedEvent(new VButtonEvent(){
			@Override
			public void buttonPushed() {
				} 
			@Override
			public void buttonPressed() {
				Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Menu Forward", .43f, 0);
				MainActivity.input.listeners.remove(continueButton);
				ChallengeDisplay.this.removeFromWorld = true;
				isOpen = false;
				World.addToWorld(new Countdown());
			} 
		});
		
		check = new StaticAsset(assets.getSprite("check"));
		check.setPosition(0, 640, 200, 0);

		title = new VText(VGLRenderer.nexaBold, 5);
		title.setPosition(0, 640, 550, 0);
		title.setDisplayString("Objectives");
		title.multiplyColor = 1;
		title.color = new VCoord(1, 1, 1);

		// Objectives 0 to 2 are read, so objectiveManager needs at least three objectives and
		// completed flags.
		challenges = new VText[3];
		for (int i = 0; i < challenges.length; i++) {
			challenges[i] = new VText(VGLRenderer.nexaLight, 5);
			challenges[i].setPosition(0, 640, 450 - i * 60, 0);
			// Text longer than 1500 is shrunk in proportion. A measured length of 3000 gives scale
			// 0.5, so the text is drawn 30 high instead of 60.
			float scaleX = Math.min(1500f / challenges[i].getLength(Game.objectiveManager.objectives[i].objectiveName), 1);
			challenges[i].setWidths(0, 60 * scaleX, 60 * scaleX);
			challenges[i].setDisplayString(Game.objectiveManager.objectives[i].objectiveName);
			challenges[i].multiplyColor = 1;
			if (Game.objectiveManager.completed[i]) {
				challenges[i].color = new VCoord(.4f, .4f, .4f);
			} else {
				challenges[i].color = new VCoord(1, 1, 1);
			}
		}
		
		// The one-sprite Button does not register itself, so it is added here and removed again in
		// buttonPressed.
		MainActivity.input.listeners.add(continueButton);
		
		// Only locations[0] is set, at the origin with z 1, and the empty setPosition leaves it
		// there.
		locations = new VCoord[1];
		locations[0] = new VCoord(0, 0, 1);
	}

	@Override
	public void setPosition(int instanceNum, float x, float y, float z) {

	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float z) {

	}

	@Override
	public void setWidths(int instanceNum, float width, float height) {

	}

	@Override
	public void addInstance(float x, float y, float z) {

	}

	@Override
	public void removeInstance(int instanceNum) {

	}

	@Override
	public void setRotation(int instanceNum, float rotation) {

	}

	@Override
	public void setAlpha(int instanceNum, float alpha) {

	}

	@Override
	public void setVelocity(int instanceNum, float vx, float vy) {

	}

	@Override
	public void tick(float deltaTime) {

	}

	@Override
	public void render() {
		background.render();
		continueButton.render();
		check.render();
		title.render();
		for (int i = 0; i < challenges.length; i++) {
			challenges[i].render();
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void rebuild() {

	}

	@Override
	public void closing() {

	}

	@Override
	public void destroy() {

	}

}
