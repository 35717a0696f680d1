package com.drararel.tonearm.core;

import com.drararel.tonearm.graphics.VCoord;

/**
 * Base of everything that lives in the world: per-instance locations, scales, velocities,
 * rotations and alphas, with each instance's 4x4 matrices at offset i*16 in the matrix arrays.
 * Subclasses allocate the per-instance arrays; rotations and alphas start with one slot.
 */
public abstract class GameObject {
    /** A 4x4 identity matrix to build the other matrices from. */
    public static float[] identityMatrix = {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};

    public VCoord[] locations;
    public VCoord[] scales;
    public VCoord[] velocities;
    /**
     * Only one slot, so indexing instance 1 or above throws unless a subclass replaces these
     * arrays.
     */
    public float[] rotations = new float[1];
    public float[] alphas = new float[1];

    /**
     * Sixteen floats per instance: instance 2's matrix occupies indices 32 to 47, so each array
     * needs at least instances*16 floats.
     */
    public float[] modelMatricies;
    public float[] scaleMatricies;
    public float[] rotationMatricies;
    public float[] mvpMatricies;

    public int instances = 0;
    public boolean visible = true;
    public boolean updateMatrix = true;

    //Colouring and tiling, read by the shader
    public VCoord color = new VCoord(0,0,0);
    public float multiplyColor = 0;
    public float useColor = 0;
    public float tileTexture = 0;
    public VCoord tileAmount = new VCoord(1,1);
    public VCoord originalUV = new VCoord(0,0);

    public boolean removeFromWorld = false;
    //The render thread and the game thread each raise one of these while they work on the object
    public volatile boolean renderLock = false;
    public volatile boolean tickLock = false;
    public boolean tickOnPause = false;

    //Wrap boundaries for moving instances
    public float minX, maxX, minY, maxY;

    /**
     * Reads the volatile flag, so the game thread sees the render thread's latest write without a
     * lock.
     */
    public boolean isRendering() {
        return renderLock;
    }

    public boolean isTicking() {
        return tickLock;
    }

    public abstract void render();
    public abstract void tick(float delta);
    public abstract void addInstance(float x, float y, float layer);
    public abstract void removeInstance(int instanceNum);
    /**
     * instanceNum indexes the per-instance arrays and the matrices at instanceNum*16.
     */
    public abstract void setPosition(int instanceNum, float x, float y, float layer);
    public abstract void moveBy(int instanceNum, float x, float y, float layer);
    public abstract void setWidths(int instanceNum, float width, float height);
    public abstract void setAlpha(int instanceNum, float alpha);
    public abstract void setVelocity(int instanceNum, float velX, float velY);
    public abstract void setRotation(int instanceNum, float angle);
    /** Puts the object back to its starting state when a level restarts. */
    public abstract void reset();
    /** Queues the object's textures for deletion. */
    public abstract void destroy();
    /** Queues the object's textures for upload again after the GL context was lost. */
    public abstract void rebuild();
    /** Marks the object's textures as lost with the GL context. */
    public abstract void closing();
}
