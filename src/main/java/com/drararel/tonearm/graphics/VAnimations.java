package com.drararel.tonearm.graphics;

import com.drararel.circuitpanic.World;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Similar to a sprite sheet, but used for animation. This class can hold multiple 
 * animations all within the same texture of an asset.
 * 
 */
public class VAnimations extends VRenderable implements ITextureCallback {

	private int sheetWidth;	// Width of the sheet
	private int sheetHeight; // Height of the sheet
	
	/**
	 * Index 0 is filled by setAnimationProperties and each addAnimation grows these arrays by one,
	 * so index i matches animationNames and animationUVs entry i.
	 */
	public int[] animationWidths = new int[1]; 	// Width of each animation, in pixels
	public int[] animationHeights = new int[1]; 	// Height of each animation, in pixels
	public int[] fps = new int[1];		// Frames per second, for playing the animation
	
	/**
	 * Four vertices of five floats each: x, y, z fixed at 1.0, then U and V.
	 */
	public float[] data = new float[20]; // Our array of vertices and texture coordinates
	
	int lastFrameUpdate=-1;
	int lastIndexUpdate=-1;
	
	/* One entry per animation: the UVs of all its frames, four values per frame
	 * (left U, top V, right U, bottom V), and the matching animation name.
	 */
	public ArrayList<float[]> animationUVs = new ArrayList<float[]>();
	public ArrayList<String> animationNames = new ArrayList<String>();

	/**
	 * Create a new VAnimations instance. Don't forget to add at least one animation
	 * @param path Asset path to load the asset. Will usually be the same
	 * as any sprite sheet assets in this atlas. (Or common if no sprite sheet)
	 */
	public VAnimations(String path) {
		assetPath = path;
		this.vertCoords[0] = new VCoord(0,0);
	}
			
	/**
	 * Must run before addAnimation, since the sheet size set here is used to turn later UVs into
	 * pixel sizes. Calling it twice appends a second name and UV entry but rewrites index 0 of the
	 * size arrays.
	 */
	public void setAnimationProperties(String sheetName, String name, int textureId, int sw, int sh, int fps, float[] u){
		assetName=sheetName;
		textureID=textureId;
		sheetHeight=sh;
		sheetWidth=sw;
		
		// Copy our arguments to our class variables.
		this.fps[0] = fps;
		animationNames.add(name);
		animationUVs.add(u);
		
		// The first frame sets the pixel size, e.g. U from 0.25 to 0.5 on a 512-wide sheet gives
		// 128 px; the cast truncates.
		this.animationWidths[0] = (int)((u[2]-u[0]) * sw);
		this.animationHeights[0] = (int)((u[3]-u[1]) * sh);
		this.vertCoords[1] = new VCoord(animationWidths[0],0);
		this.vertCoords[2] = new VCoord(animationWidths[0],animationHeights[0]);
		this.vertCoords[3] = new VCoord(0,animationHeights[0]);
		
		// Set up the texture coordinates.
		texCoords[0] = new VCoord(u[0],u[3]);
		texCoords[1] = new VCoord(u[2],u[3]);
		texCoords[2] = new VCoord(u[2],u[1]);
		texCoords[3] = new VCoord(u[0],u[1]);
		
		// Our vertices...
		for (int i=0; i<vertCoords.length; i++) {
			data[i*5+0] = vertCoords[i].x;
			data[i*5+1] = vertCoords[i].y;
			data[i*5+2] = 1.0f;
			data[i*5+3] = texCoords[i].x;
			data[i*5+4] = texCoords[i].y;
		}
		
		// ...into a FloatBuffer...
		ByteBuffer buff = ByteBuffer.allocateDirect(data.length * 4);
		buff.order(ByteOrder.nativeOrder());
		vertexData = buff.asFloatBuffer();
		vertexData.put(data);
		((Buffer) vertexData).position(0);
		
		// ...also, use an ordering variable for the indices
		ByteBuffer ibb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexData = ibb.asShortBuffer();
		indexData.put(drawOrder);
		((Buffer) indexData).position(0);
	}
	
