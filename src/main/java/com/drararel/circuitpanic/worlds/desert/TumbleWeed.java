/*
 * Rolls a tumbleweed across the screen with a sine bob around its starting y and a steady spin. It
 * halves its speed once partway across and removes itself after leaving the far side.
 */
package com.drararel.circuitpanic.worlds.desert;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;

public class TumbleWeed extends StaticAsset
{

    float speed;
    float elapsed;
    boolean slowed;
    float rotation;
    float origY;
    final float VARIANCE = 10;
    int direction = 1;

    public TumbleWeed(VSprite sprite)
    {
        super(sprite);
    }

    public TumbleWeed(VSprite sprite, float yCoord, float speed)
    {
        super(sprite);

        origY = yCoord;
        this.speed = speed;

        minX = -1000;
        maxX = 1500;

        // A negative speed starts it at x = spriteWidth + 1280, moving toward smaller x. Otherwise
        // it starts one sprite width left of 0.
        if (speed < 0) {
            this.setPosition(0, sprite.spriteWidth + 1280, yCoord, 7);
            direction = 1;
        } else {
            this.setPosition(0, 0 - sprite.spriteWidth, yCoord, 7);
            direction = -1;
        }
    }

    @Override
    public void tick(float delta)
    {
        super.tick(delta);

        // sin times VARIANCE 10, shifted down by 5, bobs the weed from -15 to 5 around origY.
        float phi = (float)(Math.sin(elapsed) * VARIANCE) - (VARIANCE / 2);

        setPosition(0, locations[0].x + (speed * delta), origY + phi, 7);
        setRotation(0, rotation * direction);


        rotation += 10;
        elapsed += 20 * delta;


        if (!slowed) {
            // Speed halves once the weed passes x 360 moving right or x 860 moving left. The
            // slowed flag stops it from halving again.
            if ((speed > 0 && locations[0].x > 360) || (speed < 0 && locations[0].x < (860))) {
                slowed = true;
                speed = speed * .5f;
            }
        }


        //kill the thing when it gets off screen
        if ((speed > 0 && locations[0].x > sprite.spriteWidth + 1280) || (speed < 0 && locations[0].x < 0 - sprite.spriteWidth)) {
            visible = false;
            removeFromWorld = true;
        }



    }

    @Override
    public void reset()
    {
        removeFromWorld = true;
    }
}
