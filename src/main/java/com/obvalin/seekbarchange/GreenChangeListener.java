package com.obvalin.seekbarchange;

import com.obvalin.cameraec.BaseEffectActivity;

/**
 * The option panel's green slider, which acts as the red one.
 */
public class GreenChangeListener extends RedChangeListener {
	public GreenChangeListener(BaseEffectActivity activity) {
		super(activity);
	}
}
