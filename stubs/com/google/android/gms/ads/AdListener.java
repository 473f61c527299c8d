/*
 * Stand-in for the ad service's listener: the callbacks the app overrides, doing nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdLeftApplication() {
	}
}
