package com.drararel.tonearm.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drararel.circuitpanic.World;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An animation drawn once per instance. It holds a list of animation sets (sheets): the one at
 * animationsArrayIndex is drawn, showing frame currentFrame (1-based) of its animation
 * animationsIndex. When a played animation runs out of loops it goes back to the idle animation
 * and idle frame. Instances work as in StaticAsset.
 */
public class AnimatedAsset extends GameObject {
    /** The animation sets this asset can switch between; element 0 is the one it was built with. */
    public ArrayList<VAnimations> animations = new ArrayList<VAnimations>();
    public int animationsArrayIndex = 0;    // Set being drawn
    public int animationsIndex = 0;         // Animation within that set
    public int idleAnimationArrayIndex = 0; // Set and animation to return to when an animation ends
    public int idleAnimationsIndex = 0;
    public int idleFrame = 1;               // Frame shown when back at idle
    public int currentFrame = 1;            // 1-based, as VAnimations.setAnimationFrame expects
    /** Counts down at each wrap; the animation stops at the wrap where it is (or reaches) 0; -1 never stops. */
    public int loopAnimation = 0;
    public boolean animationPlaying = false;
    public String currentAnimationName = "NONE";
    public float duration = 0;              // Seconds per frame (1/fps)
    public float timeSinceLastFrame = 0;

    /**
     * Moves the frame by half its size so that scaling and rotation happen around its centre.
     */
    public float offsetMatrix[] = new float[16];
    /**
     * These are scratch matrices shared by all instances during render. Only mvpMatricies keeps a
     * result per instance, at offset i*16.
     */
    public float scaleOffsetMatrix[] = new float[16];
    public float srMatrix[] = new float[16];
    public float srtMatrix[] = new float[16];
    public float mvpMatrix[] = new float[16];

    public AnimatedAsset(VAnimations anims) {
        this(anims, 0);
    }

    /**
     * @param animationIndex The animation in anims to start on and to return to when idle.
     */
    public AnimatedAsset(VAnimations anims, int animationIndex) {
        animations.add(anims);
        animationsIndex = idleAnimationsIndex = animationIndex;

        //Initialize our matricies
        modelMatricies = new float[16];
        scaleMatricies = new float[16];
        rotationMatricies = new float[16];
        mvpMatricies = new float[16];
        Matrix.setIdentityM(modelMatricies,0);
        Matrix.setIdentityM(scaleMatricies,0);
        Matrix.setIdentityM(rotationMatricies,0);
        Matrix.setIdentityM(mvpMatricies,0);

        //Initialize our locations, scales, and velocities
        locations = new VCoord[]{new VCoord(0,0,1)};
        scales = new VCoord[]{new VCoord(1,1)};
        velocities = new VCoord[]{new VCoord(0,0)};

        // Centre the starting animation's frame, e.g. a 64x32 frame gets an offset of (-32, -16).
        float w = anims.animationWidths[animationIndex];
        float h = anims.animationHeights[animationIndex];
        // The offset and wrap bounds come from the starting animation only. A later animation of
        // another size keeps them.
        Matrix.setIdentityM(offsetMatrix,0);
        Matrix.translateM(offsetMatrix,0,-w/2,-h/2,0);

        alphas[0] = 1;

        //Wrap boundaries half a frame beyond the 1280x720 field, as in StaticAsset
        maxX = 1280 + w/2;
        // For a 64x32 frame, x wraps between -32 and 1312 and y between -16 and 736.
        maxY = 720 + h/2;
        minX = 0 - w/2;
        minY = 0 - h/2;

        // Counts the single instance set up above; addInstance adds one for each extra instance.
        instances++;
    }

    /**
     * Starts an animation of the current set from frame 1. It plays numLoops times (0 and 1 both
     * play it once) and -1 loops it until stopped. An unknown name is ignored, and so is the
     * animation already playing, which keeps running (Bird and Chameleon repeat the request
     * every tick).
     */
    public void playAnimation(String name, int numLoops) {
        int index = animations.get(animationsArrayIndex).indexOfAnimation(name);

        // indexOfAnimation gives -1 for a name that is not in the current set.
        if (index == -1 || (animationPlaying && name.equals(currentAnimationName)))
            return;

        animationsIndex = index;
        currentFrame = 1;
        timeSinceLastFrame = 0;
        animationPlaying = true;
        loopAnimation = numLoops;
        // For example, 12 fps gives about 0.083 s per frame.
        duration = 1.f/animations.get(animationsArrayIndex).fps[animationsIndex];
        currentAnimationName = name;
    }

