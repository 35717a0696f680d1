package com.drararel.tonearm.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.android.texample2.GLText;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws a single line of text as one textured quad per character, using the glyph regions of a
 * GLText font.
 */
public class VText extends GameObject
{
	// The string text that should be to be displayed
	public String stringToDisplay;
	// The string text that should be displayed next frame, if not the same
	public String queuedString;
	// Complete width of the text to display (length of characters * widths incl. gaps + padding)
	float textWidth;
	// Object matrix
	float[] mvpMatrix;
	// Scale rotation translattion matrix
	float[] srtMatrix;
	// Scale Rotation Matrix
	float[] srMatrix;
	// Multiplied scale and offset matrix
	float[] scaleOffsetMatrix;
	// Matrix to offset the position of the sprite on screen
	public float[] offsetMatrix;
	// Reference to the current font to be used
	public GLText font;
	// Vertex buffer for the characters being displayed
	FloatBuffer vertexData;
	// Index buffer for the order in which characters are rendered
	ShortBuffer indexData;
	// Padding offset properties
	float xPadding;
	// New text to be displayed = true
	private boolean newText = false;
	
	/**
	 * The text starts empty with scale 1, so nothing is drawn until a string is set and render()
	 * runs.
	 */
	public VText(GLText font, float padding)
	{
		stringToDisplay = "";
		queuedString = "";
		textWidth = 0;
		mvpMatrix = new float[16];
		srtMatrix = new float[16];
		srMatrix = new float[16];
		scaleOffsetMatrix = new float[16];
		offsetMatrix = new float[16];
		this.font = font;
		
		scaleMatricies = new float[16];
		rotationMatricies = new float[16];
		modelMatricies = new float[16];
		
		locations = new VCoord[1];

		// Set the location vector for use
		locations[0] = new VCoord(0,0,1);
		
		// Create a scale vector
		scales = new VCoord[1];
			
		// Create velocity vector
		velocities = new VCoord[1];
			
		velocities[0] = new VCoord(0, 0);
		
		// Set the scale widths to 1
		scales[0] = new VCoord(1,1);
		
		Matrix.setIdentityM(scaleMatricies, 0);
		Matrix.setIdentityM(rotationMatricies, 0);
		
		Matrix.setIdentityM(offsetMatrix, 0);
		
		Matrix.setIdentityM(modelMatricies, 0);
		
		this.alphas[0] = 1;
		
		this.xPadding = padding;
		
		// This is one quad made of two triangles (0,1,2 and 0,2,3). updateString() replaces it
		// once there is text.
		short[] drawOrder = { 0, 1, 2, 0, 2, 3 };
		
		// Create the buffer
		ByteBuffer indexBytes = ByteBuffer.allocateDirect(drawOrder.length * 2);

		// Fill the buffer
		indexData = indexBytes.asShortBuffer();
		indexData.put(drawOrder);
		indexData.position(0);
		
		multiplyColor = 1;
	}

	/**
	 * The string is only queued here. The vertex and index buffers are rebuilt inside render(), so
	 * buffer work happens on the rendering side.
	 */
	public void setDisplayString(String stringToDisplay)
	{
		queuedString = stringToDisplay;
		newText = true;
	}
	
