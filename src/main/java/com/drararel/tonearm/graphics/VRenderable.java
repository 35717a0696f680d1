package com.drararel.tonearm.graphics;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Defines the properties of a renderable asset.
 * 
 *
 */
public class VRenderable {
	public String assetPath;
	public String assetName;
	public int textureID;					
	public VCoord[] vertCoords = new VCoord[4];		
	public VCoord[] texCoords  = new VCoord[4];	
	public FloatBuffer vertexData;
	public ShortBuffer indexData;
	/**
	 * Two triangles, 0-1-2 and 0-2-3, cover the quad given by the four vertices.
	 */
	public final short[] drawOrder = {0,1,2,0,2,3};	
	public boolean destroyed;	// Whether the texture for this asset has been destroyed or not.
}
