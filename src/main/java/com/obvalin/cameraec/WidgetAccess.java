/*
 * Prepares the option panel for one slider effect by calling the activity's visibility, slider and
 * label setters. Gamma and cbalance show all three rows; the other effects show only the first.
 * The start labels match the neutral setting of each effect.
 */
package com.obvalin.cameraec;

import android.view.View;

/**
 * Readies the option panel for a slider effect: which of the red, green and blue rows show,
 * their labels, their max and their start progress.
 */
public class WidgetAccess {
	private EffectforBitmap activity;
	private String effect;

	public WidgetAccess(EffectforBitmap activity, String effect) {
		this.activity = activity;
		this.effect = effect;
	}

	public void setValueWidget() {
		if (effect.equals("gamma")) {
			activity.setVisibilityWidget(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			// Each slider starts at 8 of 48, which the label reads as 1.0.
			activity.setWidgetSKB(48, 48, 48, 8, 8, 8);
			activity.setWidgetTXT(label(R.string.red, "1.0"), label(R.string.green, "1.0"), label(R.string.blue, "1.0"));
		}
		else if (effect.equals("cbalance")) {
			activity.setVisibilityWidget(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			activity.setWidgetSKB(200, 200, 200, 100, 100, 100);
			activity.setWidgetTXT(label(R.string.redP, "100.0"), label(R.string.greenP, "100.0"), label(R.string.blueP, "100.0"));
		}
		else {
			// An effect name that none of the branches below matches still shows the first row,
			// but its slider and label are not set.
			activity.setVisibilityWidget(View.VISIBLE, View.GONE, View.GONE);
			if (effect.equals("brightness")) {
				// Progress starts at 200, the middle of 0..400, which the label reads as 0.
				activity.setWidgetSKB(400, 0, 0, 200, 0, 0);
				activity.setWidgetTXT(label(R.string.brightness, "0"), "", "");
			}
			else if (effect.equals("contrast")) {
				// The start of 50 out of 100 is read as 0 on a -50..50 scale.
				activity.setWidgetSKB(100, 0, 0, 50, 0, 0);
				activity.setWidgetTXT(label(R.string.contrast, "0"), "", "");
			}
			else if (effect.equals("hue")) {
				activity.setWidgetSKB(360, 0, 0, 0, 0, 0);
				activity.setWidgetTXT(label(R.string.hue, "0"), "", "");
			}
			else if (effect.equals("saturation")) {
				activity.setWidgetSKB(200, 0, 0, 100, 0, 0);
				activity.setWidgetTXT(label(R.string.sat, "100"), "", "");
			}
			else if (effect.equals("cdepth")) {
				// Only four positions, 0..3; position 0 is labelled 16.
				activity.setWidgetSKB(3, 0, 0, 0, 0, 0);
				activity.setWidgetTXT(label(R.string.cdepth, "16"), "", "");
			}
		}
	}

	private String label(int id, String value) {
		// Fills the string resource's :value: placeholder with the given text.
		return activity.getString(id).replace(":value:", value);
	}
}
