/*
 * Runs one surge hazard on a randomly chosen wire row. Two warning strips sweep in and flash while
 * the row's wires fade up to a highlight color. After a pause, the surge animation plays with four
 * colliders registered in World. The warnings are ticked and drawn until both report completed,
 * and from then on the surge's own animation drives tick and render. When the animation stops, the
 * wire color is restored, the colliders are removed, the object is flagged for removal and the
 * generator's active hazard count drops by one. A reset, once the generator has no surges left or
 * active, does the same cleanup but leaves that count alone.
 */
package com.drararel.circuitpanic.hazards;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSprite;

import java.nio.Buffer;

public class WireSurge extends AnimatedAsset implements ICollidable {

    /**
     * Index 0 starts at once and index 1 after 0.4; the surge waits until both have completed.
     */
    SurgeWarning[] warnings;
    float timeBetween = 1;
    int curLevel;
    /**
     * Y positions of the three wire rows. curLevel picks one, and the warnings, colliders and
     * surge are all placed from it.
     */
    float[] levels = {75,285,495};
    private Collider[] collisionBoxes = new Collider[4];
    /**
     * Wire color captured at construction and written back to both wires of the row when the surge
     * ends or is reset.
     */
    private VCoord origWireColor;

    public WireSurge(VAnimations animations) {
        super(animations);
    }

    public WireSurge(VAnimations animations, VSprite warning) {
        super(animations);

        Game.audioManager.player.playAudioFileFromGroup("Non-random", "Wire Surge Warning", 0.46f, 0);

        warnings = new SurgeWarning[2];
        visible = false;
        // Math.random is below 1, so this yields 0, 1 or 2, which is a valid index into levels and
        // into the generator's wire rows.
        curLevel = (int)(Math.random() * 3);

        // Both warnings share the sprite and the row; the second one's later start and negated
        // width make the two play as a staggered pair.
        warnings[0] = new SurgeWarning(warning, curLevel, 0);
        warnings[1] = new SurgeWarning(warning, curLevel, 0.4f);
        warnings[0].setWidths(0, 1172, 122);
        warnings[1].setWidths(0, -1172, 122);

        origWireColor = Game.surgeGenerator.wireColor;

        // Colliders sit along the row, offset from its y. They join World.collisionBoxes only once
        // the surge becomes visible, so nothing collides during the warnings.
        collisionBoxes[0] = new Collider(this, 500, (int)levels[curLevel] - 27, 220, 40, -4);
        collisionBoxes[1] = new Collider(this, 780, (int)levels[curLevel] - 27, 220, 40, 4);
        collisionBoxes[2] = new Collider(this, 240, (int)levels[curLevel] - 2, 220, 40, -8);
        collisionBoxes[3] = new Collider(this, 1040, (int)levels[curLevel] - 2, 220, 40, 8);

        setPosition(0, 640, levels[curLevel], 3);
        setWidths(0, 1172, 122);
    }

    @Override
    public void tick(float delta) {
        if(!warnings[0].completed || !warnings[1].completed) {
            warnings[0].tick(delta);
            warnings[1].tick(delta);

            // The row's wires fade from black toward the highlight as warning 0 steps. The factor
            // is progress/5, so progress 0 gives black, 3 gives 0.6 of each channel and 5 gives
            // the full color, which stays once progress reaches 6.
            if(warnings[0].progress < 6) {
                Game.surgeGenerator.wires[curLevel][0].color = Game.surgeGenerator.wires[curLevel][1].color = new VCoord(0.99f * (warnings[0].progress / 5.0f), 1.0f * (warnings[0].progress / 5.0f), 0.57f * (warnings[0].progress / 5.0f));
            }
        }
        else {
            if(timeBetween > 0) {
                timeBetween -= delta;
            }
            else {
                // First tick after the pause: show the surge, start its animation and register the
                // colliders. This happens once, because visible stays true afterwards.
                if(!visible) {
                    visible = true;
                    playAnimation("surge", 5);
                    for (int i = 0; i < collisionBoxes.length; i++) {
                        World.collisionBoxes.add(collisionBoxes[i]);
                    }
                }
                else if(!animationPlaying) {
                    Game.surgeGenerator.wires[curLevel][0].color = Game.surgeGenerator.wires[curLevel][1].color = origWireColor;

                    removeFromWorld = true;
                    Game.hazardGenerator.hazardsActive--;
                    for (int i = 0; i < collisionBoxes.length; i++) {
                        World.removeCollision(collisionBoxes[i]);
                    }
                }
                super.tick(delta);
            }
        }
        // Checked every tick in any phase, so once the generator has no surges left and none
        // active, this surge cleans up even in the middle of its warnings.
        if(Game.surgeGenerator.surgesRemaining == 0 && Game.surgeGenerator.activeSurges.size() == 0)
            reset();
    }

    @Override
    public void render() {
        if(!warnings[0].completed || !warnings[1].completed) {
            warnings[0].render();
            warnings[1].render();
        }
        else
            super.render();
    }

    @Override
    public void reset() {
        Game.surgeGenerator.wires[curLevel][0].color = Game.surgeGenerator.wires[curLevel][1].color = origWireColor;
        removeFromWorld = true;
        for(int i = 0; i < collisionBoxes.length; i++) {
            World.removeCollision(collisionBoxes[i]);
        }
    }

    @Override
    public void onCollisionEnter(ICollidable col) {

    }

    @Override
    public void onCollisionLeave(ICollidable col) {

    }

