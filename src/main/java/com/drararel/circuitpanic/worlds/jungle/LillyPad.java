/*
 * Plays one named animation on a lily pad after a random wait of 2 to 17, counted in units of
 * delta. The same animation also serves as its idle animation.
 */
package com.drararel.circuitpanic.worlds.jungle;

import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VAnimations;

public class LillyPad extends AnimatedAsset
{

    float nextAnimationTime;

    String animationName;

    public LillyPad(VAnimations animations)
    {
        super(animations);
    }

    public LillyPad(VAnimations animations, String animationName)
    {
        super(animations);

        this.animationName = animationName;

        animationsIndex = animations.indexOfAnimation(animationName);
        idleAnimationsIndex = animationsIndex;

        // Centres the pad by offsetting it by minus half of the animation's width and height.
        Matrix.translateM(offsetMatrix, 0, GameObject.identityMatrix, 0, (-animations.animationWidths[animationsIndex]) / 2, (-animations.animationHeights[animationsIndex]) / 2, 0);

        nextAnimationTime = (float)(Math.random() * 15) + 2;
    }

    @Override
    public void tick(float delta)
    {
        super.tick(delta);

        // The wait is redrawn when the animation starts, so every play is followed by a fresh
        // random wait.
        if (nextAnimationTime < 0) {
            nextAnimationTime = (float)(Math.random() * 15) + 2;
            playAnimation(animationName, 0);
        } else {
            nextAnimationTime -= delta;
        }
    }
}
