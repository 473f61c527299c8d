/*
 * Drives MainActivity through its buttons, its menu, its timer and its lifecycle under
 * Robolectric, with each test starting from LaunchOnPhone.launch so the fake cameras and preview
 * surface are already set. The helpers reach the preview's private camera by reflection, push
 * synthetic grey NV21 frames through its preview callback, read grey levels back from bitmaps and
 * pick menu entries by position. Timed behaviour is checked by advancing the main looper's fake
 * clock with idleFor rather than by waiting.
 */
package com.obvalin.cameraec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Some tests replace this with an activity they build themselves, and row() then reads that
	 * instance.
	 */
	private MainActivity activity;

	@Before
	public void start() {
		activity = (MainActivity) LaunchOnPhone.launch();
	}

	/**
	 * Reads the private field "camera" by reflection, so renaming that field in CameraPreview
	 * makes this throw NoSuchFieldException.
	 */
	static Camera camera(CameraPreview preview) throws Exception {
		Field field = CameraPreview.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(preview);
	}

	/** Delivers a grey NV21 frame: the left half at luma left, the right half at luma right. */
	static void frame(CameraPreview preview, int left, int right) throws Exception {
		Camera camera = camera(preview);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes:
		// for 640x480 that is 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < data.length; i++) {
			// Chroma bytes are set to 128, meaning no colour, so pixels are grey; luma columns x <
			// width/2 take left and the rest take right. The byte cast keeps the unsigned value,
			// so 220 is stored as -36.
			data[i] = (byte) (i >= size.width * size.height ? 128 : i % size.width < size.width / 2 ? left : right);
		}
		shadowOf(camera).invokePreviewCallback(data);
	}

	static int grey(Bitmap bitmap, int x) {
		// Samples the pixel at mid-height in column x; for a grey pixel R, G and B are close, so
		// green stands for the grey level.
		return Color.green(bitmap.getPixel(x, bitmap.getHeight() / 2));
	}

	/** A frame dark on the left and light on the right comes out light on the left. */
	private static void assertFramesMirrored(CameraPreview preview) throws Exception {
		frame(preview, 30, 220);
		Bitmap mirrored = preview.getBitmap();
		// The bounds 190 and 60 leave room for drift from 220 and 30 through colour conversion and
		// JPEG.
		assertTrue(grey(mirrored, 0) > 190 && grey(mirrored, mirrored.getWidth() - 1) < 60);
	}

	private void menu(int position) throws InterruptedException {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// The flash icon serves only as the popup's anchor view.
		activity.onMenuShow(activity.findViewById(R.id.img_flash));
		// The popup may appear only after queued work runs, so this polls up to 200 times,
		// sleeping 10 ms and draining the main looper each time, about two seconds at most.
		for (int i = 0; i < 200 && application.getLatestPopupWindow() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PopupWindow popup = application.getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, position, position);
		// Clicks the item at position, with its id equal to position; the tests use 0 strips, 1
		// reset, 2 timer, 3 alpha, 4 store page and 5 exit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView dialogList() {
		// Assumes the latest dialog's content view has a ListView as its first child.
		return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	private ViewGroup row() {
		return (ViewGroup) activity.findViewById(R.id.container_image);
	}

	@Test
	public void startShowsPreviewFirstFrameAndButtons() {
		assertTrue(((ViewGroup) activity.findViewById(R.id.container_camera)).getChildAt(0) instanceof CameraPreview);
		assertEquals(1, row().getChildCount());
		ImageView frame1 = (ImageView) row().getChildAt(0);
		assertEquals(R.drawable.bitmap_selected, shadowOf(frame1.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_flash).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_swcamera).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.timer).getVisibility());
	}

	@Test
	public void captureKeepsOneStripAShotThenOpensEffects() throws Exception {
		// With the frame dark at 30 on the left and light at 220 on the right, the default two
		// strips make each shot half the preview wide: a 640-wide preview gives 320-wide strips.
		frame(activity.cameraPreview, 30, 220);
		int width = activity.cameraPreview.getBitmap().getWidth();
		activity.onCapture(null);
		assertEquals(width / 2, MainActivity.bitmap1.getWidth());
		// The first shot keeps the dark left half, so both of its edges stay below 60.
		assertTrue(grey(MainActivity.bitmap1, 0) < 60 && grey(MainActivity.bitmap1, width / 2 - 1) < 60);
		assertEquals(2, row().getChildCount());
		assertNotNull(row().getChildAt(0).getAnimation());
		// No screen opens until every strip is taken.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onCapture(null);
		// The second shot from the same frame keeps the light half.
		assertTrue(grey(MainActivity.bitmap2, 0) > 190 && grey(MainActivity.bitmap2, width / 2 - 1) > 190);
		Intent effect = shadowOf(activity).getNextStartedActivity();
		assertEquals(EffectforBitmap.class.getName(), effect.getComponent().getClassName());
		assertEquals(2, effect.getIntExtra("numberPT", 0));
	}

	@Test
	public void numberOfStripsRebuildsTheRowAndMarksThePick() throws Exception {
		frame(activity.cameraPreview, 30, 220);
		activity.onCapture(null);
		menu(0);
		// Item 2 of the strips dialog is "Four clone"; choosing it sets four strips, clears the
		// row back to one thumbnail and restarts at frame 1.
		dialogList().performItemClick(null, 2, 2);
		assertEquals(4, activity.numberPT);
		assertEquals(1, row().getChildCount());
		assertEquals(1, activity.indexFrame);
		menu(0);
		ListView list = dialogList();
		assertEquals("Four clone", list.getAdapter().getItem(2));
		// Reopening the dialog shades the chosen entry rgb(0,110,190) and leaves the others
		// transparent.
		assertEquals(Color.rgb(0, 110, 190), ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
	}

	@Test
	public void resetStartsAgainAtFrameOne() throws Exception {
		frame(activity.cameraPreview, 30, 220);
		activity.onCapture(null);
		assertEquals(2, row().getChildCount());
		// Reset drops the thumbnail added by the capture.
		menu(1);
		assertEquals(1, row().getChildCount());
		assertEquals(1, activity.indexFrame);
	}

	@Test
	public void timerShootsEachStripAfterTheSetSeconds() throws Exception {
		frame(activity.cameraPreview, 30, 220);
		menu(2);
		// Picks the first entry of the timer dialog, which makes the countdown text visible.
		dialogList().performItemClick(null, 0, 0);
		TextView timer = (TextView) activity.findViewById(R.id.timer);
		assertEquals(View.VISIBLE, timer.getVisibility());
		activity.onCapture(null);
		activity.onCapture(null);
		// After 6.5 s of fake time the countdown shows 5 and no shot is taken yet; the shots then
		// land between 6.5 s and 7.5 s and between 12.5 s and 13.5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
		assertEquals("5", timer.getText().toString());
		assertEquals(1, activity.indexFrame);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, activity.indexFrame);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, activity.indexFrame);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, activity.indexFrame);
		// After the last strip the timer mode is off and the effects screen is started.
		assertFalse(activity.isTimer);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		// Ten more seconds pass with indexFrame still 3, so no further shot fires once the row is
		// full.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(3, activity.indexFrame);
	}

	@Test
	public void alphaFadesLaterShots() throws Exception {
		menu(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.alpha_value)).setProgress(30);
		assertEquals("30%", ((TextView) dialog.findViewById(R.id.alpha_label)).getText().toString());
		frame(activity.cameraPreview, 30, 220);
		activity.onCapture(null);
		Animation fade = row().getChildAt(0).getAnimation();
		Transformation transformation = new Transformation();
		// Time 0 reads the animation's starting alpha, 0.3 for the 30% setting.
		fade.getTransformation(0, transformation);
		assertEquals(0.3f, transformation.getAlpha(), 0.001f);
	}

	@Test
	public void storePageFallsBackToTheWebPage() throws Exception {
		menu(4);
		// Without checkActivities, Robolectric records startActivity even when no activity handles
		// the intent, so the market link is what gets started.
		assertEquals(Uri.parse("market://details?id=com.obvalin.caminvisible"), shadowOf(activity).getNextStartedActivity().getData());
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.obvalin.caminvisible");
		// From here startActivity throws when nothing resolves the intent; only the web link gets
		// a handling activity, so the second pick has to end up opening the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		menu(4);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void exitFinishes() throws Exception {
		menu(5);
		// Exit only has to leave the activity finishing.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void flashSwitchesTheTorchAndItsIcon() throws Exception {
		View flash = activity.findViewById(R.id.img_flash);
		activity.onFlash(flash);
		// The first tap turns the torch on and the second turns the flash off, each time swapping
		// the icon.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity.cameraPreview).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getBackground()).getCreatedFromResId());
		activity.onFlash(flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity.cameraPreview).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getBackground()).getCreatedFromResId());
	}

	@Test
	public void switchOpensTheFrontCameraWithMirroredFrames() throws Exception {
		View switcher = activity.findViewById(R.id.img_swcamera);
		// Id 1 was given front-facing info in givePhoneCameras, so this opens the front camera,
		// and its frames must come back mirrored.
		activity.onSWcamera(switcher);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(R.drawable.ic_camera_front, shadowOf(switcher.getBackground()).getCreatedFromResId());
		assertFramesMirrored(activity.cameraPreview);
		activity.onSWcamera(switcher);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(R.drawable.ic_camera_back, shadowOf(switcher.getBackground()).getCreatedFromResId());
	}

	@Test
	public void frontCameraStaysWhenThePreviewSurfaceComesBack() throws Exception {
		activity.onSWcamera(activity.findViewById(R.id.img_swcamera));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraPreview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Destroys and recreates the surface for each callback in turn, as when the preview is
			// hidden and shown again.
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertFramesMirrored(activity.cameraPreview);
	}

	@Test
	public void showImageOpensTheLastFileOrSaysEmpty() throws Exception {
		activity.onShowImage(null);
		// With no picture in the folder the activity only shows the "empty" toast.
		assertEquals(activity.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
		File picture = new File(Environment.getExternalStorageDirectory() + "/CameraEC", "a.jpg");
		// Creates an empty a.jpg; FileOutputStream needs the CameraEC folder to exist already.
		new FileOutputStream(picture).close();
		activity.onShowImage(null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(picture.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void returningFromEffectsStartsTheRowAgain() throws Exception {
		// A second activity built without launch's surface callbacks, whose countdown and
		// lifecycle are tested on their own.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.onTimerChange(5);
		activity.onCapture(null);
		// Sets the activity to mid-row, so the check after the restart shows a real reset.
		activity.indexFrame = 2;
		// Coming back through restart must put the row back at frame 1 with one thumbnail and the
		// countdown hidden.
		controller.pause().stop().restart().start().resume();
		assertEquals(1, activity.indexFrame);
		assertEquals(1, row().getChildCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.timer).getVisibility());
		// Ten seconds with no shot shows that the countdown started before the restart was
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, activity.indexFrame);
		activity.onCapture(null);
		controller.pause().stop().destroy();
		// The same holds for a countdown started just before the activity is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, activity.indexFrame);
	}

	@Test
	public void showAdSurvivesRecreation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().showAd = false;
		// recreate makes a new MainActivity instance, so false can come back only if the activity
		// carries it over rather than keeping it only in the field.
		assertFalse(controller.recreate().get().showAd);
	}

	@Test
	public void deviceWithoutCameraOrExtrasIsToldAndFinishes() {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// Turning off flash and front camera hides both buttons, yet a phone with a camera still
		// runs.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, plain.findViewById(R.id.img_flash).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.img_swcamera).getVisibility());
		assertFalse(plain.isFinishing());
		// With no camera at all the activity shows the not_support toast and finishes; the @Before
		// activity is used only to read that string.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}
}
