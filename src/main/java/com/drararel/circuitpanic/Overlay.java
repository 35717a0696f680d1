/*
 * Draws an untextured, flat-coloured rectangle through GLES20. The constructor builds one quad
 * covering 1280 by 720 in direct buffers, and render scales that quad to the requested width and
 * height and moves its centre onto the stored location. setPosition, moveBy and setWidths only
 * change location or scale fields and raise updateMatrix, and render rebuilds the matrix product
 * from them. Colour and alpha are sent to the shared shader as uniforms on each draw.
 */
package com.drararel.circuitpanic;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Overlay extends GameObject 
{
	//general box made of two triangles for use on the hud
	public float[] color = new float[ 3 ];
	public float[] offsetMatrix = new float[ 16 ];
	public float alpha;
	public float width, height;
	FloatBuffer verticies;
	ShortBuffer indicies;
	float[] mvpMatrix = new float[ 16 ];
	float[] modelMatrix = new float[ 16 ];
	float[] scaleOffsetMatrix = new float[ 16 ];
	
	public Overlay( float x, float y, float w, float h, float r, float g, float b, float a, int layer )
	{
		// Layer is divided by 10 to give depth; render applies the same division to
		// locations[0].z.
		float z = layer / 10.0f;
		
		float[] verticiData = new float[]
		{
			0, 0, z,
			1280, 0, z,
			1280, 720, z,
			0, 720, z
		};
		
		//order to draw the shape
		short[] indicieData = new short[]
		{
			0, 1, 2,
			0, 2, 3
		};
		
		//initialize vertex buffer
		ByteBuffer vb = ByteBuffer.allocateDirect( verticiData.length * 4 );
		// OpenGL reads client-side vertex data from direct buffers in native byte order, at 4
		// bytes per float.
		vb.order( ByteOrder.nativeOrder() );
		verticies = vb.asFloatBuffer();
		// After the put, the position sits at the end, which is why it is reset to 0 so GL reads
		// from the first vertex.
		verticies.put( verticiData );
		((Buffer) verticies).position( 0 );
		
		//unsigned short stores 0 to 65,535
		ByteBuffer ib = ByteBuffer.allocateDirect( indicieData.length * 2 );
		ib.order( ByteOrder.nativeOrder() );
		indicies = ib.asShortBuffer();
		indicies.put( indicieData );
		((Buffer) indicies).position( 0 );
		
		color[ 0 ] = r;
		color[ 1 ] = g;
		color[ 2 ] = b;
		alpha = a;
		
		//setup initial values
		this.locations = new VCoord[ 1 ];
		this.locations[ 0 ] = new VCoord( x, y, layer );
		this.scales = new VCoord[ 1 ];
		// Scale is relative to the 1280 by 720 quad: w 640 and h 180 give 0.5 and 0.25.
		this.scales[ 0 ] = new VCoord( w / 1280.0f, h / 720.0f, 1 ); //scale down from original size
		this.modelMatricies = new float[ 16 ];
		this.scaleMatricies = new float[ 16 ];
		Matrix.translateM( modelMatricies, 0, identityMatrix, 0, x, y, z );
		Matrix.scaleM( scaleMatricies,0, identityMatrix, 0, scales[ 0 ].x, scales[ 0 ].y, scales[ 0 ].z );
		// Moves the quad's centre (640, 360) to the origin before scaling, so the rectangle is
		// centred on its location rather than anchored at a corner.
		Matrix.translateM( offsetMatrix, 0, identityMatrix, 0, -640, -360, 0 );
		this.width = w;
		this.height = h;
		
		this.visible = true;
	}

	@Override
	public void render() 
	{
		if( visible )
		{
			//stuff the vertex attribute pointer
			GLES20.glVertexAttribPointer( VGLRenderer.shaderPosition, 3, GLES20.GL_FLOAT, false, 12, ((Buffer) verticies).position( 0 ) );
			// The quad has no texture coordinates, so that attribute is switched off; the stride
			// of 12 above is three 4-byte floats per vertex.
			GLES20.glDisableVertexAttribArray( VGLRenderer.shaderTexCoord ); //disable vtexcoord
			
			//load the alpha and enable color
			GLES20.glUniform1f( VGLRenderer.shaderOpacity, 1.0f - alpha );
			
			// The line above sends one minus alpha, so alpha 1 sends 0 and alpha 0.25 sends 0.75.
			// Colour mode is then switched on with the rgb from color.
			GLES20.glUniform1f( VGLRenderer.shaderUseColor, 1.0f );
			GLES20.glUniform3fv( VGLRenderer.shaderVColor, 1, color, 0 );
			
			// Uniforms keep their values between draws, so multiply and tiling are set to 0 here
			// rather than inherited from an earlier draw.
			GLES20.glUniform1f( VGLRenderer.shaderMultiplyColor, 0 );
			GLES20.glUniform1i( VGLRenderer.shaderTexSampler, 0 );
			GLES20.glUniform1f( VGLRenderer.shaderTile, 0 );
			
			//update matrix only when needed
			if( updateMatrix )
			{
				// The product is world times translate times scale times offset, applied to a
				// vertex right to left. With w 640 and h 360, corner (1280, 720) becomes (640,
				// 360), then (320, 180), then that plus the location, which puts the corner 320
				// right of and 180 above the centre.
				Matrix.translateM( modelMatricies, 0, identityMatrix, 0, locations[ 0 ].x, locations[ 0 ].y, locations[ 0 ].z / 10 );
				Matrix.scaleM( scaleMatricies, 0, identityMatrix, 0, scales[ 0 ].x, scales[ 0 ].y, 1 );
				Matrix.multiplyMM( scaleOffsetMatrix, 0, scaleMatricies, 0, offsetMatrix, 0 );
				Matrix.multiplyMM( modelMatrix, 0, modelMatricies, 0, scaleOffsetMatrix, 0 );
				Matrix.multiplyMM( mvpMatrix, 0, World.worldMatrix, 0, modelMatrix, 0 );
			}
			
			GLES20.glUniformMatrix4fv( VGLRenderer.shaderMVPMatrix, 1, false, mvpMatrix, 0 ); //send the info and draw it
			// Six indices make the two triangles 0-1-2 and 0-2-3.
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, ((Buffer) indicies).position( 0 ) );
		}		
	}

	@Override
	public void setPosition( int instanceNum, float x, float y, float layer ) 
	{
		// Stores the layer unscaled; render divides it by 10.
		this.locations[ instanceNum ].x = x;
		this.locations[ instanceNum ].y = y;
		this.locations[ instanceNum ].z = layer;
		layer = layer / 10.0f;
		this.updateMatrix = true;
	}

	@Override
	public void moveBy( int instanceNum, float x, float y, float layer ) 
	{
		this.locations[ instanceNum ].x += x;
		this.locations[ instanceNum ].y += y;
		this.locations[ instanceNum ].z += layer;
		layer = layer / 10.0f;
		this.updateMatrix = true;
	}

	@Override
	public void setWidths( int instanceNum, float x, float y ) 
	{
		this.width = x;
		this.height = y;
		// Converts a pixel size to a scale of the 1280 by 720 quad, so 320 by 720 becomes 0.25 by
		// 1; width and height keep the pixel values.
		x = x / 1280;
		y = y / 720;
		this.scales[ instanceNum ].x = x;
		this.scales[ instanceNum ].y = y;
		this.updateMatrix = true;
	}

	@Override
	public void addInstance( float x, float y, float layer ) { }

	@Override
	public void removeInstance( int instanceNum ) { }

	@Override
	public void setRotation( int instanceNum, float angle ){ }

	@Override
	public void setAlpha( int instanceNum, float a ) 
	{
		// Stored for render, which sends one minus this value to the shader.
		this.alpha = a;
	}

	@Override
	public void setVelocity( int instanceNum, float velX, float velY ) { }

	@Override
	public void tick( float delta ) { }

	@Override
	public void reset() { }

	@Override
	public void destroy() { }

	@Override
	public void rebuild() { }

	@Override
	public void closing() { }
}