    /**
     * Stops the animation where it is: the current frame stays shown and the name is kept.
     */
    public void stopAnimation() {
        // Because animationPlaying is false, a later playAnimation with the same name is not
        // ignored and restarts from frame 1.
        animationPlaying = false;
        loopAnimation = 0;
        timeSinceLastFrame = 0;
    }

    /**
     * Switches drawing (and idling) to the set whose assetName is sheetAssetName, keeping the
     * animation and frame indices. Does nothing if no set has that name.
     */
    public void setCurrentSheet(String sheetAssetName) {
        // The first set with a matching assetName wins.
        for (int i = 0; i < animations.size(); i++) {
            if (sheetAssetName.equals(animations.get(i).assetName)) {
                animationsArrayIndex = idleAnimationArrayIndex = i;
                return;
            }
        }
    }

    @Override
    public void closing() {
        //Mark every set's texture as lost
        for (int i = 0; i < animations.size(); i++) {
            // With textureID at -1, render draws nothing and tick holds the frame until rebuild.
            animations.get(i).destroyed = true;
            animations.get(i).textureID = -1;
        }
    }

    @Override
    public void rebuild() {
        for (int i = 0; i < animations.size(); i++)
            animations.get(i).rebuild();
    }

    @Override
    public void destroy() {
        for (int i = 0; i < animations.size(); i++)
            animations.get(i).destroy();
    }

