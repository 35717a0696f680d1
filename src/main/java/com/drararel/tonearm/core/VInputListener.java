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
	 * xMovement and yMovement are passed alongside the current screen position. Returning true
	 * stops later handlers, as with onTap.
	 */
	public boolean onMove(float screenX, float screenY, float xMovement, float yMovement);
	
	/**
	 * Gets the same movement values as onMove at the moment the finger lifts.
	 */
	public boolean onTouchUp(float screenX, float screenY, float xMovement, float yMovement);
	
	public boolean onTouchDown(float screenX, float screenY);
	
	public boolean onSwipeLeft(float screenX, float screenY);
	
	public boolean onSwipeRight(float screenX, float screenY);
	
	public boolean onSwipeTop(float screenX, float screenY);
	
	public boolean onSwipeBottom(float screenX, float screenY);
}
