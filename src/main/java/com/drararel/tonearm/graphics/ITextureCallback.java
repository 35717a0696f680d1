package com.drararel.tonearm.graphics;

/**
 * Interface defining a callback for the GL-interop engine. Used to notify asset 
 * receivers that their parent SpriteSheet or AnimationSet has been unloaded/loaded.
 *
 */
public interface ITextureCallback {
	/**
	 * The renderer calls this only for a non-null bitmap, after the texture is bound and its
	 * parameters are set; the id is the GL texture name.
	 */
	public void textureUploaded(int id); // called when the Renderer has uploaded the asset
	public int getTextureId(); // just return the ID
	public void textureUnloaded(); // called when the Renderer unloads the asset
}