    @Override
    public void render() {
        VAnimations anim = animations.get(animationsArrayIndex);

        //Make sure we have something to render, and that we're visible
        if (anim.textureID != -1 && visible) {
            //Put the current frame's vertices and UVs in the set's buffer
            anim.setAnimationFrame(animationsIndex, currentFrame);

            //Only switch textures if we're not already bound to it
            if (VGLRenderer.boundTexture != anim.textureID || VGLRenderer.boundTexture == -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, anim.textureID);
                VGLRenderer.boundTexture = anim.textureID;
            }

            GLES20.glEnableVertexAttribArray(VGLRenderer.shaderPosition);
            GLES20.glEnableVertexAttribArray(VGLRenderer.shaderTexCoord);
            //Five floats per vertex: XYZ then UV
            GLES20.glVertexAttribPointer(VGLRenderer.shaderPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, anim.vertexData.position(0));
            GLES20.glVertexAttribPointer(VGLRenderer.shaderTexCoord, 2, GLES20.GL_FLOAT, false, 5 * 4, anim.vertexData.position(3));

            GLES20.glUniform1i(VGLRenderer.shaderTexSampler, 0);
            GLES20.glUniform1f(VGLRenderer.shaderUseColor, useColor);
            GLES20.glUniform1f(VGLRenderer.shaderTile, tileTexture);
            GLES20.glUniform2f(VGLRenderer.shaderMinUV, anim.texCoords[0].x, anim.texCoords[2].y);
            GLES20.glUniform2f(VGLRenderer.shaderMaxUV, anim.texCoords[2].x, anim.texCoords[0].y);

            // offsetMatrix[12] and [13] hold -w/2 and -h/2. For a 64x32 frame an instance is drawn
            // when x lies between -32 and 1312 and y between -16 and 736.
            for (int i = 0; i < instances; i++) {
                // Instances outside the 1280x720 area, widened by the offset, are not drawn.
                if (locations[i].x > offsetMatrix[12] && locations[i].x < 1280f - offsetMatrix[12] && locations[i].y > offsetMatrix[13] && locations[i].y < 720f - offsetMatrix[13]) {
                    // The shader takes 1 - alpha
                    GLES20.glUniform1f(VGLRenderer.shaderOpacity, 1 - alphas[i]);

                    // updateMatrix is one flag for all instances: any move, scale or rotation
                    // recomputes every instance's matrices on the next render.
                    if (updateMatrix) {
                        // Offset, then scale, rotation, translation (depth = layer/10), then the world matrix
                        Matrix.translateM(modelMatricies, i*16, identityMatrix, 0, locations[i].x, locations[i].y, locations[i].z/10);
                        Matrix.scaleM(scaleMatricies, i*16, identityMatrix, 0, scales[i].x, scales[i].y, 1);
                        Matrix.rotateM(rotationMatricies, i*16, identityMatrix, 0, rotations[i], 0, 0, 1);

                        // multiplyMM(result, lhs, rhs) applies rhs first, so a vertex is centred
                        // by the offset, then scaled, rotated and moved. Putting the offset later
                        // would scale and rotate around the frame's corner instead.
                        Matrix.multiplyMM(scaleOffsetMatrix, 0, scaleMatricies, i*16, offsetMatrix, 0);
                        Matrix.multiplyMM(srMatrix, 0, rotationMatricies, i*16, scaleOffsetMatrix, 0);
                        Matrix.multiplyMM(srtMatrix, 0, modelMatricies, i*16, srMatrix, 0);
                        Matrix.multiplyMM(mvpMatricies, i*16, World.worldMatrix, 0, srtMatrix, 0);
                    }

                    GLES20.glUniform1f(VGLRenderer.shaderMultiplyColor, multiplyColor);
                    GLES20.glUniform3f(VGLRenderer.shaderVColor, color.x, color.y, color.z);
                    GLES20.glUniformMatrix4fv(VGLRenderer.shaderMVPMatrix, 1, false, mvpMatricies, i * 16);

                    // Six indices make the two triangles of the frame's quad.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 2 * 3, GLES20.GL_UNSIGNED_SHORT, anim.indexData);
                }
            }

            //Don't update the matrix until we move again, rotate, or scale
            updateMatrix = false;
        }
    }

    /**
     * Advances the playing animation, then moves each instance by its velocity, wrapping it at
     * the boundaries as StaticAsset does.
     */
    @Override
    public void tick(float delta) {
        //Frames only advance while the set's texture is loaded
        if (animationPlaying && animations.get(animationsArrayIndex).textureID != -1) {
            // The check runs before delta is added, and at most one frame advances per tick. A
            // tick longer than duration therefore slows the animation rather than skipping frames.
            if (timeSinceLastFrame > duration) {
                timeSinceLastFrame = 0;
                currentFrame++;
                // Four UV values per frame, so the last frame is length/4
                if (currentFrame > animations.get(animationsArrayIndex).animationUVs.get(animationsIndex).length/4) {
                    // For example, 32 UV values give 8 frames, so frame 9 wraps back to 1 and
                    // counts one loop.
                    currentFrame = 1;

                    // -1 is never decremented and never reaches 0, so it loops until stopAnimation
                    // or another playAnimation.
                    if (loopAnimation > 0)
                        loopAnimation--;

                    //Out of loops: stop and go back to the idle animation and frame
                    if (loopAnimation == 0) {
                        animationPlaying = false;
                        currentAnimationName = "NONE";
                        animationsIndex = idleAnimationsIndex;
                        // Only the animation index returns to idle; animationsArrayIndex is left
                        // as it is.
                        currentFrame = idleFrame;
                    }
                }
            }

            timeSinceLastFrame += delta;
        }

        VCoord loc;
        VCoord vel;
        // Runs over locations.length, which addInstance and removeInstance keep equal to
        // instances. Only an instance moving towards a boundary wraps, so one placed outside but
        // heading inwards is left to come back in.
        for (int i = 0; i < locations.length; i++) {
            loc = locations[i];
            vel = velocities[i];

            //Past a boundary while moving towards it: wrap around to the other side
            if (vel.x < 0 && loc.x < minX) {
                setPosition(i,maxX,loc.y,loc.z);
            } else if (vel.x > 0 && loc.x > maxX) {
                setPosition(i,minX,loc.y,loc.z);
            }

            if (vel.y < 0 && loc.y < minY) {
                setPosition(i,loc.x,maxY,loc.z);
            } else if (vel.y > 0 && loc.y > maxY) {
                setPosition(i,loc.x,minY,loc.z);
            }

            // Wrapping happens before the move, so a wrapped instance still moves from its new
            // edge in the same tick. Velocity is per second: 22 with a delta of 0.016 moves about
            // 0.35.
            moveBy(i,vel.x*delta,vel.y*delta,0);
        }
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer) {
        // Unlike moveBy, there is no range check here, so instanceNum must be an existing
        // instance.
        locations[instanceNum].x = x;
        locations[instanceNum].y = y;
        locations[instanceNum].z = layer;

        updateMatrix = true;
    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float layer) {
        //Make sure we have an object at this position
        if (instanceNum >= 0 && instanceNum < locations.length) {
            locations[instanceNum].x += x;
            locations[instanceNum].y += y;
            locations[instanceNum].z += layer;

            updateMatrix = true;
        }
    }

    /**
     * Takes the wanted size in pixels and turns it into a scale of the current animation's frame
     * size; a negative width mirrors the frame.
     */
    @Override
    public void setWidths(int instanceNum, float width, float height) {
        // For example, width 128 on a 64-wide frame gives scale 2, and -64 gives -1, a mirrored
        // frame at its natural size. The current animation's size is used, so the same pixels give
        // a different scale after switching animation.
        scales[instanceNum].x = width / animations.get(animationsArrayIndex).animationWidths[animationsIndex];
        scales[instanceNum].y = height / animations.get(animationsArrayIndex).animationHeights[animationsIndex];

        updateMatrix = true;
    }

    /**
     * Grows every per-instance array by one slot and fills in defaults for the new instance.
     */
    @Override
    public void addInstance(float x, float y, float layer) {
        // Every per-instance array grows by one together, which keeps them all the same length.
        locations = Arrays.copyOf(locations, locations.length + 1);
        locations[locations.length-1] = new VCoord(x,y,layer);
        scales = Arrays.copyOf(scales, scales.length + 1);
        scales[scales.length-1] = new VCoord(1,1);
        velocities = Arrays.copyOf(velocities, velocities.length + 1);
        velocities[velocities.length-1] = new VCoord(0,0);

        // instances is still the old count here, so instances * 16 is the start of the new slot.
        modelMatricies = Arrays.copyOf(modelMatricies, modelMatricies.length + 16);
        Matrix.setIdentityM(modelMatricies, instances * 16);
        Matrix.translateM(modelMatricies, instances * 16, x, y, layer/10);
        scaleMatricies = Arrays.copyOf(scaleMatricies, scaleMatricies.length + 16);
        Matrix.setIdentityM(scaleMatricies, instances * 16);
        rotationMatricies = Arrays.copyOf(rotationMatricies, rotationMatricies.length + 16);
        Matrix.setIdentityM(rotationMatricies, instances * 16);
        mvpMatricies = Arrays.copyOf(mvpMatricies, mvpMatricies.length + 16);
        Matrix.setIdentityM(mvpMatricies, instances * 16);

        alphas = Arrays.copyOf(alphas, alphas.length + 1);
        alphas[alphas.length-1] = 1;
        rotations = Arrays.copyOf(rotations, rotations.length + 1);
        rotations[rotations.length-1] = 0;

        updateMatrix = true;
        instances++;
    }

    @Override
    public void removeInstance(int instanceNum) {
        // instances is decremented first, so the loop below runs over the old count, instances+1.
        // instanceNum must be an existing instance, or j runs past the end of the shorter arrays.
        // Removing the only instance leaves empty arrays.
        instances--;
        float tMatrix[] = new float[instances*16];
        float sMatrix[] = new float[instances*16];
        float rMatrix[] = new float[instances*16];
        float mMatrix[] = new float[instances*16];
        VCoord cordArr[] = new VCoord[instances];
        VCoord scArr[] = new VCoord[instances];
        VCoord vArr[] = new VCoord[instances];
        float alphaArr[] = new float[instances];
        float rotArr[] = new float[instances];

        //Copy everything that isn't the given instance
        int j = 0;
        for (int i = 0; i < instances+1; i++) {
            if (i != instanceNum) {
                System.arraycopy(modelMatricies, i*16, tMatrix, j*16, 16);
                System.arraycopy(scaleMatricies, i*16, sMatrix, j*16, 16);
                System.arraycopy(rotationMatricies, i*16, rMatrix, j*16, 16);
                System.arraycopy(mvpMatricies, i*16, mMatrix, j*16, 16);
                cordArr[j] = locations[i];
                scArr[j] = scales[i];
                vArr[j] = velocities[i];
                alphaArr[j] = alphas[i];
                rotArr[j] = rotations[i];
                j++;
            }
        }
        modelMatricies = tMatrix;
        scaleMatricies = sMatrix;
        rotationMatricies = rMatrix;
        mvpMatricies = mMatrix;

        locations = cordArr;
        scales = scArr;
        velocities = vArr;
        alphas = alphaArr;
        rotations = rotArr;
    }

    @Override
    public void setAlpha(int instanceNum, float alpha) {
        // Opacity is read on every render, so no matrix update is needed.
        alphas[instanceNum] = alpha;
    }

    @Override
    public void setVelocity(int instanceNum, float velX, float velY) {
        // Velocity only takes effect in tick, which sets updateMatrix through moveBy.
        velocities[instanceNum].x = velX;
        velocities[instanceNum].y = velY;
    }

    @Override
    public void setRotation(int instanceNum, float angle) {
        rotations[instanceNum] = angle;
        updateMatrix = true;
    }

    @Override
    public void reset() {

    }
}
