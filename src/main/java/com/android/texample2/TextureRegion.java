/*
 * Converts a pixel rectangle inside a texture into normalized texture coordinates, with u1,v1 at
 * the rectangle's start corner and u2,v2 at the opposite corner.
 */
package com.android.texample2;

/**
 * Represents the texture coordinate system to use.
 */

public class TextureRegion {
    public float u1, v1, u2, v2;

    public TextureRegion(float textureWidth, float textureHeight,
            float srcX, float srcY, float srcWidth, float srcHeight) {
        // For a 256-wide texture, srcX 64 and srcWidth 32 give u1 = 0.25 and u2 = 0.25 + 0.125 =
        // 0.375.
        u1 = srcX / textureWidth;
        v1 = srcY / textureHeight;
        u2 = u1 + srcWidth / textureWidth;
        v2 = v1 + srcHeight / textureHeight;
    }
}
