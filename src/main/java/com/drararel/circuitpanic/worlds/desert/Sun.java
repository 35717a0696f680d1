/*
 * Animates a sun whose three rays keep spawning at the sun, drifting off and fading out. On each
 * tick a hidden ray runs down its respawn delay and is then shown with a four-second lifetime that
 * drives its alpha. setPosition carries the rays along with the sun, and render draws them before
 * the sun.
 */
package com.drararel.circuitpanic.worlds.desert;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Sun extends StaticAsset
{

    public StaticAsset rays[];

    public VSprite ray1, ray2;

    /**
     * On respawn, one random index per ray picks the rotation here and the matching velocities in
     * xVels and yVels.
     */
    public float[][] rotations = { { -50, 180 }, {  150, 100 }, {  40, 0  } };

    public float[][] xVels = { { 4, -4 }, { -2, -2 }, { 2, 5 } };

    public float[][] yVels = { { -2, 0 }, { 3, 6 }, { 1, 0 } };

    /**
     * Respawn sets each entry to 4, so these starting values are replaced before a ray is first
     * shown.
     */
    public float[] TTL = { 3, 3, 3 };

    public float[] respawnDelay = { 0, 0, 0 };

    public Sun(VSprite sprite)
    {
        super(sprite);
    }


    public Sun(VSpriteSheet parent)
    {
        super(parent.getSprite("sun"));

        rays = new StaticAsset[3];

        ray1 = parent.getSprite("rings1");
        ray2 = parent.getSprite("rings2");

        rays[0] = new StaticAsset(ray1);
        rays[1] = new StaticAsset(ray2);
        rays[2] = new StaticAsset(ray1);

        for (int a = 0; a < rays.length; a++) {
            // Offsets each ray by half of sprite.spriteWidth minus 25 in x, and by minus half of
            // the ray's own height in y.
            Matrix.translateM(rays[a].offsetMatrix, 0, GameObject.identityMatrix, 0, sprite.spriteWidth / 2.0f - 25, -(rays[a].sprite.spriteHeight / 2.0f), 0);
            rays[a].updateMatrix = true;

            respawnDelay[a] = (float) (Math.random() * 2);

            rays[a].visible = false;
            // About half the rays get a delay of 0. Respawn needs a delay below 0, so these rays
            // still wait one decrement.
            if ((int)(Math.random() * 2) == 1) {
                respawnDelay[a] = 0;
            }
        }

    }


    @Override
    public void tick(float delta)
    {
        super.tick(delta);

        for (int a = 0; a < rays.length; a++) {
            rays[a].tick(delta);

            if (rays[a].visible) {
                TTL[a] -= delta;

                // Alpha follows the lifetime: it is (4 - TTL) * 2 while TTL is above 3.5 (for
                // example 0.5 at 3.75), then 1 down to TTL 1, then TTL itself. Below 0 the ray
                // hides.
                if (TTL[a] < 0) {
                    rays[a].visible = false;
                    respawnDelay[a] = (float) (Math.random() * 2);
                } else if (TTL[a] < 1) {
                    rays[a].setAlpha(0, (TTL[a]));
                } else if (TTL[a] > 3.5f) {
                    rays[a].setAlpha(0, Math.min(1, (4 - TTL[a]) * 2));
                } else {
                    rays[a].alphas[0] = 1;
                }
            } else {
                if (respawnDelay[a] < 0) {
                    TTL[a] = 4;
                    rays[a].setPosition(0, locations[0].x, locations[0].y, locations[0].z);

                    int choice = (int)(Math.random() * 2);

                    rays[a].setRotation(0, rotations[a][choice]);
                    rays[a].setVelocity(0, xVels[a][choice], yVels[a][choice]);
                    rays[a].visible = true;
                    rays[a].alphas[0] = 0;
                } else {
                    respawnDelay[a] -= delta;
                }
            }
        }
    }


    @Override
    public void setPosition(int instanceNum, float x, float y, float z)
    {
        super.setPosition(instanceNum, x, y, z);

        for (int a = 0; a < rays.length; a++) {
            rays[a].setPosition(instanceNum, x, y, z);
        }
    }

    @Override
    public void render()
    {
        for (int a = 0; a < rays.length; a++) {
            rays[a].render();
        }

        super.render();
    }


}
