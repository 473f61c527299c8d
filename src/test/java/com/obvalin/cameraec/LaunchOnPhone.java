/*
 * Fakes a phone in Robolectric, starts the app's launcher activity on it, and prints the
 * activity's visible view tree. givePhoneCameras has to run before the activity is built, so that
 * the camera features and the two camera descriptions are already in place when it is created.
 * launch then calls the preview surface's callbacks directly, standing in for the surface coming
 * up, and MainActivityTest reuses it as its setup. print walks the tree depth first and indents
 * each level two more spaces.
 */
package com.obvalin.cameraec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: a phone with a back and a front camera and a flash, on which the launcher activity
 * opens and its preview surface comes up; prints what the screen holds. Run it with
 * mvn -B -q test -Dtest=LaunchOnPhone
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchOnPhone {

	static void givePhoneCameras() {
		for (String feature : new String[] { PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH,
				PackageManager.FEATURE_CAMERA_FRONT }) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
		}
		// Ids 0 and 1 get facing values 0 and 1, which are Camera.CameraInfo.CAMERA_FACING_BACK
		// and CAMERA_FACING_FRONT, so id 0 is the back camera and id 1 the front.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			ShadowCamera.addCameraInfo(id, info);
		}
	}

	static Activity launch() {
		givePhoneCameras();
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obvalin.cameraec");
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// its layout exists before the preview is looked up.
		Activity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// Relies on the camera preview being the first child of container_camera.
		SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.container_camera)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Every registered callback gets surfaceCreated before the size change, the order a real
		// surface follows.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reports pixel format 0 and a 480 by 320 size to the callbacks.
		holder.emitSurfaceChanged(0, 480, 320);
		return activity;
	}

	@Test
	public void start() {
		Activity activity = launch();
		System.out.println("Started " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id print no id part, because getResourceEntryName needs a real resource
		// id.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
