package com.drararel.tonearm.core;

import com.drararel.tonearm.graphics.VCoord;

import java.util.ArrayList;

/**
 * A rotated box for separating axis collision checks. (x,y) is its centre, width and height its
 * full size, and rotation turns it counter-clockwise in degrees about the centre. The owner adds
 * it to World.collisionBoxes.
 */
public class Collider {
    public ICollidable owner;
    public VCoord topLeft = new VCoord(0,0);
    public VCoord topRight = new VCoord(0,0);
    public VCoord bottomLeft = new VCoord(0,0);
    public VCoord bottomRight = new VCoord(0,0);
    //Movement this frame, added to every corner when projecting
    public float velX, velY;
    public ArrayList<Collider> previousCollisions = new ArrayList<Collider>();
    public boolean removeCollision = false;

    public Collider(ICollidable owner, int x, int y, int width, int height, int rotation) {
        this.owner = owner;
        setProperties(x, y, width, height, rotation);
    }

    /**
     * Recomputes the four corners from the centre, size and rotation.
     */
    public void setProperties(int x, int y, int width, int height, int rotation) {
        double angle = Math.toRadians(rotation);
        float cos = (float)Math.cos(angle);
        float sin = (float)Math.sin(angle);
        // Float division keeps the half pixel of odd sizes: width 5 gives 2.5, not 2.
        float halfW = width / 2f;
        float halfH = height / 2f;

        // Corners are written into the existing VCoord objects, so anyone holding a corner sees
        // the new values.
        setCorner(topLeft, x, y, -halfW, halfH, cos, sin);
        setCorner(topRight, x, y, halfW, halfH, cos, sin);
        setCorner(bottomLeft, x, y, -halfW, -halfH, cos, sin);
        setCorner(bottomRight, x, y, halfW, -halfH, cos, sin);
    }

    private void setCorner(VCoord corner, int x, int y, float dx, float dy, float cos, float sin) {
        // Standard counter-clockwise rotation of the offset, then shift to the centre. Width 10,
        // height 4, rotation 90 at (0,0): topLeft offset (-5,2) gives x = -5*0 - 2*1 = -2, y =
        // -5*1 + 2*0 = -5.
        corner.x = x + dx * cos - dy * sin;
        corner.y = y + dx * sin + dy * cos;
    }
}
