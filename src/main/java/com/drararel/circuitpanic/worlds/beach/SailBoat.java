/*
 * Moves a two-part sail boat along a row of x stops. The base and the tinted sail are always
 * positioned together. tick alternates a waiting phase, in which nextMoveTime counts down from a
 * random 1 to 3 and the next stop index is picked, with a moving phase that runs while
 * nextMoveTime is negative and re-arms the timer on arrival. The sail's location is the one tested
 * against the stops.
 */
package com.drararel.circuitpanic.worlds.beach;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;

public class SailBoat extends GameObject {

    VAnimations animations;

    AnimatedAsset sail;
    AnimatedAsset base;

    VCoord[] stops;

    int currentIndex;

    float nextMoveTime;

    /**
     * Largest horizontal move per unit of delta.
     */
    int SPEED = 10;

    public SailBoat(VAnimations animations, VCoord sailColor, VCoord[] stops, float x, float y, float z) {
        this.animations = animations;
        this.stops = stops;

        base = new AnimatedAsset(animations, animations.indexOfAnimation("sail_boat_base"));
        sail = new AnimatedAsset(animations, animations.indexOfAnimation("sail_boat_sail"));
        base.playAnimation("sail_boat_base", -1);
        sail.playAnimation("sail_boat_sail", -1);

        sail.multiplyColor = 1;
        sail.color = sailColor;

        // Random starting stop; Math.random being below 1 keeps the index within stops.
        currentIndex = (int)(Math.random() * stops.length);

        locations = new VCoord[1];
        locations[0] = new VCoord(x, y, z);
        // The boat starts on the chosen stop's x. The x argument only seeds locations, which the
        // shown setters never update afterwards.
        setPosition(0, stops[currentIndex].x, y, z);

        nextMoveTime = (float)(Math.random() * 2) + 1;
    }

    @Override
    public void render() {
        sail.render();
        base.render();
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer) {
        // Ignores instanceNum and places both parts the same way, so sail and base stay aligned.
        sail.setPosition(0, x, y, layer);
        base.setPosition(0, x, y, layer);
    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float layer) {
        sail.moveBy(0, x, y, layer);
        base.moveBy(0, x, y, layer);
    }

    @Override
    public void setWidths(int instanceNum, float x, float y) {
        sail.setWidths(instanceNum, x, y);
        base.setWidths(instanceNum, x, y);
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
        sail.tick(delta);
        base.tick(delta);

        if(nextMoveTime < 0) {
            if(sail.locations[0].x != stops[currentIndex].x) {
                // Clamped to the remaining distance so the boat lands exactly on the stop. For
                // example, x 100, stop 104 and delta 0.5 give min(5, 4) = 4, so the next tick sees
                // equality and re-arms the timer.
                float moveAmount = Math.min(SPEED * delta, Math.abs(sail.locations[0].x - stops[currentIndex].x));
                if(sail.locations[0].x > stops[currentIndex].x) {
                    moveAmount = -moveAmount;
                }
                moveBy(0, moveAmount, 0, 0);
            }
            else {
                nextMoveTime = (float) (Math.random() * 2) + 1;
            }
        }
        else {
            nextMoveTime -= delta;

            if(nextMoveTime < 0) {
                // Picked when the wait runs out. The end stops always step inward and other stops
                // go either way at random, so the boat only ever heads for an adjacent stop.
                if(currentIndex <= 0)
                    currentIndex++;
                else if(currentIndex >= stops.length - 1)
                    currentIndex--;
                else
                    currentIndex += (int)(Math.random() * 2) == 1 ? 1 : -1;
            }
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        animations.destroy();
    }

    @Override
    public void rebuild() {

        animations.rebuild();
    }

    @Override
    public void closing() {
        animations.destroyed = true;
        animations.textureID = -1;
    }
}
