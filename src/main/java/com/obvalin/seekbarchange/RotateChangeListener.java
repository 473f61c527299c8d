package com.obvalin.seekbarchange;

import android.widget.SeekBar;

import com.obvalin.cameraec.BaseEffectActivity;

/**
 * Slider of the flip panel: a move rewrites its label, letting go rotates again.
 */
public class RotateChangeListener extends RedChangeListener {
	public RotateChangeListener(BaseEffectActivity activity) {
		super(activity);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.modifyRotateHolder();
	}
}
