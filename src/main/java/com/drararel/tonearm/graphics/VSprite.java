package com.drararel.tonearm.graphics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VSprite extends VRenderable {
	public int spriteWidth;				// Memorized width of the sprite (in px)
	public int spriteHeight;				// Memorized height of the sprite
	public VSpriteSheet parentSheet;		// Reference to the sheet under which the Sprite is managed
	
	/**
	 * This class isn't initialized by hand. VSpriteSheet will do it for us.
	 * @param name Reference name of this asset
	 * @param tID Internal texture ID, assigned by VGLRenderer upon texture upload
	 * @param u1,v1,u2,v2 Dimensions of the rectangle on the sheet that this sprite occupies
	 */
	public VSprite(String name, int tID, int textureW, int textureH, float u1, float v1, float u2, float v2) {
		assetName=name;
		textureID=tID;
		spriteWidth=(int)((u2-u1)*textureW);
		spriteHeight=(int)((v2-v1)*textureH);
		
		// Set up the vertex coordinates
		vertCoords[0] = new VCoord(0,0);
		vertCoords[1] = new VCoord(spriteWidth,0);
		vertCoords[2] = new VCoord(spriteWidth,spriteHeight);
		vertCoords[3] = new VCoord(0,spriteHeight);
		
		// Set up the texture coordinates
		texCoords[0] = new VCoord(u1,v2);
		texCoords[1] = new VCoord(u2,v2);
		texCoords[2] = new VCoord(u2,v1);
		texCoords[3] = new VCoord(u1,v1);
		
		// Same layout as VAnimations: five floats per vertex (x, y, z fixed at 1.0, U, V), four
		// vertices.
		float data[] = new float[20];
		
		// Now plug all into a float array
		for (int i=0; i<vertCoords.length; i++) {
			data[i*5+0] = vertCoords[i].x;
			data[i*5+1] = vertCoords[i].y;
			data[i*5+2] = 1.0f;
			data[i*5+3] = texCoords[i].x;
			data[i*5+4] = texCoords[i].y;
		}
		
		// Put all this data in a buffer.
		ByteBuffer buff = ByteBuffer.allocateDirect(data.length * 4);
		buff.order(ByteOrder.nativeOrder());
		vertexData = buff.asFloatBuffer();
		vertexData.put(data);
		((Buffer) vertexData).position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexData = ibb.asShortBuffer();
		indexData.put(drawOrder);
		((Buffer) indexData).position(0);
	}
	
	/**
	 * Have the SpriteSheet call all its sub-Sprites.
	 */
	public void rebuild() {
		// Works only after VSpriteSheet.setSprites has linked parentSheet; otherwise it throws a
		// NullPointerException.
		parentSheet.rebuild();
	}
	

}
