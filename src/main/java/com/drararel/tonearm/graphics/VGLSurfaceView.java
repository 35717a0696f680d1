/*
 * Hosts VGLRenderer in an OpenGL ES 2.0 view. Both constructors set the client version before
 * setRenderer, and with RENDERMODE_WHEN_DIRTY a frame is drawn only when a render is requested.
 */
package com.drararel.tonearm.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Wrapper for our renderer that initializes OpenGL.
 *
 */
public class VGLSurfaceView extends GLSurfaceView {
	public VGLRenderer renderer;
	
	public VGLSurfaceView(Context context) {
		super(context);
		renderer = new VGLRenderer();
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	public VGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new VGLRenderer();
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Only passes the pause on to GLSurfaceView.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
}
