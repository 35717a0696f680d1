package com.drararel.tonearm.graphics;

/**
 * Basic 3D coordinate, with function to find the dot product.
 *
 */
public class VCoord {
	public float x;
	public float y;
	public float z;

	public VCoord(float x, float y) {
		this.x=x;
		this.y=y;
		this.z=0;
	}
	
	public VCoord(float x, float y, float z) {
		this.x=x;
		this.y=y;
		this.z=z;
	}
	
	/**
	 * Return the dot product of two 2D vectors
	 * @param v2 The second vector
	 * @return The result
	 */
	public double dotProduct(VCoord v2) {
		// z is ignored even for coordinates built with three components.
		return this.x * v2.x + this.y * v2.y;
	}
	
	/**
	 * Return the dot product of two 2D vectors, with this vector offset by the velocity
	 * @return The result
	 */
	public double dotProduct(VCoord v2, float velocityX, float velocityY) {
		// Only this vector is shifted by the velocity; v2 is used as given.
		return (this.x + velocityX) * v2.x + (this.y + velocityY) * v2.y;
	}
}