	/**
	 * Updates the vertex points and texture points of the characters to be displayed
	 */
	public void updateString(String value)
	{
		// An empty string leaves the old buffers in place. render() still draws zero indices
		// because stringToDisplay becomes empty.
		if (value.length() > 0)
		{
			// Measure the complete length of the string
			float len = getLength(value);
			// The height of the character within the cell
			float chrHeight = font.cellHeight * scales[0].y;
			// The width of the character within the cell
			float chrWidth = font.cellWidth * scales[0].x;
			// The starting x offset needs to take into account padding (if applied)
			// as well as the text length so the text is centred
			float x = locations[0].x - len/2 + chrWidth/2 - (xPadding * scales[0].x);
			float y = locations[0].y;

			float letterX = 0;
			
			// Create the data buffer
			float[] data = new float[(value.length() * 4) * 5];
			// Each character has 4 vertices of 5 floats (x, y, z, u, v), so 20 floats and 6
			// indices.
			short[] indxData = new short[(value.length() * 6)];
			
			// Reset the model matrix location
			Matrix.translateM(modelMatricies, 0, identityMatrix, 0, x, y, locations[0].z / 10f);
			
			int c;
			// Loop through each character add those coordinates to the vertex buffer
			for (int i = 0; i < value.length(); i ++)
			{
				// Get the pointer to the appropriate character
				c = value.charAt(i) - 32;
				
				// Bounds check
				if (c < 0 || c > 96)
					c = 95;
					
				// 1st Vertex
				data[(i*20) + 0] = letterX - (chrWidth/2);
				data[(i*20) + 1] = 0 - (chrHeight/2);
				data[(i*20) + 2] = 1;
				
				data[(i*20) + 3] = this.font.charRgn[c].u1;
				data[(i*20) + 4] = this.font.charRgn[c].v2;
				
				// 2nd Vertex
				data[(i*20) + 5] = (chrWidth/2) + letterX;
				data[(i*20) + 6] = 0 - (chrHeight/2);
				data[(i*20) + 7] = 1;
				
				data[(i*20) + 8] = this.font.charRgn[c].u2;
				data[(i*20) + 9] = this.font.charRgn[c].v2;
				
				// 3rd Vertex
				data[(i*20) + 10] = (chrWidth/2) + letterX;
				data[(i*20) + 11] = 0 + (chrHeight/2);
				data[(i*20) + 12] = 1;
				
				data[(i*20) + 13] = this.font.charRgn[c].u2;
				data[(i*20) + 14] = this.font.charRgn[c].v1;
				
				// 4th Vertex
				data[(i*20) + 15] = letterX - (chrWidth/2);
				data[(i*20) + 16] = 0 + (chrHeight/2);
				data[(i*20) + 17] = 1;
				
				data[(i*20) + 18] = this.font.charRgn[c].u1;
				data[(i*20) + 19] = this.font.charRgn[c].v1;
				
				// Increase the distance of the next character
				letterX += (font.charWidths[c] + font.spaceX) * scales[0].x;
				
				// Index data for the two triangles of this character
				indxData[(i*6)+0] = (short) ((i*4)+0);
				indxData[(i*6)+1] = (short) ((i*4)+1);
				indxData[(i*6)+2] = (short) ((i*4)+2);
				
				indxData[(i*6)+3] = (short) ((i*4)+0);
				indxData[(i*6)+4] = (short) ((i*4)+2);
				indxData[(i*6)+5] = (short) ((i*4)+3);
			}
			
			// Create the buffer
			ByteBuffer vertexBytes = ByteBuffer.allocateDirect(data.length*4);
			// OpenGL reads these buffers directly, so they must use the platform's native byte
			// order.
			vertexBytes.order(ByteOrder.nativeOrder());
			
			// Create the buffer
			ByteBuffer indexBytes = ByteBuffer.allocateDirect(indxData.length * 2);
			indexBytes.order(ByteOrder.nativeOrder());

			// Fill the buffer
			indexData = indexBytes.asShortBuffer();
			indexData.put(indxData);
			indexData.position(0);
			// The position is left at the end after put(). render() sets it explicitly before each
			// attribute pointer call.
			vertexData = vertexBytes.asFloatBuffer();
			vertexData.put(data);
		}
	}
	
	/**
	 * Returns the total length of the string that is to be displayed, incl. gaps
	 */
	public float getLength() 
	{
		float ret = 0;
		
		// Loop through each character seeing how wide they are
		for (int i = 0; i < this.queuedString.length(); i ++)
		{
			// Add the width of the character plus the gap
			ret += (font.getCharWidth(this.queuedString.charAt(i)) + font.spaceX) * scales[0].x;
		}
		
		return ret;
	}
	
	/**
	 * Returns the total length of the string that is to be displayed, incl. gaps,
	 * for the parameter string
	 */
	public float getLength(String str) 
	{
		float ret = 0;
		// Loop through each character seeing how wide they are
		for (int i = 0; i < str.length(); i ++)
		{
			// Add the width of the character plus the gap
			ret += (font.getCharWidth(str.charAt(i)) + font.spaceX) * scales[0].x;
			
		}
		
		return ret;
	}
	
