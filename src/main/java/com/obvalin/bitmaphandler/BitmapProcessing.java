/*
 * Pixel effects on Android bitmaps. Most effects copy the source's ARGB pixels into an int array,
 * rewrite each pixel's red, green and blue while keeping its alpha, and write the array into a
 * fresh ARGB_8888 bitmap of the same size. Per-channel effects build 256-entry lookup tables and
 * pass them to channels. Neighbourhood effects go through convolve with a 3x3 kernel. Only rotate
 * uses a Matrix through Bitmap.createBitmap. Computed channel values pass through clamp, which
 * rounds and limits them to 0..255.
 */
package com.obvalin.bitmaphandler;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.Random;

/**
 * The picture effects. Each method returns a new bitmap and leaves its input as it is.
 */
public class BitmapProcessing {

	/**
	 * One table serves all three channels. For example, value 50 maps 100 to 150 and maps 230 to
	 * 280, which clamps to 255.
	 */
	public static Bitmap brightness(Bitmap src, int value) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = clamp(c + value);
		}
		return channels(src, table, table, table);
	}

	/**
	 * Value -50..50: the distance from mid grey is scaled by ((100 + value) / 100)^2.
	 */
	public static Bitmap contrast(Bitmap src, int value) {
		// Value 50 gives factor 2.25, so channel 100 becomes (100 - 127.5) * 2.25 + 127.5 = 65.6,
		// which rounds to 66. Value -50 gives 0.25 and pulls 100 up to 120.6, which rounds to 121.
		double factor = Math.pow((100 + value) / 100.0, 2);
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = clamp((c - 127.5) * factor + 127.5);
		}
		return channels(src, table, table, table);
	}

	public static Bitmap noise(Bitmap src) {
		Random random = new Random();
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			// nextInt(81) gives 0..80, so n falls in -40..40. The same n is added to all three
			// channels, so a pixel gets lighter or darker without a change of tint.
			int n = random.nextInt(81) - 40;
			p[i] = Color.argb(Color.alpha(p[i]), clamp(Color.red(p[i]) + n),
					clamp(Color.green(p[i]) + n), clamp(Color.blue(p[i]) + n));
		}
		return create(src, p);
	}

	public static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src);
		int[] out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Each output pixel reads its mirrored source. With horizontal set, x = 0 reads
				// column w - 1. With both flags off, the pixels are copied as they are.
				out[y * w + x] = p[(vertical ? h - 1 - y : y) * w + (horizontal ? w - 1 - x : x)];
			}
		}
		return create(src, out);
	}

	public static Bitmap rotate(Bitmap src, int degrees) {
		Matrix matrix = new Matrix();
		// postRotate turns about the origin, and createBitmap with this matrix sizes the result to
		// the rotated bounds. At 90 degrees width and height swap, so 6x2 becomes 2x6. The true
		// argument asks for filtering.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static Bitmap hue(Bitmap src, int degrees) {
		int[] p = pixels(src);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			Color.colorToHSV(p[i], hsv);
			// The degrees are added to the hue angle, which wraps at 360. Red at 0 moved by 120
			// becomes green, and adding 360 gives the same hue back.
			hsv[0] = (hsv[0] + degrees) % 360;
			p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
		}
		return create(src, p);
	}

	/**
	 * Each channel becomes 255 * (c / 255)^(1 / gamma); a gamma of 1.0 leaves it as it is.
	 */
	public static Bitmap gamma(Bitmap src, double red, double green, double blue) {
		return channels(src, gammaTable(red), gammaTable(green), gammaTable(blue));
	}

	public static Bitmap invert(Bitmap src) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = 255 - c;
		}
		return channels(src, table, table, table);
	}

	public static Bitmap grayscale(Bitmap src) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int g = luma(p[i]);
			p[i] = Color.argb(Color.alpha(p[i]), g, g, g);
		}
		return create(src, p);
	}

	public static Bitmap sepia(Bitmap src) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int r = Color.red(p[i]), g = Color.green(p[i]), b = Color.blue(p[i]);
			// The red and green weights sum to more than 1 (1.351 and 1.203), so bright input
			// would overflow without clamp. Grey 100 becomes 135, 120, 94.
			p[i] = Color.argb(Color.alpha(p[i]), clamp(0.393 * r + 0.769 * g + 0.189 * b),
					clamp(0.349 * r + 0.686 * g + 0.168 * b), clamp(0.272 * r + 0.534 * g + 0.131 * b));
		}
		return create(src, p);
	}

	public static Bitmap sharpen(Bitmap src) {
		// The weights sum to 1, so flat areas keep their value.
		return convolve(src, new int[] { 0, -1, 0, -1, 5, -1, 0, -1, 0 }, 1, 0);
	}

	public static Bitmap gaussian(Bitmap src) {
		// The weights sum to 16, which the divisor cancels.
		return convolve(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	public static Bitmap emboss(Bitmap src) {
		// The weights sum to 0, so a flat area becomes 0 + 128, mid grey.
		return convolve(src, new int[] { -1, -1, 0, -1, 0, 1, 0, 1, 1 }, 1, 128);
	}

	/**
	 * Colour balance: each channel scaled by its value as a percentage.
	 */
	public static Bitmap cfilter(Bitmap src, int red, int green, int blue) {
		return channels(src, scaleTable(red), scaleTable(green), scaleTable(blue));
	}

	/**
	 * Each channel is lowered to a multiple of step.
	 */
	public static Bitmap cdepth(Bitmap src, int step) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Integer division floors the value, so with step 64, 200 becomes 192.
			table[c] = c / step * step;
		}
		return channels(src, table, table, table);
	}

	/**
	 * Type 1 raises red, 2 green, 3 blue, by percent.
	 */
	public static Bitmap boost(Bitmap src, int type, int percent) {
		int[] same = scaleTable(100);
		int[] raised = scaleTable(100 + percent);
		// Each channel not named by type gets the identity table. With a type outside 1..3, the
		// picture is left as it is. Type 2 with percent 50 maps green 100 to 150.
		return channels(src, type == 1 ? raised : same, type == 2 ? raised : same, type == 3 ? raised : same);
	}

	/**
	 * Colour dodge of the grey picture over its blur: flat areas turn white, edges stay dark.
	 */
	public static Bitmap sketch(Bitmap src) {
		int[] p = pixels(src);
		int[] blur = pixels(gaussian(gaussian(src)));
		for (int i = 0; i < p.length; i++) {
			int g = luma(p[i]);
			int b = luma(blur[i]);
			// This is grey divided by its blur. Where the two are equal the result is 255. A pixel
			// darker than its surroundings drops below 255. A zero blur gives 255 and avoids
			// division by zero.
			int v = b == 0 ? 255 : clamp(g * 255.0 / b);
			p[i] = Color.argb(Color.alpha(p[i]), v, v, v);
		}
		return create(src, p);
	}

	/**
	 * Darkens with the square of the distance from the centre, down to 30% in the corners.
	 */
	public static Bitmap vignette(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src);
		double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
		// max is the squared distance from the centre to a corner. It is zero for a 1x1 picture,
		// and in that case f falls back to 1.
		double max = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				// In a 5x5 picture, the centre (2,2) gets f = 1. The corner (0,0) is at distance 8
				// = max, so f = 0.3 and grey 90 becomes 27.
				double f = max == 0 ? 1 : 1 - 0.7 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
				p[i] = Color.argb(Color.alpha(p[i]), clamp(Color.red(p[i]) * f),
						clamp(Color.green(p[i]) * f), clamp(Color.blue(p[i]) * f));
			}
		}
		return create(src, p);
	}

	/**
	 * Level as a percentage: each channel's distance from the pixel's grey is scaled by it.
	 */
	public static Bitmap saturation(Bitmap src, int level) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int g = luma(p[i]);
			// Level 0 turns each channel into the luma, 100 leaves it unchanged, and 200 doubles
			// its distance from the grey.
			p[i] = Color.argb(Color.alpha(p[i]), clamp(g + (Color.red(p[i]) - g) * level / 100.0),
					clamp(g + (Color.green(p[i]) - g) * level / 100.0),
					clamp(g + (Color.blue(p[i]) - g) * level / 100.0));
		}
		return create(src, p);
	}

	private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src);
		int[] out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// k % 3 - 1 and k / 3 - 1 give offsets of -1..1. Clamping the coordinates
					// repeats the edge pixels beyond the border.
					int px = Math.min(w - 1, Math.max(0, x + k % 3 - 1));
					int py = Math.min(h - 1, Math.max(0, y + k / 3 - 1));
					int c = p[py * w + px];
					r += Color.red(c) * kernel[k];
					g += Color.green(c) * kernel[k];
					b += Color.blue(c) * kernel[k];
				}
				// The integer division truncates toward zero before the offset is added. The
				// centre pixel's alpha is kept.
				out[y * w + x] = Color.argb(Color.alpha(p[y * w + x]), clamp(r / divisor + offset),
						clamp(g / divisor + offset), clamp(b / divisor + offset));
			}
		}
		return create(src, out);
	}

	/**
	 * Each table must have 256 entries, because it is indexed directly by the channel value.
	 */
	private static Bitmap channels(Bitmap src, int[] red, int[] green, int[] blue) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = Color.argb(Color.alpha(p[i]), red[Color.red(p[i])], green[Color.green(p[i])],
					blue[Color.blue(p[i])]);
		}
		return create(src, p);
	}

	private static int[] gammaTable(double gamma) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Gamma 2.0 maps 100 to 255 * 0.392^0.5 = 159.7, which rounds to 160. Gamma 0.5 maps
			// 100 to 39.
			table[c] = clamp(255 * Math.pow(c / 255.0, 1 / gamma));
		}
		return table;
	}

	private static int[] scaleTable(int percent) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Percent 150 maps 100 to 150, and maps 200 to 300, which clamps to 255.
			table[c] = clamp(c * percent / 100.0);
		}
		return table;
	}

	private static int luma(int color) {
		return clamp(0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
	}

	private static int clamp(double value) {
		// Math.round returns a long, so the cast to int comes after the limits are applied.
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}

	private static int[] pixels(Bitmap src) {
		int[] p = new int[src.getWidth() * src.getHeight()];
		// The stride equals the width, so rows are packed and pixel (x, y) sits at y * w + x.
		src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return p;
	}

	private static Bitmap create(Bitmap src, int[] p) {
		// The output is always ARGB_8888, whatever the source's config.
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return out;
	}
}
