/*
 * Draws the sun with three ray rings that spawn at the sun's position, drift and fade, then hide
 * for a random delay before spawning again. Each ray has its own slot in the rotation, velocity,
 * TTL and respawnDelay tables, and tick runs a visible/hidden cycle for each slot. setPosition
 * moves the rays along with the sun, and render draws the rays before the sun.
 */
package com.drararel.circuitpanic.worlds.beach;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Sun extends StaticAsset {
    public StaticAsset[] rays;

    public VSprite ray1;
    public VSprite ray2;

    /**
     * Two choices for each ray; a spawn picks one index and uses it for the rotation and both
     * velocities together.
     */
    public float[][] rotations = {{-40, 0}, {-180, -135}, {-90, -75}};
    public float[][] xVels = {{2, 5}, {-4, -6}, {0, 2}};
    public float[][] yVels = {{-1, 0}, {0, -6}, {-3, -4}};

    public float[] TTL = {3, 3, 3};
    public float[] respawnDelay = {0, 0, 0};

    public Sun(VSprite sprite) {
        super(sprite);
    }

    public Sun(VSpriteSheet spriteSheet) {
        super(spriteSheet.getSprite("sun"));
        rays = new StaticAsset[3];
        ray1 = spriteSheet.getSprite("rings1");
        ray2 = spriteSheet.getSprite("rings2");

        rays[0] = new StaticAsset(ray1);
        rays[1] = new StaticAsset(ray2);
        rays[2] = new StaticAsset(ray1);

        for(int i = 0; i < rays.length; i++) {
            // Shifts each ray's drawing offset by half the sun's width less 25 on x and by minus
            // half the ray's own height on y, so rays are placed relative to the sun rather than
            // centered on it.
            Matrix.translateM(rays[i].offsetMatrix, 0, GameObject.identityMatrix, 0, sprite.spriteWidth / 2.0f - 25, -(rays[i].sprite.spriteHeight / 2.0f), 0);
            rays[i].updateMatrix = true;

            respawnDelay[i] = (float)(Math.random()*2);

            rays[i].visible = false;
            // With even chance a ray's delay is zeroed. Since 0 is not below 0, such a ray is
            // counted down once and spawns on its second tick.
            if(((int)(Math.random()*2)) == 1)
                respawnDelay[i] = 0;
        }
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);

        for(int i = 0; i < rays.length; i++) {
            rays[i].tick(delta);

            // Visible rays live from a TTL of 4. Alpha ramps in while TTL is above 3.5 (TTL 3.75
            // gives 0.5), stays 1 down to TTL 1, then equals TTL, so it fades to 0 before the ray
            // hides.
            if (rays[i].visible) {
                TTL[i] -= delta;

                if (TTL[i] < 0) {
                    rays[i].visible = false;
                    respawnDelay[i] = (float)(Math.random()*2);
                }
                else if (TTL[i] < 1)
                    rays[i].setAlpha(0, TTL[i]);
                else if(TTL[i] > 3.5f) {
                    rays[i].setAlpha(0, Math.min(1, (4 - TTL[i]) * 2));
                }
                else
                    rays[i].alphas[0] = 1;
            } else {
                if (respawnDelay[i] < 0) {
                    // Respawn resets TTL to 4 and alpha to 0, so the fade-in above starts from
                    // nothing.
                    TTL[i] = 4;
                    rays[i].setPosition(0, locations[0].x, locations[0].y, locations[0].z);
                    int index = ((int) (Math.random() * 2));
                    rays[i].setRotation(0, rotations[i][index]);
                    rays[i].setVelocity(0, xVels[i][index], yVels[i][index]);
                    rays[i].visible = true;
                    rays[i].alphas[0] = 0;
                } else
                    respawnDelay[i] -= delta;
            }
        }
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float z) {
        super.setPosition(instanceNum, x, y, z);

        for(int i = 0; i < rays.length; i++) {
            rays[i].setPosition(instanceNum, x, y, z);
        }
    }

    @Override
    public void render() {
        for(int i = 0; i < rays.length; i++) {
            rays[i].render();
        }
        super.render();
    }
}
