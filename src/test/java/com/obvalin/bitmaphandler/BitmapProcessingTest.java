/*
 * Robolectric unit tests of BitmapProcessing. Each test builds small bitmaps in code, runs effects
 * on them and checks exact pixels or relations between channels. Neutral settings must give back
 * the input within 2 per channel. Tone, colour, geometry and filter checks use flat or ramp
 * pictures, so the expected values can be worked out by hand.
 */
package com.obvalin.bitmaphandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies working Bitmap and Color classes on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapProcessingTest {

	/** 4x4: a ramp of colours, so that each pixel differs. */
	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 16; i++) {
			// For i = 0..15, red runs 0..240, green 255..75 and blue 60..180. All stay in range,
			// so nothing clamps here.
			bitmap.setPixel(i % 4, i / 4, Color.rgb(i * 16, 255 - i * 12, 60 + i * 8));
		}
		return bitmap;
	}

	private static Bitmap flat(int color) {
		Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] p = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return p;
	}

	@Test
	public void neutralSettingsLeaveThePictureAndInputsStayAsTheyAre() {
		Bitmap in = picture();
		int[] before = pixels(in);
		for (Bitmap out : new Bitmap[] { BitmapProcessing.brightness(in, 0), BitmapProcessing.contrast(in, 0),
				BitmapProcessing.gamma(in, 1.0, 1.0, 1.0), BitmapProcessing.cfilter(in, 100, 100, 100),
				BitmapProcessing.saturation(in, 100), BitmapProcessing.boost(in, 2, 0), BitmapProcessing.hue(in, 360),
				BitmapProcessing.flip(in, false, false), BitmapProcessing.invert(BitmapProcessing.invert(in)) }) {
			int[] after = pixels(out);
			for (int i = 0; i < before.length; i++) {
				// Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
				for (int shift = 0; shift < 24; shift += 8) {
					assertEquals(before[i] >> shift & 0xff, after[i] >> shift & 0xff, 2);
				}
			}
		}
		assertArrayEquals(before, pixels(in));
	}

	@Test
	public void toneChangesScaleAndClampEachChannel() {
		Bitmap grey = flat(Color.rgb(100, 100, 100));
		assertEquals(Color.rgb(255, 255, 255), BitmapProcessing.brightness(grey, 200).getPixel(0, 0));
		assertEquals(Color.rgb(0, 0, 0), BitmapProcessing.brightness(grey, -200).getPixel(0, 0));
		// Contrast 50 pushes 100 away from 127.5, down to 66. Contrast -50 pulls it up to 121.
		assertTrue(Color.red(BitmapProcessing.contrast(grey, 50).getPixel(0, 0)) < 100);
		assertTrue(Color.red(BitmapProcessing.contrast(grey, -50).getPixel(0, 0)) > 100);
		int gamma = BitmapProcessing.gamma(grey, 2.0, 1.0, 0.5).getPixel(0, 0);
		// Gamma 2.0 lifts 100 to 160, gamma 0.5 lowers it to 39, and 1.0 keeps green at 100.
		assertTrue(Color.red(gamma) > 100 && Color.green(gamma) == 100 && Color.blue(gamma) < 100);
		assertEquals(Color.rgb(50, 200, 100), BitmapProcessing.cfilter(grey, 50, 200, 100).getPixel(0, 0));
		assertEquals(Color.rgb(100, 150, 100), BitmapProcessing.boost(grey, 2, 50).getPixel(0, 0));
		// Boost type 3 at 300 percent maps blue 100 to 300, which clamps to 255. Red and green
		// stay at 100.
		assertEquals(Color.rgb(100, 100, 255), BitmapProcessing.boost(grey, 3, 200).getPixel(0, 0));
		for (int c : pixels(BitmapProcessing.cdepth(picture(), 64))) {
			// The remainders sum to zero only if each channel is a multiple of 64.
			assertEquals(0, Color.red(c) % 64 + Color.green(c) % 64 + Color.blue(c) % 64);
		}
	}

	@Test
	public void colourChangesKeepOrMoveTheHue() {
		for (int c : pixels(BitmapProcessing.grayscale(picture()))) {
			assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
		}
		for (int c : pixels(BitmapProcessing.saturation(picture(), 0))) {
			assertEquals(Color.red(c), Color.blue(c), 1);
		}
		assertEquals(Color.rgb(0, 255, 0), BitmapProcessing.hue(flat(Color.RED), 120).getPixel(0, 0));
		int sepia = BitmapProcessing.sepia(flat(Color.rgb(100, 100, 100))).getPixel(0, 0);
		// Grey 100 gives 135, 120, 94.
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
		assertEquals(Color.rgb(155, 55, 205), BitmapProcessing.invert(flat(Color.rgb(100, 200, 50))).getPixel(0, 0));
	}

	@Test
	public void flipMirrorsAndRotateTurns() {
		Bitmap in = picture();
		// In row 1, the horizontal mirror puts column 3 at column 0.
		assertEquals(in.getPixel(3, 1), BitmapProcessing.flip(in, true, false).getPixel(0, 1));
		assertEquals(in.getPixel(2, 3), BitmapProcessing.flip(in, false, true).getPixel(2, 0));
		assertEquals(in.getPixel(3, 3), BitmapProcessing.flip(in, true, true).getPixel(0, 0));
		Bitmap wide = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888);
		wide.setPixel(0, 0, Color.RED);
		Bitmap turned = BitmapProcessing.rotate(wide, 90);
		assertEquals(2, turned.getWidth());
		assertEquals(6, turned.getHeight());
		// The 6x2 picture turns clockwise into 2x6, which moves the top-left pixel to (1,0).
		assertEquals(Color.RED, turned.getPixel(1, 0));
	}

	@Test
	public void filtersFollowTheEdgesOnly() {
		int grey = Color.rgb(90, 90, 90);
		assertEquals(grey, BitmapProcessing.gaussian(flat(grey)).getPixel(2, 2));
		assertEquals(grey, BitmapProcessing.sharpen(flat(grey)).getPixel(2, 2));
		assertEquals(Color.rgb(128, 128, 128), BitmapProcessing.emboss(flat(grey)).getPixel(2, 2));
		assertEquals(Color.WHITE, BitmapProcessing.sketch(flat(grey)).getPixel(2, 2));
		// Columns 0 and 1 are dark (50) and columns 2..4 are light (200).
		Bitmap edge = flat(Color.rgb(200, 200, 200));
		for (int y = 0; y < 5; y++) {
			edge.setPixel(0, y, Color.rgb(50, 50, 50));
			edge.setPixel(1, y, Color.rgb(50, 50, 50));
		}
		// At (2,2), the weights are 4 for column 1, 8 for column 2 and 4 for column 3. That gives
		// (200 + 1600 + 800) / 16 = 162.
		assertTrue(Color.red(BitmapProcessing.gaussian(edge).getPixel(2, 2)) < 200);
		// At (1,2): 5 * 50 minus 50, 200, 50 and 50 gives -100, which clamps to 0.
		assertTrue(Color.red(BitmapProcessing.sharpen(edge).getPixel(1, 2)) < 50);
		// At (2,2), the kernel sums to 300, and 300 + 128 clamps to 255.
		assertTrue(Color.red(BitmapProcessing.emboss(edge).getPixel(2, 2)) != 128);
		Bitmap sketch = BitmapProcessing.sketch(edge);
		// After two blurs, column 0 reads about 59 and column 1 about 96. The dodge then gives
		// about 216 and 133, while column 4 sees only 200 and stays white.
		assertTrue(Color.red(sketch.getPixel(1, 2)) < Color.red(sketch.getPixel(0, 2)));
		assertEquals(Color.WHITE, sketch.getPixel(4, 2));
		Bitmap vignette = BitmapProcessing.vignette(flat(grey));
		assertEquals(grey, vignette.getPixel(2, 2));
		// The corner of a 5x5 picture gets f = 0.3, so 90 becomes 27.
		assertTrue(Color.red(vignette.getPixel(0, 0)) < 40);
		int[] noisy = pixels(BitmapProcessing.noise(flat(grey)));
		boolean changed = false;
		for (int c : noisy) {
			assertEquals(90, Color.red(c), 40);
			changed |= c != grey;
		}
		// At least one of the 25 pixels must differ from the input; all 25 offsets drawing zero at
		// once is vanishingly unlikely.
		assertTrue(changed);
	}
}
