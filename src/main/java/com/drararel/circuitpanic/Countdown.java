/*
 * Runs a three-step countdown drawn as a number with an offset shadow copy. Each number moves to y
 * 360, holds there, moves on to y 750, and is then replaced by the next lower number. The shadow
 * is moved and relabelled in step, and render draws it first so it sits behind. When the count
 * passes 1, the countdown removes itself, clears isOpen, sets the game state to Running, resumes
 * both audio pools and re-enables random sounds.
 */
package com.drararel.circuitpanic;

import com.android.texample2.GLText;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

public class Countdown extends VText {
	/**
	 * Static, so it is shared by all instances; only the no-argument constructor sets it, and
	 * finishing, reset and closing clear it.
	 */
	public static boolean isOpen = false;
	VText dropShadow;
	int counter;
	private float holdTimer;

	public Countdown(GLText text, float letterPadding) {
		super(text, letterPadding);
	}

	public Countdown() {
		super(VGLRenderer.nexaBold, 5);
		dropShadow = new VText(VGLRenderer.nexaBold, 5);
		
		isOpen = true;
		counter = 3;
		tickOnPause = true;
		
		setWidths(0, 150, 170);
		setDisplayString(""+counter);
		dropShadow.setWidths(0, 150, 170);
		dropShadow.setDisplayString(""+counter);
		
		holdTimer = 0.75f;
		
		setPosition(0, 640, 0, 2);
		dropShadow.setPosition(0, 645, 0-5, 2);
		dropShadow.multiplyColor = 1.0f;
		multiplyColor = 1.0f;
		color = new VCoord(1.0f, 0.98f, 0.83f);
		dropShadow.color = new VCoord(0.0f, 0.41f, 0.38f);
		
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Yellow Light", 0.16f, 0);
	}

	@Override
	public void tick(float timeDelta) {
		// Both holdTimer and the base tick use this value; for example, a delta of 0.02 with a
		// modifier of 0.5 counts as 0.04.
		float scaledDelta = timeDelta / Game.timeModifier;
		
		if(locations[0].y < 360) {
			// The step is capped both at 75 per tick and at the distance left, so the number lands
			// exactly on 360: from 0 it goes 75, 150, 225, 300, 360.
			float move = Math.min(360 - locations[0].y, 75);
			moveBy(0, 0, move, 0);
			dropShadow.moveBy(0, 0, move, 0);
		} else if(holdTimer > 0) {
			holdTimer -= scaledDelta;
		} else if(locations[0].y < 750) {
			moveBy(0, 0, 75, 0);
			dropShadow.moveBy(0, 0, 75, 0);
		} else {
			counter--;
			if(counter > 0) {
				if(counter == 2)
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Red Light", 0.23f, 0);
				else if(counter == 1)
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Blue Light", 0.17f, 0);
				
				setPosition(0, 640, 0, 2);
				dropShadow.setPosition(0, 645, 0-5, 2);
				// Later numbers hold for 0.4 instead of the 0.75 the first number gets.
				holdTimer = 0.25f + 0.15f;
				
				setDisplayString(""+counter);
				dropShadow.setDisplayString(""+counter);
			} else {
				removeFromWorld = true;
				visible = false;
				isOpen = false;
				Game.currentState = Game.GameState.Running;
				Game.audioManager.player.pool1.autoResume();
				Game.audioManager.player.pool2.autoResume();
				Game.audioManager.playRandomSounds = true;
			}
		}
		
		super.tick(scaledDelta);
	}
	
	@Override
	public void render() {
		dropShadow.render();
		super.render();
	}
	
	@Override
	public void reset() {
		super.reset();
		isOpen = false;
		removeFromWorld = true;
	}
	
	@Override
	public void closing() {
		super.closing();
		isOpen = false;
		removeFromWorld = true;
	}
}
