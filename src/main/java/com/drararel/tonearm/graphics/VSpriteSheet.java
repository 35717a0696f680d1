package com.drararel.tonearm.graphics;

import com.drararel.circuitpanic.World;

/**
 * Container of Sprite instances. Sprite instances are added to the sprites array upon
 * loading of the sheet. Each one of these Sprites contains X,Y,XW,YH coordinates, which 
 * define the corresponding rectangle of the sprite within the sheet.
 * 
 */
public class VSpriteSheet implements ITextureCallback {
	/**
	 * Null until setSprites runs, and getSprite and the texture callbacks iterate it without a
	 * check.
	 */
	public VSprite[] sprites;	// Array of sprites in the sheet
	public String path;
	public String sheetName;	// Name of the sheet
	public int textureID=-1;		// Texture ID of this sheet internally
	public boolean destroyed=false;
	
	public VSpriteSheet(String path) {
		this.path = path;
	}
	
	/**
	 * Get the sprite by name
	 * @param name Reference name of the sprite
	 * @return The asset
	 */
	public VSprite getSprite(String name) {
		for (int i=0; i<sprites.length; i++) {
			// Matching is case-sensitive and returns the first sprite with that name, or null if
			// none.
			if (sprites[i].assetName.equals(name)) {
				return sprites[i];
			}
		}
		return null;
	}
	
	public void setAssetName(String name) {
		sheetName=name;
	}

	/**
	 * Sets the array of sprites
	 * @param sprites The array
	 */
	public void setSprites(VSprite[] sprites) {
		// Keeps the caller's array, not a copy.
		this.sprites=sprites;
		// Link each sprite back to this sheet and its asset path
		for (int i=0; i<sprites.length; i++) {
			sprites[i].parentSheet=this;
			sprites[i].assetPath=path;
		}
	}
	
	/**
	 * *Required* Upon the renderer uploading the asset's texture, it will run this Function. 
	 * Grab the generated texture name and store in memory
	 */
	public void textureUploaded(int id) {
		textureID = id;
		destroyed=false;
		for (int i=0; i<sprites.length; i++) {
			sprites[i].textureID = id;
			sprites[i].destroyed=false;
		}
	}
	
	/**
	 * Called externally. Queues the asset for destruction.
	 */
	public void destroy() {
		// The duplicate check keeps the renderer from deleting the same texture twice in one
		// frame.
		if (VGLRenderer.destroyQueue.indexOf(this)==-1) {
			VGLRenderer.destroyQueue.add(this);
		}
	}
	
	/**
	 * Requests that VGLRenderer reloads the asset.
	 */
	public void rebuild() {
		if (destroyed) {
			World.queueForLoad(this);  
			// Clearing the flag here stops repeated calls from queueing the sheet again before the
			// upload finishes.
			destroyed=false;
		}
	}

	/**
	 * *Required* Should simply return textureID
	 */
	public int getTextureId() {
		return textureID;
	}

	/**
	 * *Required* Will be fired on all VSpriteSheets by the Renderer upon
	 * VSpriteSheets being unloaded.
	 */
	public void textureUnloaded() {
		destroyed=true;
		textureID=-1;
		// Sprites get textureID -1 but keep their destroyed flag; only the sheet's flag is set,
		// and rebuild on a sprite goes through the sheet anyway.
		for (int i=0; i<sprites.length; i++) {
			sprites[i].textureID = -1;
		}
	}
}
