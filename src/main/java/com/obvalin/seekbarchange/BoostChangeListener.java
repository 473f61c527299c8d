package com.obvalin.seekbarchange;

import android.widget.SeekBar;

import com.obvalin.cameraec.BaseEffectActivity;

/**
 * Slider of the boost panel: a move rewrites its label, letting go applies the boost again.
 */
public class BoostChangeListener extends RedChangeListener {
	public BoostChangeListener(BaseEffectActivity activity) {
		super(activity);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.modifyBoostHolder();
	}
}
