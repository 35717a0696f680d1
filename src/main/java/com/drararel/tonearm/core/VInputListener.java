package com.drararel.tonearm.core;

/**
 * Any object implementing this class will be called on each input event that occurs
 * by class specific selection. Events report the screen location of the finger.
 */
public interface VInputListener
{
	/**
	 * List of functions that can be overriden and when returned true, will prevent
	 * any further code from being fired to allow push like functionality
	 */
	public boolean onTap(float screenX, float screenY);
	
	/**
	 * currentX and currentY are passed alongside where the finger went down. Returning true
	 * stops later handlers, as with onTap.
	 */
	public boolean onMove(float startX, float startY, float currentX, float currentY);
	
	/**
	 * Gets the same start position as onMove, with the position where the finger lifts.
	 */
	public boolean onTouchUp(float startX, float startY, float endX, float endY);
	
	public boolean onTouchDown(float screenX, float screenY);
	
	public boolean onSwipeLeft(float screenX, float screenY);
	
	public boolean onSwipeRight(float screenX, float screenY);
	
	public boolean onSwipeTop(float screenX, float screenY);
	
	public boolean onSwipeBottom(float screenX, float screenY);
}
