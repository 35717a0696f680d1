/*
 * Animates the beach water: a colored overlay band and two wave highlight sprites bob together on
 * a shared offset that swings between 0 and -5. tick advances the children and then the bob, and
 * render draws the band and then the two wave sprites. The transform setters do nothing, so the
 * scene stays where the constructor put it. destroy, rebuild and closing are passed on to the
 * sprite sheet and the water animations.
 */
package com.drararel.circuitpanic.worlds.beach;

import android.opengl.Matrix;

import com.drararel.circuitpanic.Overlay;
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Ocean extends GameObject {

    Overlay ocean;
    VSpriteSheet sheet;
    VAnimations water;

    StaticAsset waveLeft;
    StaticAsset waveRight;

    AnimatedAsset ripple;
    AnimatedAsset highlight;
    AnimatedAsset sunRipple;

    int direction = -1;
    float offset = 0;

    public Ocean(VSpriteSheet sheet, VAnimations water) {
        this.sheet = sheet;
        this.water = water;

        ocean = new Overlay(640, 250, 1280, 110, 0, 0.45f, 0.61f, 1.0f, 9);
        // Translates the overlay's offset matrix in place by -360 on y; updateMatrix makes the
        // overlay rebuild its matrices with that shift.
        Matrix.translateM(ocean.offsetMatrix, 0, 0, -360, 0);
        ocean.updateMatrix = true;

        waveLeft = new StaticAsset(sheet.getSprite("highlight_left"));
        waveLeft.setPosition(0, 270, 135, 9);
        waveRight = new StaticAsset(sheet.getSprite("highlight_right"));
        waveRight.setPosition(0, 865, 130, 9);

        ripple = new AnimatedAsset(water, water.indexOfAnimation("ripple"));
        highlight = new AnimatedAsset(water, water.indexOfAnimation("highlight"));
        sunRipple = new AnimatedAsset(water, water.indexOfAnimation("ripple_sun"));

        ripple.setPosition(0, 640, 200, 9);
        highlight.setPosition(0, 640, 200, 9);
        sunRipple.setPosition(0, 640, 200, 9);
        sunRipple.playAnimation("ripple_sun", -1);
        ripple.playAnimation("ripple", -1);

        // The ocean's own single location at layer 9; the no-op setters below never change it.
        locations = new VCoord[1];
        locations[0] = new VCoord(0, 0, 9);
    }

    @Override
    public void render() {
        ocean.render();
        waveLeft.render();
        waveRight.render();
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer) {

    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float layer) {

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
        waveLeft.tick(delta);
        waveRight.tick(delta);
        ocean.tick(delta);

        sunRipple.tick(delta);

        // Applied with the previous tick's offset, before it is advanced below. At offset -5 the
        // band is 125 high and each wave sits 5 lower; at 0 they are back at 120 and their base y.
        ocean.setWidths(0, 1280, 120 + -offset);
        waveLeft.setPosition(0, 270, 135 + offset, 9);
        waveRight.setPosition(0, 865, 130 + offset, 9);

        // Moves 2 per unit of delta. Past either bound the direction flips and the offset is
        // clamped: for example, -4.9 with delta 0.1 becomes -5.1, so it is set to -5 and starts
        // rising.
        offset += 2 * delta * direction;
        if(offset > 0 || offset < -5) {
            direction = -direction;
            if(offset > 0)
                offset = 0;
            else
                offset = -5;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        sheet.destroy();
        water.destroy();
    }

    @Override
    public void rebuild() {
        water.rebuild();
        sheet.rebuild();
    }

    @Override
    public void closing() {
        // Marks the sheet and animations destroyed and drops their texture ids without calling
        // destroy on them.
        sheet.destroyed = true;
        water.destroyed = true;
        sheet.textureID = -1;
        water.textureID = -1;
    }
}
