/*
 * Plain data holder pairing a frame number with local x and y translation and rotation values, all
 * set by the constructor.
 */
package com.drararel.circuitpanic;

public class Keyframe {
	int frame;
	float localTranslationX, localTranslationY, localRotation;
	
	public Keyframe(int frame, float localTranslationX, float localTranslationY, float localRotation) {
		this.frame = frame;
		this.localTranslationX = localTranslationX;
		this.localTranslationY = localTranslationY;
		this.localRotation = localRotation;
	}
}
