package com.drararel.tonearm.graphics;

import java.util.ArrayList;

public class VAnimationInfo {

	public int animationsIndex;	// The index of the animation in its respective VAnimations instance.
	public int animationsArrayIndex; // Index of the array of VAnimations where the Animation can be found.
	
	public VAnimationInfo() {
		this.animationsIndex=-1;
		this.animationsArrayIndex=-1;
	}
	
	/**
	 * Returns the first match across the list; when no set knows the name, both indices stay -1.
	 */
	public static VAnimationInfo getInfoForAnimation(ArrayList<VAnimations> animations,String name) {
		VAnimationInfo ret = new VAnimationInfo();
		for (int i=0; i<animations.size(); i++) {
			// This is overwritten on every pass, so after a miss it holds the last set's -1, never
			// a stale index.
			ret.animationsIndex = animations.get(i).indexOfAnimation(name);
			if (ret.animationsIndex!=-1) {
				ret.animationsArrayIndex = i;
				break;
			}
		}
		return ret;
	}
}
