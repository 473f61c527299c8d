/*
 * Runs on a background thread. It takes the activity's merged bitmap, or merges the first numberPT
 * tiles now with MergeVisibleAsyn.merge. It then writes the result as a quality-100 JPEG into the
 * CameraEC folder of external storage.
 */
package com.obvalin.cameraec;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the merged picture, or the tiles merged, as a new JPEG file in the CameraEC folder.
 */
public class SaveBitmapSyn extends AsyncTask<Void, Void, Void> {
	private EffectforBitmap activity;
	private boolean isMerge;
	private int numberPT;

	public SaveBitmapSyn(EffectforBitmap activity, boolean isMerge, int numberPT) {
		this.activity = activity;
		this.isMerge = isMerge;
		this.numberPT = numberPT;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Bitmap bitmap = isMerge ? activity.bitmaps : MergeVisibleAsyn.merge(activity, numberPT);
		File folder = new File(Environment.getExternalStorageDirectory().toString() + "/CameraEC");
		// Creates the folder on the first save. If the folder already exists, nothing changes.
		folder.mkdirs();
		// The millisecond timestamp gives each save its own file name.
		File file = new File(folder, "CameraEC_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
		}
		return null;
	}
}
