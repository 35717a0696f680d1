/*
 * Rocks a moon by setting its rotation to sin(elapsed) times the rotation amplitude, minus half
 * that amplitude. With an amplitude of 20, the rotation swings from -30 to 10. elapsed grows by
 * speed times delta.
 */
package com.drararel.circuitpanic.worlds.jungle;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;

public class Moon extends StaticAsset
{

    float speed;
    float elapsed;
    float rotation;


    public Moon(VSprite sprite, float speed, float rotation)
    {
        super(sprite);

        this.speed = speed;
        this.rotation = rotation;
        // elapsed is still 0 here, so this sets minus half the amplitude, where tick starts.
        setRotation(0, (float)(Math.sin(elapsed) * rotation) - (rotation / 2));
    }

    @Override
    public void tick(float delta)
    {
        super.tick(delta);

        setRotation(0, (float)(Math.sin(elapsed) * rotation) - (rotation / 2));

        // elapsed advances after the rotation is set, so each tick shows the phase from the
        // previous tick.
        elapsed += speed * delta;
    }

    @Override
    public void reset()
    {
        elapsed = 0;
        setRotation(0, (float)(Math.sin(elapsed) * rotation) - (rotation / 2));
    }
}
