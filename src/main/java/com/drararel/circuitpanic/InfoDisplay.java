/*
 * Runs an info screen with two tabs: a credits roll that scrolls up on its own, and a terms text
 * the user drags. show() registers the object for input and starts the credits, and hide()
 * unregisters it. Each tick either advances the credits (while playing is true) or scrolls the
 * terms by moveAmount, which onMove sets and onTouchUp clears, then slides the tab highlight
 * toward buttonPosition. Both text pools are fixed sets of VText slots that are refilled with the
 * next string and restacked against a neighbour when they scroll out. The text files are read once
 * into static arrays shared by every instance.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.VAssetLoader;

public class InfoDisplay extends GameObject implements VInputListener {
	StaticAsset logo;
	/**
	 * Only the first min(30, creditStrings.length) slots are used, and the same bound drives the
	 * wrap in setNextCreditString.
	 */
	VText[] creditsPool = new VText[30];
	VText[] termsPool = new VText[25];
	VText credits, terms;
	Overlay bar, buttonBackground;
	Button speedUp;
	/**
	 * creditsIndex is the next credit string to place and creditsPoolIndex the next slot to
	 * refill; both advance together in setNextCreditString.
	 */
	int creditsIndex = 0;
	int creditsPoolIndex = 0;
	/**
	 * Toggles between 50 and 150 through the arrow button; fades step 0.01 per tick at 50 and 0.03
	 * otherwise.
	 */
	float scrollSpeed = 50;
	/**
	 * True shows the credits roll, false shows the terms text with its scroll bar.
	 */
	boolean playing = false;
	/**
	 * 0 selects the credits tab and 1 the terms tab; tick slides the highlight to x 700 or x 1050
	 * to match.
	 */
	int buttonPosition = 0;
	
	public boolean isOpen = false;
	
	/**
	 * Static so the files are loaded once, on first construction.
	 */
	static String[] creditStrings, termsStrings;
	
	/**
	 * Bounds of the termsStrings range held in termsPool; they always move together, so the range
	 * stays termsPool.length - 1 wide.
	 */
	int highestTermsIndex, lowestTermsIndex = 0;
	
	/**
	 * -1 means no drag sample yet, so the next onMove only records a starting y.
	 */
	float lastY = -1;
	float moveAmount = 0;
	/**
	 * Remaining scroll room for the terms: 390 at the top, 0 at the bottom, and tick clamps every
	 * move to that range.
	 */
	float currentPosition = 0;
	/**
	 * Text moves 28 units per unit of bar movement, so the full 390-unit range scrolls 10920 units
	 * of text.
	 */
	private final float SCROLL_RATIO = 28;
	
	/**
	 * Builds every sprite and pool slot once; later show() and tab taps only reposition and refill
	 * them.
	 */
	public InfoDisplay(VSpriteSheet assets) {
		logo = new StaticAsset(assets.getSprite("logo"));
		speedUp = new Button(assets.getSprite("arrow"));
		speedUp.setPosition(0, 940, 150, 0);
		speedUp.minTouchY = 80;
		speedUp.setPressedEvent(new VButtonEvent() {

			@Override
			public void buttonPushed() {}

			@Override
			public void buttonPressed() {
				// Only 50 and 150 are ever assigned, so this flips between the two speeds.
				if(scrollSpeed == 50) scrollSpeed = 150;
				else scrollSpeed = 50;
			}});
		
		if(creditStrings == null) {
			creditStrings = VAssetLoader.loadTextFile("menus/credits.txt", ";");
		}
		if(termsStrings == null) {
			termsStrings = VAssetLoader.loadTextFile("menus/EULA.txt", "//");
		}
		
		// Slots start blank; setNextCreditString fills them the first time they pass y 720.
		for(int i = 0; i < creditsPool.length; i++) {
			creditsPool[i] = new VText(VGLRenderer.nexaLight, 5.0f);
		}
		
		for(int i = 0; i < termsPool.length; i++) {
			termsPool[i] = new VText(VGLRenderer.nexaLight, 5.0f);
			termsPool[i].multiplyColor = 1.0f;
			termsPool[i].color = new VCoord(1, 1, 1);
		}
		
		// Highlight drawn behind the selected tab label, kept hidden until show().
		buttonBackground = new Overlay(725, 50, 250, 80, 0.1f, 0.64f, 0.57f, 1.0f, 0);
		buttonBackground.visible = false;
		
		credits = new VText(VGLRenderer.nexaLight, 5.0f);
		credits.setPosition(0, 700, 50, 0);
		credits.setWidths(0, 45, 45);
		credits.setDisplayString("CREDITS");
		credits.color = new VCoord(1, 1, 1);
		terms = new VText(VGLRenderer.nexaLight, 5.0f);
		terms.setPosition(0, 1050, 50, 0);
		terms.setWidths(0, 45, 45);
		terms.setDisplayString("TERMS & CONDITIONS");
		// Starts in the unselected colour, the same teal as the highlight, while the credits label
		// starts white.
		terms.color = new VCoord(0.1f, 0.64f, 0.57f);
		credits.visible = false;
		terms.visible = false;
		
		// Scroll indicator at the right edge, moved down by tick as the terms scroll.
		bar = new Overlay(1260, 650, 5, 200, 0.39f, 0.5f, 0.47f, 1.0f, 0);
	}
	
	@Override
	public void render() {
		if(playing) {
			// The logo is drawn only while between y -50 and 850, around the band where it fades.
			if(logo.locations[0].y < 850 && logo.locations[0].y > -50) {
				logo.render();
			}
			for(int i = 0; i < creditsPool.length; i++) {
				if(creditsPool[i].locations[0].y > -20 && creditsPool[i].locations[0].y < 800) {
					creditsPool[i].render();
				}
			}
			speedUp.render();
		} else {
			for(int i = 0; i < termsPool.length; i++) {
				// The lower bound of 110 hides terms lines that scroll under the tab row at y 50.
				if(termsPool[i].locations[0].y > 110 && termsPool[i].locations[0].y < 800) {
					termsPool[i].render();
				}
			}
			bar.render();
		}
		buttonBackground.render();
		credits.render();
		terms.render();
	}
	
	/**
	 * Layout is fixed in the constructor, so the positioning and instance overrides here do
	 * nothing.
	 */
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {}

	@Override
	public void setWidths(int instanceNum, float x, float y) {}

	@Override
	public void addInstance(float x, float y, float layer) {}

	@Override
	public void removeInstance(int instanceNum) {}

	@Override
	public void setRotation(int instanceNum, float angle) {}

	@Override
	public void setAlpha(int instanceNum, float a) {}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}

	@Override
	public void tick(float delta) {
		if(playing) {
			logo.moveBy(0, 0, scrollSpeed * delta, 0);
			if(logo.alphas[0] < 1 && logo.locations[0].y > 200 && logo.locations[0].y < 500) {
				// The step is per tick, not scaled by delta: at speed 50 the logo needs 100 ticks
				// to reach full alpha.
				logo.alphas[0] = Math.min(logo.alphas[0] + (scrollSpeed == 50 ? 1 : 3) * 0.01f, 1);
			} else if(logo.alphas[0] > 0 && logo.locations[0].y > 600) {
				logo.alphas[0] = Math.max(logo.alphas[0] - (scrollSpeed == 50 ? 1 : 3) * 0.01f, 0);
			}
			// Bounded by both lengths, so unused slots are neither moved nor recycled.
			for(int i = 0; i < creditsPool.length && i < creditStrings.length; i++) {
				creditsPool[i].tick(delta);
				creditsPool[i].moveBy(0, 0, scrollSpeed * delta, 0);
				
				if(creditsPool[i].alphas[0] < 1 && creditsPool[i].locations[0].y > 200 && creditsPool[i].locations[0].y < 400) {
					creditsPool[i].alphas[0] = Math.min(creditsPool[i].alphas[0] + (scrollSpeed == 50 ? 1 : 3) * 0.01f, 1);
				} else if(creditsPool[i].alphas[0] > 0 && creditsPool[i].locations[0].y > 575) {
					creditsPool[i].alphas[0] = Math.max(creditsPool[i].alphas[0] - (scrollSpeed == 50 ? 1 : 3) * 0.01f, 0);
				}
				
				// A line past 720 is refilled with the next string and restacked below the lowest
				// line.
				if(creditsPool[i].locations[0].y > 720) {
					if(creditsIndex >= creditStrings.length) {
						// Wrapping past the last line parks the logo 250 units below the last
						// placed line, so it scrolls up again behind the credits; that line is in the
						// last slot in use when creditsPoolIndex has wrapped to 0, as in
						// setNextCreditString.
						logo.setPosition(0, 940, creditsPool[creditsPoolIndex == 0 ? Math.min(creditsPool.length, creditStrings.length) - 1 : creditsPoolIndex - 1].locations[0].y - 250, 0);
						creditsIndex = 0;
					}
					setNextCreditString();
				}
			}
		} else {
			if(moveAmount != 0) {
				if(moveAmount < 0) {
					// Negative moves are clamped to -20 per second and to currentPosition - 390,
					// so at the top (390) the move is 0.
					float currentMove = Math.max(Math.max(moveAmount * 3 * delta, -20 * delta), currentPosition - 390 );
					bar.moveBy(0, 0, -currentMove, 0);
					
					// Walking the pool from the end lets a recycled line take its place 30 units
					// above its successor, which has already moved this frame (except slot 0,
					// the last slot's successor, see below).
					for(int i = termsPool.length - 1; i > -1; i--) {
						termsPool[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
						
						// lowestTermsIndex > 0 stops refilling once the first string is back in
						// the pool.
						if(termsPool[i].locations[0].y < -50 && lowestTermsIndex > 0) {
							lowestTermsIndex--;
							highestTermsIndex--;
							// A leading 'L' selects the light font and any other character bold;
							// the rest of the string is the text. An empty string keeps its
							// 30-unit row but hides the slot.
							if(termsStrings[lowestTermsIndex].length() > 0) {
								if(termsStrings[lowestTermsIndex].charAt(0) == 'L') {
									termsPool[i].font = VGLRenderer.nexaLight;
								} else {
									termsPool[i].font = VGLRenderer.nexaBold;
								}
								termsPool[i].setWidths(0, 25, 30);
								termsPool[i].setDisplayString(termsStrings[lowestTermsIndex].substring(1));
								termsPool[i].visible = true;
								// Shifts the line along x by half its measured length.
								Matrix.translateM(termsPool[i].offsetMatrix, 0, identityMatrix, 0, termsPool[i].getLength(termsPool[i].queuedString) / 2.0f, 0, 0);
								termsPool[i].updateMatrix = true;
							} else {
								termsPool[i].visible = false;
							}
							if(i == termsPool.length - 1) {
								// The last slot stacks on slot 0, so the pool behaves as a ring
								// buffer of rows; slot 0 moves later in this loop, so its move
								// this frame is added.
								termsPool[i].setPosition(0, 590, termsPool[0].locations[0].y + currentMove * SCROLL_RATIO + 30, 0);
							} else {
								termsPool[i].setPosition(0, 590, termsPool[i + 1].locations[0].y + 30, 0);
							}
						}
					}
					
					currentPosition -= currentMove;
				} else {
					// Positive moves are capped at 20 per second and at currentPosition, so at the
					// bottom (0) nothing moves. Example: moveAmount 10, delta 0.016 gives
					// min(0.48, 0.32) = 0.32, so the bar moves 0.32 and the text 8.96.
					float currentMove = Math.min(Math.min(moveAmount * 3 * delta, 20 * delta), currentPosition);
					if(currentMove != 0) {
						bar.moveBy(0, 0, -currentMove, 0);
						
						for(int i = 0; i < termsPool.length; i++) {
							termsPool[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
							
							// Stops once the last string has been placed in the pool.
							if(termsPool[i].locations[0].y > 720 && highestTermsIndex < termsStrings.length - 1) {
								lowestTermsIndex++;
								highestTermsIndex++;
								if(termsStrings[highestTermsIndex].length() > 0) {
									if(termsStrings[highestTermsIndex].charAt(0) == 'L') {
										termsPool[i].font = VGLRenderer.nexaLight;
									} else {
										termsPool[i].font = VGLRenderer.nexaBold;
									}
									termsPool[i].setWidths(0, 25, 30);
									termsPool[i].setDisplayString(termsStrings[highestTermsIndex].substring(1));
									termsPool[i].visible = true;
									Matrix.translateM(termsPool[i].offsetMatrix, 0, identityMatrix, 0, termsPool[i].getLength(termsPool[i].queuedString) / 2.0f, 0, 0);
									termsPool[i].updateMatrix = true;
								} else {
									termsPool[i].visible = false;
								}
								if(i == 0) {
									// Slot 0 wraps around to stack 30 units below the last slot,
									// which moves later in this loop, so its move this frame is
									// added.
									termsPool[i].setPosition(0, 590, termsPool[termsPool.length - 1].locations[0].y + currentMove * SCROLL_RATIO - 30, 0);
								} else {
									termsPool[i].setPosition(0, 590, termsPool[i - 1].locations[0].y - 30, 0);
								}
							}
						}
					}
					
					currentPosition -= currentMove;
				}
			}
		}
		// The highlight moves at most 40 units per tick. progress runs from 0 at x 700 to 1 at x
		// 1050, so the width goes from 225 to 410 (317.5 at x 875). The label colours blend
		// between white and teal in opposite directions.
		if(buttonPosition == 0 && buttonBackground.locations[0].x > 700) {
			float moveAmount = Math.min(Math.abs(buttonBackground.locations[0].x - 700), 40);
			buttonBackground.moveBy(0, -moveAmount, 0, 0);
			float progress = (buttonBackground.locations[0].x - 700) / 350;
			buttonBackground.setWidths(0, 225 + 185 * progress, 100);
			credits.color.x = 1 - 0.9f *  progress;
			credits.color.y = 1 - 0.36f *  progress;
			credits.color.z = 1 - 0.43f *  progress;
			terms.color.x = 1 - 0.9f * (1 - progress);
			terms.color.y = 1 - 0.36f * (1 - progress);
			terms.color.z = 1 - 0.43f * (1 - progress);
		} else if(buttonPosition == 1 && buttonBackground.locations[0].x < 1050) {
			float moveAmount = Math.min(1050 - buttonBackground.locations[0].x, 40);
			buttonBackground.moveBy(0, moveAmount, 0, 0);
			float progress = (buttonBackground.locations[0].x - 700) / 350;
			buttonBackground.setWidths(0, 225 + 185 * progress, 100);
			terms.color.x = 0.1f + 0.9f *  progress;
			terms.color.y = 0.64f + 0.36f *  progress;
			terms.color.z = 0.57f + 0.43f *  progress;
			credits.color.x = 0.1f + 0.9f * (1 - progress);
			credits.color.y = 0.64f + 0.36f * (1 - progress);
			credits.color.z = 0.57f + 0.43f * (1 - progress);
		}
	}

	@Override
	public void reset() {}

	@Override
	public void destroy() {}

	@Override
	public void rebuild() {}

	@Override
	public void closing() {}
	
	/**
	 * The first tick after show() refills every used slot, because all of them start at y 850,
	 * which is past the 720 threshold.
	 */
	public void show() {
		playing = true;
		logo.setPosition(0, 940, 200, 0);
		logo.setAlpha(0, 0);
		creditsIndex = 0;
		creditsPoolIndex = 0;
		// Must be paired with hide(), which removes the listener again.
		MainActivity.input.listeners.add(this);
		
		for(int i = 0; i < creditsPool.length; i++) {
			creditsPool[i].locations[0].y = 850;
		}
		buttonBackground.setPosition(0, 700, 50, 0);
		buttonBackground.setWidths(0, 225, 100);
		buttonBackground.visible = true;
		buttonPosition = 0;
		credits.visible = true;
		terms.visible = true;
		credits.color.x = 1;
		credits.color.y = 1;
		credits.color.z = 1;
		terms.color.x = 0.1f;
		terms.color.y = 0.64f;
		terms.color.z = 0.57f;
		isOpen = true;
	}
	
	// Each credits line is "<size digit><'L' for light font><text>"
	private void setNextCreditString() {
		// A non-empty line must have at least two characters, because charAt(1) is read.
		if(creditStrings[creditsIndex].length() > 0) {
			if(creditStrings[creditsIndex].charAt(1) == 'L') {
				creditsPool[creditsPoolIndex].font = VGLRenderer.nexaLight;
			} else {
				creditsPool[creditsPoolIndex].font = VGLRenderer.nexaBold;
			}
			// Size digits 1 to 4 give widths 30 to 60; any other digit leaves the slot's previous
			// widths.
			if(creditStrings[creditsIndex].charAt(0) == '1') {
				creditsPool[creditsPoolIndex].setWidths(0, 30, 30);
			} else if(creditStrings[creditsIndex].charAt(0) == '2') {
				creditsPool[creditsPoolIndex].setWidths(0, 40, 40);
			} else if(creditStrings[creditsIndex].charAt(0) == '3') {
				creditsPool[creditsPoolIndex].setWidths(0, 50, 50);
			} else if(creditStrings[creditsIndex].charAt(0) == '4') {
				creditsPool[creditsPoolIndex].setWidths(0, 60, 60);
			}
			creditsPool[creditsPoolIndex].setDisplayString(creditStrings[creditsIndex].substring(2));
			creditsPool[creditsPoolIndex].visible = true;
		} else {
			creditsPool[creditsPoolIndex].visible = false;
		}
		if(creditsIndex == 0) {
			creditsPool[creditsPoolIndex].setPosition(0, 940, logo.locations[0].y - 150, 0);
		} else {
			if(creditsPoolIndex == 0) {
				// Slot 0 stacks below the last slot in use, closing the ring.
				creditsPool[creditsPoolIndex].setPosition(0, 940, creditsPool[Math.min(creditsPool.length, creditStrings.length) - 1].locations[0].y - 40, 0);
			} else {
				creditsPool[creditsPoolIndex].setPosition(0, 940, creditsPool[creditsPoolIndex - 1].locations[0].y - 40, 0);
			}
		}
		// Zero alpha lets tick fade the line in between y 200 and 400.
		creditsPool[creditsPoolIndex].alphas[0] = 0;
		
		creditsIndex++;
		creditsPoolIndex++;
		if(creditsPoolIndex >= Math.min(creditsPool.length, creditStrings.length)) creditsPoolIndex = 0;
	}
	
	/**
	 * Leaves the pools where they are; show() or a tab tap resets them.
	 */
	public void hide() {
		playing = false;
		MainActivity.input.listeners.remove(this);
		buttonBackground.visible = false;
		credits.visible = false;
		terms.visible = false;
		isOpen = false;
	}
	
	@Override
	public boolean onSwipeRight(float startX, float startY) {
		return false;
	}

	@Override
	public boolean onSwipeLeft(float startX, float startY) {
		return false;
	}

	@Override
	public boolean onSwipeTop(float startX, float startY) {
		return false;
	}

	@Override
	public boolean onSwipeBottom(float startX, float startY) {
		return false;
	}

	@Override
	public boolean onTap(float startX, float startY) {
		boolean wasTapped = false;
		// The arrow button gets the tap first, and only a miss is tested against the tab labels.
		if(speedUp.onTap(startX, startY)) {
			wasTapped = true;
		} else {
			// Map screen coordinates into the 1280x720 virtual space
			float x = startX * (1280f / World.screenWidth);
			float y = startY * (720f / World.screenHeight);
			// Corrects x by World.offset scaled by distance from the centre: the full offset is
			// added at x 0, nothing at 640, and the full offset is subtracted at 1280.
			if(x < 640) x = x + World.offset * (1 - (x / 640));
			else x = x - World.offset * ((x / 640) - 1);
			
			// The hit box is 150 units either side of the label in x and 50 in y.
			if(Math.abs(y - credits.locations[0].y) < 50 && Math.abs(x - credits.locations[0].x) < 150) {
				// Tapping credits while it is already running is consumed without restarting it.
				if(!playing) {
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
					buttonPosition = 0;
					logo.setPosition(0, 940, 200, 0);
					logo.setAlpha(0, 0);
					creditsIndex = 0;
					creditsPoolIndex = 0;
					for(int i = 0; i < creditsPool.length; i++) {
						creditsPool[i].locations[0].y = 850;
					}
					playing = true;
				}
				wasTapped = true;
			} else if(Math.abs(y - terms.locations[0].y) < 50 && Math.abs(x - terms.locations[0].x) < 150 && buttonPosition != 1) {
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
				buttonPosition = 1;
				playing = false;
				lastY = -1;
				moveAmount = 0;
				currentPosition = 390;
				lowestTermsIndex = 0;
				// Fills slots with strings 0 to 24, so termsStrings needs at least
				// termsPool.length entries.
				highestTermsIndex = termsPool.length - 1;
				bar.setPosition(0, 1275, 590, 0);
				
				for(int i = 0; i < termsPool.length; i++) {
					if(termsStrings[i].length() > 0) {
						if(termsStrings[i].charAt(0) == 'L') {
							termsPool[i].font = VGLRenderer.nexaLight;
						} else {
							termsPool[i].font = VGLRenderer.nexaBold;
						}
						termsPool[i].setWidths(0, 25, 30);
						termsPool[i].setDisplayString(termsStrings[i].substring(1));
						termsPool[i].visible = true;
						Matrix.translateM(termsPool[i].offsetMatrix, 0, identityMatrix, 0, termsPool[i].getLength(termsPool[i].queuedString) / 2.0f, 0, 0);
						termsPool[i].updateMatrix = true;
					} else {
						termsPool[i].visible = false;
					}
					// Rows run from y 700 down in 30-unit steps, with the last at 700 - 24 * 30 =
					// -20.
					termsPool[i].setPosition(0, 590, 700 - i * 30, 0);
				}
				
				wasTapped = true;
			}
		}
		return wasTapped;
	}

	@Override
	public boolean onTouchDown(float startX, float startY) {
		return false;
	}

	@Override
	public boolean onTouchUp(float startX, float startY, float endX, float endY) {
		// Ends the drag, so tick stops scrolling the terms.
		lastY = -1;
		moveAmount = 0;
		return false;
	}

	@Override
	public boolean onMove(float startX, float startY, float currentX, float currentY) {
		startX = startX * (1280f / World.screenWidth);
		currentX = currentX * (1280f / World.screenWidth);
		if(startX < 640) startX = startX + World.offset * (1 - (startX / 640));
		else startX = startX - World.offset * ((startX / 640) - 1);
		
		if(currentX < 640) currentX = currentX + World.offset * (1 - (currentX / 640));
		else currentX = currentX - World.offset * ((currentX / 640) - 1);
		startY = startY * (720f / World.screenHeight);
		currentY = currentY * (720f / World.screenHeight);
		// Only drags that start and stay right of x 560, and have moved more than 20 units
		// vertically from the start, scroll the terms.
		if(startX > 560 && currentX > 560 && Math.abs(currentY - startY) > 20) {
			if(lastY == -1) lastY = currentY;
			else {
				moveAmount = currentY - lastY;
				lastY = currentY;
			}
		} else {
			moveAmount = 0;
		}
		// Returns false so other listeners still receive the move.
		return false;
	}
}