	/**
	 * Set the frame of the animation.
	 * @param animation The specified animation.
	 * @param frame The 1-based frame number; each frame takes four UV values.
	 */
	public void setAnimationFrame(int animation, int frame) {
		// Frame 1 reads offsets 0 to 3 and frame 3 reads 8 to 11. Frames past the end are ignored
		// and leave the previous frame shown.
		int start = (frame - 1) * 4; // offset of this frame's four UV values
		
		// Only the start offset is checked, so a UV array whose length is not a multiple of four
		// can still run past its end.
		if (start < animationUVs.get(animation).length){
			// Set up the vertex coordinates (they may have changed)
			vertCoords[0] = new VCoord(0,0);
			vertCoords[1] = new VCoord(animationWidths[animation],0);
			vertCoords[2] = new VCoord(animationWidths[animation],animationHeights[animation]);
			vertCoords[3] = new VCoord(0,animationHeights[animation]);
			
			// Set up the texture coordinates.
			texCoords[0] = new VCoord(animationUVs.get(animation)[start],animationUVs.get(animation)[start+3]);
			texCoords[1] = new VCoord(animationUVs.get(animation)[start+2],animationUVs.get(animation)[start+3]);
			texCoords[2] = new VCoord(animationUVs.get(animation)[start+2],animationUVs.get(animation)[start+1]);
			texCoords[3] = new VCoord(animationUVs.get(animation)[start],animationUVs.get(animation)[start+1]);
			
			// Use our vertex coordinates
			for (int i=0; i<vertCoords.length; i++) {
				data[i*5+0] = vertCoords[i].x;
				data[i*5+1] = vertCoords[i].y;
				data[i*5+2] = 1.0f;
				data[i*5+3] = texCoords[i].x;
				data[i*5+4] = texCoords[i].y;
			}
			
			((Buffer) vertexData).position(0);
			vertexData.put(data);
			((Buffer) vertexData).rewind();
			lastFrameUpdate = frame;
			lastIndexUpdate = animation;
		}
	}
	
	/**
	 * Add an animation to the set. Be sure to call this AFTER setAnimationProperties is called.
	 * @param name Animation name (lowercase recommended)
	 * @param framesPerSec Frames to play per second
	 * @param u A float array with four values per frame:
	 * left U, top V, right U, bottom V.
	 */
	public void addAnimation(String name, int framesPerSec, float[] u) {
		animationNames.add(name);
		animationUVs.add(u);
		// Every frame of a new animation shares the size taken from its first frame.
		this.animationWidths =  Arrays.copyOf(animationWidths,  animationWidths.length+1);
		this.animationHeights = Arrays.copyOf(animationHeights, animationHeights.length+1);
		this.fps = Arrays.copyOf(this.fps, this.fps.length+1);
		
		this.animationWidths[this.animationWidths.length-1] = (int)((u[2]-u[0]) * sheetWidth);
		this.animationHeights[this.animationHeights.length-1] = (int)((u[3]-u[1]) * sheetHeight);
		this.fps[this.fps.length-1] = framesPerSec;
	}

	/**
	 * Return index of animation for VMovables to grab, if valid.
	 * @param animName The name of the animation to search for.
	 * @return -1 if not valid.
	 */
	public int indexOfAnimation(String animName) {
		int ret = -1;
		for (int i=0; i<animationNames.size(); i++) {
			// Matching ignores case, so names differing only in case shadow each other and the
			// first added wins.
			if (animationNames.get(i).equalsIgnoreCase(animName)) {
				ret = i; break;
			}
		}
		return ret;
	}

	/**
	 * *Required* Called once the Renderer has uploaded the asset's texture. 
	 * textureID will be set.	 */
	public void textureUploaded(int id) {
		textureID = id;
		destroyed=false;
	}
	
	/**
	 * Requests that VGLRenderer reloads the asset. Won't work if textureUnloaded 
	 * hasn't already fired.
	 */
	public void rebuild() {
		if (destroyed) {
			World.queueForLoad(this);  
			// Clearing the flag here stops repeated calls from queueing the asset again before the
			// upload finishes.
			destroyed = false;
		}
	}
	
	/**
	 * Called externally. Queues the asset for destruction.
	 */
	public void destroy() {
		// Unlike VSpriteSheet.destroy, this does not check for duplicates, so two calls queue two
		// deletes.
		VGLRenderer.destroyQueue.add(this);
	}
	
	/**
	 * *Required* Should simply return textureID
	 */
	public int getTextureId() {
		return textureID;
	}
	
	/**
	 * *Required* Will be fired on all VAnimations by the Renderer upon it unloading 
	 * this asset's texture.
	 */
	public void textureUnloaded() {
		destroyed=true;
		// -1 marks that there is no live texture until the next upload.
		textureID = -1;
	}

}
