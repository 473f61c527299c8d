package com.obvalin.seekbarchange;

import com.obvalin.cameraec.BaseEffectActivity;

/**
 * The option panel's blue slider, which acts as the red one.
 */
public class BlueChangeListener extends RedChangeListener {
	public BlueChangeListener(BaseEffectActivity activity) {
		super(activity);
	}
}
