/*
 * Sways a beach umbrella with its shadow. After a random idle of 1 to 5, the umbrella tips back
 * and forth between -2.5 and 2.5 until it has hit a bound four times, then idles again. The
 * umbrella and shadow are placed and moved together, with the umbrella 40 left of the given x and
 * the shadow 10 below the given y. The shadow is drawn first.
 */
package com.drararel.circuitpanic.worlds.beach;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Umbrella extends GameObject {

    public StaticAsset umbrella;
    public StaticAsset shadow;

    VSpriteSheet sheet;

    float nextMoveTime;
    float angle = 0;
    int direction = 1;
    int directionChanges = 0;

    public Umbrella(VSpriteSheet sheet) {
        this.sheet = sheet;
        umbrella = new StaticAsset(sheet.getSprite("umbrella"));
        shadow = new StaticAsset(sheet.getSprite("umbrella_shadow"));

        Matrix.translateM(umbrella.offsetMatrix, 0, -20, umbrella.sprite.spriteWidth / 2.0f - 5, 0);
        umbrella.updateMatrix = true;

        locations = new VCoord[1];
        locations[0] = new VCoord(0, 0, 8);

        setRotation(0, angle);

        nextMoveTime = (float)(Math.random() * 4) + 1;
    }

    @Override
    public void render() {
        shadow.render();
        umbrella.render();
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer) {
        locations[instanceNum].x = x;
        locations[instanceNum].y = y;
        locations[instanceNum].z = layer;
        umbrella.setPosition(0, x - 40, y, layer);
        shadow.setPosition(instanceNum, x, y - 10, layer);
    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float layer) {
        locations[instanceNum].x += x;
        locations[instanceNum].y += y;
        locations[instanceNum].z += layer;
        umbrella.moveBy(0, x, y, layer);
        shadow.moveBy(0, x, y, layer);
    }

    @Override
    public void setWidths(int instanceNum, float x, float y) {

    }

    @Override
    public void addInstance(float x, float y, float layer) {

    }

    @Override
    public void removeInstance(int instanceNum) {

    }

    @Override
    public void setRotation(int instanceNum, float angle) {
    }

    @Override
    public void setAlpha(int instanceNum, float a) {

    }

    @Override
    public void setVelocity(int instanceNum, float velX, float velY) {

    }

    @Override
    public void tick(float delta) {
        if(nextMoveTime < 0) {
            // Angle changes by 5 per unit of delta in the current direction.
            angle += 5 * delta * direction;

            // On overshoot the angle is snapped to the bound it crossed and the direction flips.
            // For example, 2.4 rising with delta 0.1 reaches 2.9, is set to 2.5 and starts back
            // down. The fourth flip ends the sway and picks a new idle of 1 to 5.
            if(angle > 2.5f || angle < -2.5f) {
                angle = 2.5f * direction;
                direction = -direction;
                directionChanges++;
                if(directionChanges > 3) {
                    directionChanges = 0;
                    nextMoveTime = (float) (Math.random() * 4) + 1;
                }
            }
            umbrella.setRotation(0, angle);
            // The shadow slides a fixed 0.2 per tick in the current direction, independent of
            // delta, so it drifts back and forth with the sway.
            shadow.moveBy(0, 0.2f * direction, 0, 0);
        }
        else
            nextMoveTime -= delta;
    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        sheet.destroy();
    }

    @Override
    public void rebuild() {
        sheet.rebuild();
    }

    @Override
    public void closing() {
        // Marks the sheet destroyed and drops its texture id without calling destroy on it.
        sheet.destroyed = true;
        sheet.textureID = -1;
    }
}
