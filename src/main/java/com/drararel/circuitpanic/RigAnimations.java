/*
 * Holds a list of animation names next to a two-dimensional keyframe array, keeping the passed
 * arrays themselves rather than copies.
 */
package com.drararel.circuitpanic;

public class RigAnimations {
	
	String[] animationNames;

	Keyframe[][] animationKeyframes;
	
	public RigAnimations(String[] animNames, Keyframe[][] data) {
		animationNames = animNames;
		animationKeyframes = data;
	}
	
}