	@Override
	public void render() 
	{
		if (font.textureId != -1 && visible)
		{
			if (this.newText)
			{
				// Create a new set of coordinates
				this.updateString(queuedString);
				// Updated complete
				this.stringToDisplay = queuedString;
				newText = false;
			}
			
			if (vertexData != null)
			{
				if (VGLRenderer.boundTexture != font.textureId)
				{
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, font.textureId);
					VGLRenderer.boundTexture = font.textureId;
				}
				
				// Enable use of texture coordinate data
				GLES20.glEnableVertexAttribArray(VGLRenderer.shaderTexCoord);
				
				// The stride is 20 bytes, five floats per vertex. position(3) starts the texture
				// coordinates after x, y and z.
				GLES20.glVertexAttribPointer(VGLRenderer.shaderPosition, 3, GLES20.GL_FLOAT, false, 20, vertexData.position(0));
				GLES20.glVertexAttribPointer(VGLRenderer.shaderTexCoord, 2, GLES20.GL_FLOAT, false, 20, vertexData.position(3));
		
				// Set tex sample to active texture
				GLES20.glUniform1i(VGLRenderer.shaderTexSampler, 0);
				
				// Set color data
				GLES20.glUniform1f(VGLRenderer.shaderUseColor, 0);
				
				// Set opacity data
				GLES20.glUniform1f(VGLRenderer.shaderOpacity, 1.0f - this.alphas[0]);
				
				// Set Tile
				GLES20.glUniform1f(VGLRenderer.shaderTile, 0);
				
				// Combine model matrix with offset matrix
				Matrix.multiplyMM(scaleOffsetMatrix, 0, modelMatricies, 0, offsetMatrix, 0);
				
				// Combine worldMatrix with modelMatrix
				Matrix.multiplyMM(mvpMatrix, 0, World.worldMatrix, 0, scaleOffsetMatrix, 0);
					
				// Set the global color mutiplier
				GLES20.glUniform1f(VGLRenderer.shaderMultiplyColor, this.multiplyColor);
					
				// Set color
				GLES20.glUniform3f(VGLRenderer.shaderVColor, this.color.x, this.color.y, this.color.z);
				
				// Hook up MVP matrix
				GLES20.glUniformMatrix4fv(VGLRenderer.shaderMVPMatrix, 1, false, mvpMatrix, 0);
				
				// The index count comes from stringToDisplay, which is updated together with the
				// buffers above.
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, (stringToDisplay.length() * 6), GLES20.GL_UNSIGNED_SHORT, indexData.position(0));
			}
		}
	}

	@Override
	public void addInstance(float x, float y, float layer) 
	{

	}

	@Override
	public void setPosition(int instanceNum, float x, float y,
			float layer) 
	{
		// Cache the new x and y and z coords of the instance
		this.locations[instanceNum].x = x;
		this.locations[instanceNum].y = y;
		this.locations[instanceNum].z = layer;
		
		// Work out the starting x offset with respect to text length
		float xOffset = x - getLength()/2 + (this.font.cellWidth * scales[0].x)/2 - (xPadding * scales[0].x);
		
		// Move the model matrix to the new location at the correct z location
		Matrix.translateM(modelMatricies, instanceNum*16, identityMatrix, 0, xOffset, y, layer / 10f);
	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) 
	{
		// Cache the new x and y and z coords of the instance
		this.locations[instanceNum].x += x;
		this.locations[instanceNum].y += y;
		this.locations[instanceNum].z += layer;
		
		// Move the model matrix to the new location at the correct z location
		Matrix.translateM(modelMatricies, instanceNum*16, x, y, layer/10f);
	}
	
	@Override
	public void setVelocity(int instanceNum, float velX, float velY) 
	{
		this.velocities[instanceNum].x = velX;
		this.velocities[instanceNum].y = velY;
	}

	@Override
	public void setAlpha(int instanceNum, float a) 
	{
		this.alphas[instanceNum] = a;
	}

	@Override
	public void tick(float delta) 
	{
		
	}

	@Override
	public void setRotation(int instanceNum, float angle) 
	{
		this.rotations[instanceNum] = angle;
		Matrix.rotateM(rotationMatricies, 0, identityMatrix, 0, angle, 0, 0, 1);
	}
	
	// Width and height in world units
	@Override
	public void setWidths(int instanceNum, float width, float height) 
	{
		// Widths are converted into scale factors relative to a font cell. For example, width 32
		// with cellWidth 16 gives scale 2. They only take effect the next time updateString()
		// runs.
		float scaleX =  width / this.font.cellWidth;
		float scaleY = height / this.font.cellHeight;
		
		// Store widths
		this.scales[instanceNum].x = scaleX;
		this.scales[instanceNum].y = scaleY;
	}

	@Override
	public void reset() 
	{
		
	}

	@Override
	public void removeInstance(int instanceNum) 
	{
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void rebuild() 
	{
		// Forces the queued string to be rebuilt into fresh buffers on the next render().
		this.newText = true;
	}

	@Override
	public void closing() {
		
	}
}
