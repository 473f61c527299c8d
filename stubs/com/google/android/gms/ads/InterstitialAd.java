/*
 * Stand-in for the ad service's full-screen ad: it serves no ad, so loadAd never calls the
 * listener and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void show() {
	}
}
