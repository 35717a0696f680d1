package com.drararel.tonearm.core;

/**
 * Callback for a button, with separate hooks for a push and a press.
 */
public interface VButtonEvent 
{
	public void buttonPushed();
	// Add more identifying variables if required
	public void buttonPressed();
}
