/*
 * Creates an OpenGL ES 2 surface view that hands all drawing to a Texample2Renderer.
 */
package com.android.texample2;

import android.content.Context;
import android.opengl.GLSurfaceView;

class TexampleSurfaceView extends GLSurfaceView {

    public TexampleSurfaceView(Context context) {
        super(context);
        // The client version is set before setRenderer, which is the order GLSurfaceView requires.
        setEGLContextClientVersion(2);
        setRenderer(new Texample2Renderer(context));
    }
}
