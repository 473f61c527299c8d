package com.obvalin.cameraec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Puts the screen's tiles side by side into one bitmap and shows it in their place.
 */
public class MergeVisibleAsyn extends AsyncTask<Void, Void, Bitmap> {
	private EffectforBitmap activity;
	private int numberPT;

	public MergeVisibleAsyn(EffectforBitmap activity, int numberPT) {
		this.activity = activity;
		this.numberPT = numberPT;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return merge(activity, numberPT);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		activity.setBitmapImageView(bitmap);
		activity.isMerge = true;
	}

	/**
	 * The first numberPT tile bitmaps, as they are now, left to right.
	 */
	static Bitmap merge(EffectforBitmap activity, int numberPT) {
		Bitmap[] tiles = { activity.bitmap1, activity.bitmap2, activity.bitmap3, activity.bitmap4, activity.bitmap5 };
		int width = 0, height = 0;
		for (int i = 0; i < numberPT; i++) {
			width += tiles[i].getWidth();
			height = Math.max(height, tiles[i].getHeight());
		}
		Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(merged);
		int left = 0;
		for (int i = 0; i < numberPT; i++) {
			canvas.drawBitmap(tiles[i], left, 0, null);
			left += tiles[i].getWidth();
		}
		return merged;
	}
}
