/*
 * A sprite button that maps raw touch coordinates into a 1280x720 layout and tests them against
 * its bounds. Only the three-sprite constructor adds the button to the shared input listeners, so
 * an owner of the one-sprite form must add it itself. Touch-down shows the pressed sprite and
 * calls buttonPushed. A tap restores the normal sprite and calls buttonPressed, and every touch-up
 * restores the normal sprite.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.graphics.VSprite;

public class Button extends StaticAsset implements VInputListener {
	VButtonEvent pressedEvent = null;
	public int minTouchX = 40, minTouchY = 40;
	VSprite normal, pressed, inactive;

	public Button(VSprite up) {
		super(up);
		normal = up;
	}

	public Button(VSprite up, VSprite down, VSprite disabled) {
		super(up);
		normal = up;
		pressed = down;
		inactive = disabled;
		MainActivity.input.listeners.add(this);
	}

	public boolean touched(float x, float y) {
		boolean touched = false;
		// x is scaled to 1280 wide, then World.offset pulls it toward or away from the center. At
		// 0 the full offset is added, at 640 nothing changes, and at 1280 the full offset is
		// subtracted. With offset 40, x 320 becomes 340.
		x *= 1280f / World.screenWidth;
		if (x < 640)
			x += World.offset * (1 - (x / 640f));
		else
			x -= World.offset * ((x / 640f) - 1);
		y *= 720f / World.screenHeight;

		// Each side spans half the scaled sprite size, but never less than half of minTouchX or
		// minTouchY. A tiny sprite therefore still has a 40x40 target.
		if (x > locations[0].x - Math.max((sprite.spriteWidth / 2) * scales[0].x, minTouchX / 2)
				&& x < locations[0].x + Math.max((sprite.spriteWidth / 2) * scales[0].x, minTouchX / 2)
				&& y > locations[0].y - Math.max((sprite.spriteHeight / 2) * scales[0].y, minTouchY / 2) 
				&& y < locations[0].y + Math.max((sprite.spriteHeight / 2) * scales[0].y, minTouchY / 2)) {
			touched = true;
		}
		return touched;
	}

	public void setPressedEvent(VButtonEvent action) {
		pressedEvent = action;
	}

	@Override
	public boolean onTouchDown(float startX, float startY) {
		// A touch-down switches to the pressed sprite and calls buttonPushed; like taps, only
		// while the button is shown.
		boolean hit = false;
		if (visible && touched(startX, startY)) {
			hit = true;
			if (pressed != null)
				sprite = pressed;
			if (pressedEvent != null)
				pressedEvent.buttonPushed();
		}
		return hit;
	}

	@Override
	public boolean onTap(float startX, float startY) {
		boolean hit = false;
		if (visible) {
			if (touched(startX, startY)) {
				hit = true;
				sprite = normal;
				if (pressedEvent != null)
					pressedEvent.buttonPressed();
			}
		}
		return hit;
	}

	@Override
	public boolean onSwipeRight(float startX, float currX) {
		return false;
	}

	@Override
	public boolean onSwipeLeft(float startX, float currX) {
		return false;
	}

	@Override
	public boolean onSwipeTop(float startY, float currY) {
		return false;
	}

	@Override
	public boolean onSwipeBottom(float startY, float currY) {
		return false;
	}

	@Override
	public boolean onMove(float startX, float startY, float currX, float currY) {
		// A move is claimed only while the finger is over the button, and the sprite stays as it
		// is.
		return touched(currX, currY);
	}

	@Override
	public boolean onTouchUp(float x0, float y0, float x1, float y1) {
		sprite = normal;
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		sprite = normal;
	}
}
