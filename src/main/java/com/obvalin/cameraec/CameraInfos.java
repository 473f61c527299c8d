/*
 * Answers whether the device reports a camera, a flash and a front camera. It asks for each system
 * feature through a PackageManager taken once from the context.
 */
package com.obvalin.cameraec;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the camera hardware that the device reports through its system features.
 */
public class CameraInfos {
	private PackageManager packageManager;

	public CameraInfos(Context context) {
		packageManager = context.getPackageManager();
	}

	public boolean deviceSupportCamera() {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public boolean deviceSupportFlash() {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public boolean deviceSupportFrontCamera() {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}
}
