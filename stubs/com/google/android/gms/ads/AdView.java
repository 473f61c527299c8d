/*
 * Stand-in for the ad service's banner view: a plain, empty View that can sit in a layout.
 * It serves no ad, so its listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
