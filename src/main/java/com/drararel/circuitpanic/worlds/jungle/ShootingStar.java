/*
 * Flashes a shooting star at random intervals. After a wait of 10 to 20 it shows and moves at
 * velocity (-750, -3) while fading in and out over half a unit of delta. It then hides and returns
 * near its start point to wait again.
 */
package com.drararel.circuitpanic.worlds.jungle;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;

public class ShootingStar extends StaticAsset
{
    float elapsedOn;
    float startX, startY;
    float nextTime;

    public ShootingStar(VSprite sprite)
    {
        super(sprite);
        visible = false;
    }

    public ShootingStar(VSprite sprite, float startX, float startY)
    {
        super(sprite);

        visible = false;

        this.startX = startX;
        this.startY = startY;

        setPosition(0, startX, startY, 9);
        setRotation(0, 1);
        nextTime = (float)(Math.random() * 10) + 10;
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);

        if (nextTime < 0) {
            visible = true;
            setVelocity(0, -750, -3);
            elapsedOn += delta;

            // Alpha ramps up to 0.8 over the first 0.1 (0.5 at 0.05) and holds there. From 0.4 it
            // drops by 10 per unit, and past 0.5 the star resets.
            if (elapsedOn < 0.1f) {
                alphas[0] = Math.min(elapsedOn * 10, 0.8f);
            } else if (elapsedOn > 0.5f) {
                nextTime = (float)(Math.random() * 10) + 10;
                elapsedOn = 0;
                visible = false;
                setVelocity(0, 0, 0);
                // The next start point moves by up to 10 either way in x and y from the original
                // start.
                setPosition(0, startX + (float)((Math.random() * 20) - 10), startY + (float) ((Math.random() * 20) - 10), 9);
            } else if (elapsedOn > 0.4f) {
                alphas[0] = Math.max(0.8f - ((elapsedOn - 0.4f) * 10), 0);
            } else {
                alphas[0] = 0.8f;
            }
        } else {
            nextTime -= delta;
        }
    }

    @Override
    public void reset()
    {
        super.reset();

        nextTime = (float)(Math.random() * 10) + 10;
        elapsedOn = 0;
        visible = false;
        setVelocity(0, 0, 0);
        setPosition(0, startX, startY, 9);
    }
}
