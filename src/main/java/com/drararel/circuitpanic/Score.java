/*
 * Floating score text added to the world hidden, which waits out its start delay and then rises
 * and ages each tick. It fades over its last half second and, after 1.5 seconds or on reset, marks
 * itself for removal and leaves the scorer's list.
 */
package com.drararel.circuitpanic;

import com.android.texample2.GLText;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;

public class Score extends VText
{
    public final float TIME_TO_LIVE = 1.5f;
    public final float FADE_OUT_START = 1;
    public float elapsedTime = 0;

    public float startDelay = 0;

    public Score(GLText text, float xPadding) {
        super(text, xPadding);
    }

    public Score(GLText text, float xPadding, String content, float x, float y, float z, float color_r, float color_g, float color_b)
    {
    	super(text, xPadding);
        setPosition(0, x, y, z);
        setDisplayString(content);
        multiplyColor = 1.0f;
        color = new VCoord(color_r, color_g, color_b);
        // Stays hidden until tick has counted startDelay down to zero.
        visible = false;
        World.addToWorld(this);
    }

    @Override
    public void tick(float deltaTime)
    {
        super.tick(deltaTime);

        if (startDelay <= 0)
        {
            visible = true;
            elapsedTime += deltaTime;

            // Moves a fixed 0.2 along y each tick, not scaled by deltaTime.
            moveBy(0, 0.0f, 0.2f, 0.0f);

            if (elapsedTime > TIME_TO_LIVE)
            {
                visible = false;
                removeFromWorld = true;
                Scorer.currentScores.remove(this);
            }
            else if (elapsedTime > FADE_OUT_START)
            {
                // Example: at elapsed 1.25, alpha is 1 - 0.25 / 0.5 = 0.5.
                float alphaValue = Math.max(0f, 1f - ((elapsedTime - FADE_OUT_START) / (TIME_TO_LIVE - FADE_OUT_START)));
                setAlpha(0, alphaValue);
            }
        }
        else
        {
            // Whatever delay is left over below zero is not added to elapsedTime.
            startDelay -= deltaTime;
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        removeFromWorld = true;
        Scorer.currentScores.remove(this);
    }
}
