package com.drararel.tonearm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.texample2.GLText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VTextTest
{
	@Test
	public void laysOutEachCharacterByItsGlyphWidth()
	{
		GLText font = new GLText(RuntimeEnvironment.getApplication().getAssets());
		assertTrue(font.load("common/fonts/Nexa Bold.otf", 50, 5, 5));
		// The host's legacy graphics measure every glyph alike, so give 'W' its own width to tell
		// the glyphs apart.
		font.charWidths['W' - 32] = 7;
		VText text = new VText(font, 5);
		// A width of two cells scales the glyphs by 2, which doubles every advance in the asserts
		// below.
		text.setWidths(0, font.cellWidth * 2, font.cellHeight);
		// 'é' has no cell of its own and takes the unknown glyph's (index 95)
		String s = "Wi\u00e9";
		text.setDisplayString(s);
		float w = 7, i = font.charWidths['i' - 32], u = font.charWidths[95];
		// Three characters, each with its advance plus spaceX, all scaled by 2.
		assertEquals((w + i + u + 3 * font.spaceX) * 2, text.getLength(), 1e-4f);

		text.updateString(s);
		// 20 floats (x, y, z, u, v for 4 vertices) per character; each starts one scaled advance on
		assertEquals((w + font.spaceX) * 2, text.vertexData.get(20) - text.vertexData.get(0), 1e-4f);
		assertEquals((w + i + 2 * font.spaceX) * 2, text.vertexData.get(40) - text.vertexData.get(0), 1e-4f);
		// Float 23 is character 1 (floats 20 to 39) plus 3, the u of its first vertex; float 43 is
		// the same for character 2.
		assertEquals(font.charRgn['i' - 32].u1, text.vertexData.get(23), 0);
		assertEquals(font.charRgn[95].u1, text.vertexData.get(43), 0);

		// Text placed on layer 5 keeps its depth (5 / 10) when its string is laid out again
		text.setPosition(0, 0, 0, 5);
		text.updateString(s);
		// Index 14 of the column-major matrix is the z translation: layer 5 / 10 = 0.5.
		assertEquals(0.5f, text.modelMatricies[14], 1e-6f);
	}
}
