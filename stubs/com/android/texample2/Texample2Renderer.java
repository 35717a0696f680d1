// Stand-in for the texample2 library's Texample2Renderer, which can't be had here; written from its
// caller (TexampleSurfaceView), not from the library's code.
package com.android.texample2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws one line of white text with a GLText, left-aligned and vertically centred. */
public class Texample2Renderer implements GLSurfaceView.Renderer {
    private static final String FONT = "common/fonts/Nexa Bold.otf";
    private static final String LINE = "Texample2";

    private final Context context;
    private GLText glText;
    private int program, aPosition, aTexCoord, uMvp, uTex;
    private FloatBuffer vertices;
    private final float[] mvp = new float[16];

    public Texample2Renderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 mvp; attribute vec2 pos; attribute vec2 uv; varying vec2 v;"
                + " void main() { v = uv; gl_Position = mvp * vec4(pos, 0.0, 1.0); }"));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float; uniform sampler2D tex; varying vec2 v;"
                + " void main() { gl_FragColor = vec4(1.0, 1.0, 1.0, texture2D(tex, v).a); }"));
        GLES20.glLinkProgram(program);
        aPosition = GLES20.glGetAttribLocation(program, "pos");
        aTexCoord = GLES20.glGetAttribLocation(program, "uv");
        uMvp = GLES20.glGetUniformLocation(program, "mvp");
        uTex = GLES20.glGetUniformLocation(program, "tex");

        glText = new GLText(context.getAssets());
        if (!glText.load(FONT, 48, 2, 2))
            return;
        // Two triangles of (x, y, u, v) per character, from the origin along x
        float[] data = new float[LINE.length() * 24];
        float x = 0, w = glText.cellWidth, h = glText.cellHeight;
        for (int i = 0; i < LINE.length(); i++) {
            char c = LINE.charAt(i);
            TextureRegion r = glText.charRgn[c - 32];
            float[] quad = { x, 0, r.u1, r.v2,  x + w, 0, r.u2, r.v2,  x + w, h, r.u2, r.v1,
                    x, 0, r.u1, r.v2,  x + w, h, r.u2, r.v1,  x, h, r.u1, r.v1 };
            System.arraycopy(quad, 0, data, i * 24, 24);
            x += glText.getCharWidth(c) + glText.spaceX;
        }
        vertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(data);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float[] projection = new float[16];
        Matrix.orthoM(projection, 0, 0, width, 0, height, -1, 1);
        Matrix.translateM(mvp, 0, projection, 0, 0, (height - glText.cellHeight) / 2f, 0);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (vertices == null)
            return;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glText.textureId);
        GLES20.glUniform1i(uTex, 0);
        GLES20.glUniformMatrix4fv(uMvp, 1, false, mvp, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertices.position(0));
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertices.position(2));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, LINE.length() * 6);
    }

    private static int shader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
