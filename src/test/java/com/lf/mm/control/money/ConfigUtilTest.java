/*
 * Checks ConfigUtil.applyMask with native graphics, so pixels are really drawn. An 8x8 red source
 * under a 4x4 mask that is opaque only at (0,0) gives a 4x4 bitmap, red at (0,0) and transparent
 * at (3,3). The source is recycled first, so the result must be a separate bitmap that is still
 * live.
 */
package com.lf.mm.control.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigUtilTest {

	/** The head icons are masked into the mask's size and shape; the callers recycle the source. */
	@Test
	public void theMaskKeepsTheSourceOnlyWhereItIsOpaque() {
		Bitmap src = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.RED);
		Bitmap mask = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// New bitmaps start fully transparent, so only this pixel is opaque.
		mask.setPixel(0, 0, Color.BLACK);

		Bitmap masked = ConfigUtil.applyMask(src, mask);
		src.recycle();

		assertNotSame(src, masked);
		assertFalse(masked.isRecycled());
		assertEquals(4, masked.getWidth());
		assertEquals(4, masked.getHeight());
		assertEquals(Color.RED, masked.getPixel(0, 0));
		assertEquals(0, Color.alpha(masked.getPixel(3, 3)));
	}
}
