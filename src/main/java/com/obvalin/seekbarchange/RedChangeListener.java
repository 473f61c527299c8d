package com.obvalin.seekbarchange;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.obvalin.cameraec.BaseEffectActivity;

/**
 * Slider of the option panel: a move rewrites the labels, letting go applies the effect again.
 */
public class RedChangeListener implements OnSeekBarChangeListener {
	protected BaseEffectActivity activity;

	public RedChangeListener(BaseEffectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.modifyTXTLabel();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.cBitmap();
	}
}
