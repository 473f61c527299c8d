package com.obvalin.cameraec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Stands in for the phone's JPEG encoder of camera frames, which Robolectric lacks: converts the
 * NV21 data inside the rectangle to ARGB and writes it as a JPEG with Bitmap.compress.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
		byte[] data = image.getYuvData();
		int w = image.getWidth(), h = image.getHeight();
		int[] argb = new int[rect.width() * rect.height()];
		for (int y = rect.top; y < rect.bottom; y++) {
			for (int x = rect.left; x < rect.right; x++) {
				int uv = w * h + (y / 2) * w + (x & ~1);
				int l = (data[y * w + x] & 0xff) - 16;
				int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
				argb[(y - rect.top) * rect.width() + x - rect.left] = Color.rgb(
						clamp(1.164 * l + 1.596 * v), clamp(1.164 * l - 0.813 * v - 0.391 * u), clamp(1.164 * l + 2.018 * u));
			}
		}
		return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