    /**
     * Warning strip driven by a step counter: each step of progress sets the fade and the reveal
     * width, and completed is set once progress passes 12.
     */
    private class SurgeWarning extends StaticAsset {
        int progress;
        boolean completed = false;
        float elapsedTime;
        float startDelay;
        final float SPEED = 0.05f;

        public SurgeWarning(VSprite sprite) {
            super(sprite);
            progress = 0;
        }

        public SurgeWarning(VSprite sprite, int level, float delay) {
            super(sprite);
            progress = 0;
            setPosition(0, 640, levels[level] + 10, 2);
            setAlpha(0, 0.1f);
            visible = false;
            startDelay = delay;
        }

        @Override
        public void tick(float delta) {
            if(startDelay <= 0) {
                visible = true;
                // elapsedTime grows only on ticks that don't step and is zeroed on a step, so at
                // most one step happens per tick and any leftover time is dropped.
                if (elapsedTime > SPEED) {
                    progress++;
                    elapsedTime = 0;

                    // Alpha schedule from the starting 0.1: steps 1 to 3 give about 0.3, 0.5 and
                    // 0.7, step 4 jumps to 1, steps 5 to 7 hold, steps 8 to 12 drop by 0.2 each to
                    // about 0, and step 13 hides the strip and ends it.
                    if(progress > 12) {
                        visible = false;
                        completed = true;
                    }
                    else if(progress > 7) {
                        setAlpha(0, alphas[0] - 0.2f);
                    }
                    else if(progress == 4) {
                        setAlpha(0, 1);
                    }
                    else if(progress < 4) {
                        setAlpha(0, alphas[0] + 0.2f);
                    }
                }
                else {
                    elapsedTime += delta;
                }
            }
            else
                startDelay -= delta;
        }

        @Override
        public void render() {
            if (sprite.textureID == -1 || !visible) return;

            // Fraction of the strip shown: progress 3 gives 0.5, so the right edge sits halfway,
            // and from progress 6 on the whole strip shows. The min keeps the value at or below 1,
            // so the block below runs on every draw.
            float maskPercentage = Math.min(progress / 6.0f, 1.0f);

            // Reveal the sprite progressively by moving the right edge of the quad and its texture coordinate
            if (maskPercentage <= 1.0f) {
                float newU = sprite.texCoords[0].x + ((sprite.texCoords[1].x - sprite.texCoords[0].x) * maskPercentage);
                float newX = sprite.vertCoords[0].x + ((sprite.vertCoords[1].x - sprite.vertCoords[0].x) * maskPercentage);
                // With 5 floats per vertex (x, y, z, u, v), indices 5 and 10 are the x of vertices
                // 1 and 2, and 8 and 13 are their u, so only those two right-edge vertices move.
                sprite.vertexData.put(5, newX);
                sprite.vertexData.put(8, newU);
                sprite.vertexData.put(10, newX);
                sprite.vertexData.put(13, newU);
            }

            GLES20.glEnableVertexAttribArray(VGLRenderer.shaderTexCoord);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.textureID);
            VGLRenderer.boundTexture = sprite.textureID;

            GLES20.glVertexAttribPointer(VGLRenderer.shaderPosition, 3, GLES20.GL_FLOAT, false, 20, ((Buffer) sprite.vertexData).position(0));
            GLES20.glVertexAttribPointer(VGLRenderer.shaderTexCoord, 2, GLES20.GL_FLOAT, false, 20, ((Buffer) sprite.vertexData).position(3));

            GLES20.glUniform1i(VGLRenderer.shaderTexSampler, 0);

            GLES20.glUniform1f(VGLRenderer.shaderUseColor, 0.0f);
            GLES20.glUniform1f(VGLRenderer.shaderTile, 0.0f);

            for (int i = 0; i < instances; i++) {
                GLES20.glUniform1f(VGLRenderer.shaderOpacity, 1.0f - alphas[i]);
                // Builds the matrices from the position and widths, as StaticAsset.render does
                if (updateMatrix) {
                    Matrix.translateM(modelMatricies, i * 16, identityMatrix, 0, locations[i].x, locations[i].y, (locations[i].z / 10));
                    Matrix.scaleM(scaleMatricies, i * 16, identityMatrix, 0, scales[i].x, scales[i].y, 1);
                    Matrix.rotateM(rotationMatricies, i * 16, identityMatrix, 0, rotations[i], 0, 0, 1);
                }
                // Products go into the outer WireSurge's scratch matrices, giving world times
                // model times rotation times scale times offset.
                Matrix.multiplyMM(WireSurge.this.scaleOffsetMatrix, 0, scaleMatricies, i * 16, offsetMatrix, 0);
                Matrix.multiplyMM(WireSurge.this.srMatrix, 0, rotationMatricies, i * 16, WireSurge.this.scaleOffsetMatrix, 0);
                Matrix.multiplyMM(WireSurge.this.srtMatrix, 0, modelMatricies, i * 16, WireSurge.this.srMatrix, 0);
                Matrix.multiplyMM(WireSurge.this.mvpMatrix, 0, World.worldMatrix, 0, WireSurge.this.srtMatrix, 0);

                GLES20.glUniform1f(VGLRenderer.shaderMultiplyColor, multiplyColor);
                GLES20.glUniform3f(VGLRenderer.shaderVColor, color.x, color.y, color.z);
                GLES20.glUniformMatrix4fv(VGLRenderer.shaderMVPMatrix, 1, false, WireSurge.this.mvpMatrix, 0);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, sprite.indexData);
            }
            updateMatrix = false;
        }


    }
}
