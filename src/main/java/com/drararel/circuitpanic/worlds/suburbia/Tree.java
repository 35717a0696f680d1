/*
 * Replays the tree's named animation once whenever its breeze timer runs out. Trees are chained
 * through prevTree. A tree whose timer expires copies prevTree's next interval, and a tree with no
 * predecessor draws a random one from 15 to 29. setupBreeze walks the chain and sets each first
 * delay in proportion to the tree's x position.
 */
package com.drararel.circuitpanic.worlds.suburbia;

import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.graphics.VAnimations;

public class Tree extends AnimatedAsset
{
	public String animationName;
	public float timeElapsed = 0.0f;
	public float nextBreezeTime = -1.0f;
	public Tree prevTree;

	public Tree(VAnimations animation)
	{
		super(animation);
	}

	public Tree(VAnimations animation, String defaultAnimation)
	{
		super(animation);
		animationName = defaultAnimation;
		// The idle and current animation indexes both point to the named default.
		idleAnimationsIndex = animations.get(0).indexOfAnimation(defaultAnimation);
		animationsIndex = idleAnimationsIndex;
		Matrix.setIdentityM(offsetMatrix, 0);
		Matrix.translateM(offsetMatrix, 0, -animations.get(animationsArrayIndex).animationWidths[animationsIndex]/2,
											   -animations.get(animationsArrayIndex).animationHeights[animationsIndex]/2, 0);
	}

	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		if (timeElapsed > nextBreezeTime)
		{
			if (prevTree == null)
				nextBreezeTime = (int)(Math.random() * 15f) + 15;
			else
				nextBreezeTime = prevTree.nextBreezeTime;
			timeElapsed = 0f;
			playAnimation(animationName, 1);
		}
		else
			timeElapsed += dt;
	}

	public void setupBreeze(float firstTreeNextBreezeTime)
	{
		// For x 640 and a first time of 20, this gives 0.5 * 0.15 * 20 = 1.5, so trees further
		// right start later.
		nextBreezeTime = (locations[0].x / 1280f) * 0.15f * firstTreeNextBreezeTime;
		if (prevTree != null)
			prevTree.setupBreeze(firstTreeNextBreezeTime);
	}
}
