// Stand-in for the texample2 library's GLText, which can't be had here; written from its callers
// (VText, VGLRenderer, UnlockBanner, Texample2Renderer), not from the library's code.
package com.android.texample2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A font rendered into one GL texture: a grid of cells, one per character. Index i holds the
 * character 32 + i for the printable ASCII characters (0 to 94). Index 95 holds the glyph for
 * unknown characters, which callers use for anything out of range; index 96 (character 128, which
 * VText's bounds check lets through) shows the same glyph.
 */
public class GLText {
    private static final int CHAR_START = 32;
    private static final int CHAR_COUNT = 97;
    private static final int CHAR_UNKNOWN = 95;
    private static final char UNKNOWN_GLYPH = '?';

    private final AssetManager assets;
    /** GL texture holding the glyph grid; -1 until load() has uploaded it. */
    public int textureId = -1;
    /** Size in pixels of one cell of the grid: the widest glyph and the font height, plus padding. */
    public int cellWidth, cellHeight;
    /** Texture region of each cell. */
    public TextureRegion[] charRgn = new TextureRegion[CHAR_COUNT];
    /** Advance width in pixels of each character. */
    public float[] charWidths = new float[CHAR_COUNT];
    /** Extra gap in pixels put between characters. */
    public float spaceX = 0;

    public GLText(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Renders the font file (an asset) at the given pixel size into a bitmap grid and uploads it as
     * a texture, so it must run on the GL thread. Each glyph sits padX, padY inside its cell.
     * Returns false when the font can't be made.
     */
    public boolean load(String file, int size, int padX, int padY) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(assets, file);
        } catch (RuntimeException e) {
            return false;
        }
        // Glyphs are drawn as alpha only: the shader adds the text colour to the texel colour, so
        // the texels must have no colour of their own.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setTypeface(tf);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        float maxWidth = 0;
        for (int i = 0; i < CHAR_COUNT; i++) {
            charWidths[i] = paint.measureText(String.valueOf(glyph(i)));
            maxWidth = Math.max(maxWidth, charWidths[i]);
        }
        cellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
        cellHeight = fm.descent - fm.ascent + 2 * padY;

        // A square-ish grid in a power-of-two texture
        int cols = (int) Math.ceil(Math.sqrt(CHAR_COUNT));
        int rows = (CHAR_COUNT + cols - 1) / cols;
        int texWidth = powerOfTwo(cols * cellWidth);
        int texHeight = powerOfTwo(rows * cellHeight);
        Bitmap bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < CHAR_COUNT; i++) {
            int x = (i % cols) * cellWidth;
            int y = (i / cols) * cellHeight;
            canvas.drawText(String.valueOf(glyph(i)), x + padX, y + padY - fm.ascent, paint);
            charRgn[i] = new TextureRegion(texWidth, texHeight, x, y, cellWidth, cellHeight);
        }

        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        textureId = ids[0];
        return true;
    }

    /** Advance width of a character; characters without a cell get the unknown glyph's. */
    public float getCharWidth(char c) {
        int i = c - CHAR_START;
        if (i < 0 || i >= CHAR_COUNT)
            i = CHAR_UNKNOWN;
        return charWidths[i];
    }

    private static char glyph(int i) {
        return i < CHAR_UNKNOWN ? (char) (CHAR_START + i) : UNKNOWN_GLYPH;
    }

    private static int powerOfTwo(int n) {
        int p = 1;
        while (p < n)
            p *= 2;
        return p;
    }
}
