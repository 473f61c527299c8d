/*
 * Robolectric tests that drive the EffectforBitmap screen through its views. Setup puts three
 * solid 4x6 strips into MainActivity's static bitmaps, starts the activity with numberPT 3 and
 * waits for three tile views. The helpers tap effect buttons, move sliders or pick popup menu
 * rows, then poll with until until the tile shows a new bitmap. The tests then check tile
 * backgrounds, activity fields, labels, the JPEG saved under CameraEC and the size of the saved
 * instance state.
 */
package com.obvalin.cameraec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EffectforBitmapTest {
	/**
	 * Each colour has one dominant channel, so each strip can be recognised inside a merged or
	 * saved picture. Inverted, 200, 40, 40 becomes 55, 215, 215.
	 */
	private static final int[] COLORS = { Color.rgb(200, 40, 40), Color.rgb(40, 200, 40), Color.rgb(40, 40, 200) };
	private ActivityController<EffectforBitmap> controller;
	private EffectforBitmap activity;

	/** Three strips as MainActivity leaves them, then the screen as MainActivity starts it. */
	@Before
	public void start() {
		Bitmap[] strips = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			strips[i] = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
			strips[i].eraseColor(COLORS[i]);
		}
		// The strips are set before the activity is built, as MainActivity would leave them.
		MainActivity.bitmap1 = strips[0];
		MainActivity.bitmap2 = strips[1];
		MainActivity.bitmap3 = strips[2];
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectforBitmap.class).putExtra("numberPT", 3);
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(EffectforBitmap.class, intent).setup();
		activity = controller.get();
		until(() -> tiles().getChildCount() == 3);
	}

	private static void until(BooleanSupplier done) {
		// Runs up to 500 rounds of about 10 ms each, roughly 5 seconds. Each round idles the main
		// looper so posted work runs, then sleeps so work on other threads can finish.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A timeout fails here, with the condition still false.
		assertTrue(done.getAsBoolean());
	}

	private ViewGroup tiles() {
		return (ViewGroup) activity.findViewById(R.id.container_bmp);
	}

	private Bitmap shown(int tile) {
		return ((BitmapDrawable) tiles().getChildAt(tile).getBackground()).getBitmap();
	}

	/** Taps the effect button and waits for its result on the tile. */
	private void effect(String tag, int tile) {
		Bitmap before = shown(tile);
		activity.findViewById(R.id.effects_holder).findViewWithTag(tag).performClick();
		// The comparison is by reference, because every effect produces a new Bitmap.
		until(() -> shown(tile) != before);
	}

	private void slide(int id, int progress, int tile) {
		Bitmap before = shown(tile);
		SeekBar seekBar = (SeekBar) activity.findViewById(id);
		seekBar.setProgress(progress);
		// setProgress from code triggers onProgressChanged, which rewrites the labels, but not the
		// release of the slider. The listener is called directly to apply the effect.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		until(() -> shown(tile) != before);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void menu(int position) {
		// Menu positions as used below: 0 merges, 1 goes back to tiles, 2 saves, 3 shows images.
		activity.onShowMenuEffect(tiles());
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, position, position);
	}

	@Test
	public void tapSelectsOneTile() {
		tiles().getChildAt(1).performClick();
		// indexbmp counts from 1, so the second tile gives 2.
		assertEquals(2, activity.indexbmp);
		assertNull(((ImageView) tiles().getChildAt(0)).getDrawable());
		assertEquals(R.drawable.bitmap_selected, shadowOf(((ImageView) tiles().getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) tiles().getChildAt(2)).getDrawable());
	}

	@Test
	public void oneTapEffectAppliesAndAcceptKeepsIt() {
		effect("invert", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.apply_effect).getVisibility());
		assertEquals(Color.rgb(55, 215, 215), shown(0).getPixel(0, 0));
		activity.findViewById(R.id.accept).performClick();
		assertEquals(Color.rgb(55, 215, 215), activity.bitmap1.getPixel(0, 0));
	}

	@Test
	public void sliderEffectsLabelAndApplyAgain() {
		effect("brightness", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.holder_option).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.green_value).getVisibility());
		assertEquals("Brightness: 0%", text(R.id.red_label));
		slide(R.id.red_value, 300, 0);
		assertEquals("Brightness: 50%", text(R.id.red_label));
		// Slider 300 from a start of 200 is labelled 50%. The pixel implies an offset of 100: red
		// 200 clamps to 255 and 40 becomes 140.
		assertEquals(Color.rgb(255, 140, 140), shown(0).getPixel(0, 0));
		activity.findViewById(R.id.cancel).performClick();
		effect("gamma", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.blue_value).getVisibility());
		assertEquals("Red: 1.0", text(R.id.red_label));
		assertEquals(COLORS[0], shown(0).getPixel(0, 0));
		// The gamma slider starts at 8, read as 1.0; 18 is read as 2.0.
		slide(R.id.red_value, 18, 0);
		assertEquals("Red: 2.0", text(R.id.red_label));
		// Gamma 2.0 lifts red 200 to about 226.
		assertTrue(Color.red(shown(0).getPixel(0, 0)) > 200);
	}

	@Test
	public void boostTypePicksTheChannel() {
		effect("boost", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.holder_boost).getVisibility());
		// The boost type buttons are found by the tags "1".."3"; "2" picks green.
		View green = activity.findViewById(R.id.holder_boost).findViewWithTag("2");
		Bitmap before = shown(0);
		green.performClick();
		until(() -> shown(0) != before);
		slide(R.id.boost_value, 50, 0);
		assertEquals("Green: 50%", text(R.id.boost_label));
		// Green 40 raised by 50% gives 60. Red and blue keep 200 and 40.
		assertEquals(Color.rgb(200, 60, 40), shown(0).getPixel(0, 0));
	}

	@Test
	public void flipMirrorsAndRotateTurnsTheTile() {
		MainActivity.bitmap1.setPixel(0, 0, Color.WHITE);
		effect("flip", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.holder_flip).getVisibility());
		Bitmap before = shown(0);
		activity.onFlipH(null);
		until(() -> shown(0) != before);
		assertEquals(Color.WHITE, shown(0).getPixel(3, 0));
		slide(R.id.rotate_value, 90, 0);
		assertEquals("Rotate: 90°", text(R.id.rotate_label));
		// A 90-degree turn makes the 4x6 tile 6 wide.
		assertEquals(6, shown(0).getWidth());
	}

	@Test
	public void cancelPutsTheStoredBitmapBackOnThatTile() {
		tiles().getChildAt(1).performClick();
		effect("invert", 1);
		activity.findViewById(R.id.cancel).performClick();
		// assertSame shows that cancel puts back the stored objects themselves, not copies.
		assertSame(activity.bitmap2, shown(1));
		assertSame(activity.bitmap1, shown(0));
		assertEquals(COLORS[1], activity.bitmap2.getPixel(0, 0));
	}

	@Test
	public void toolsShowAndHide() {
		ImageView tool = new ImageView(activity);
		View list = activity.findViewById(R.id.effects_holder);
		activity.onSHTool(tool);
		assertEquals(R.drawable.show, shadowOf(tool.getBackground()).getCreatedFromResId());
		until(() -> list.getVisibility() == View.GONE);
		activity.onSHTool(tool);
		assertEquals(R.drawable.hide, shadowOf(tool.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, list.getVisibility());
		effect("hue", 0);
		activity.onSHTool(tool);
		assertEquals(View.GONE, activity.findViewById(R.id.holder_option).getVisibility());
	}

	@Test
	public void mergeSaveAndReset() {
		menu(0);
		until(() -> activity.isMerge);
		assertEquals(1, tiles().getChildCount());
		Bitmap merged = activity.bitmaps;
		// Three 4-wide strips give 12. Column 11 lies in the third strip.
		assertEquals(12, merged.getWidth());
		assertEquals(COLORS[2], merged.getPixel(11, 0));
		assertSame(merged, ((BitmapDrawable) ((ImageView) tiles().getChildAt(0)).getDrawable()).getBitmap());
		activity.findViewById(R.id.effects_holder).findViewWithTag("invert").performClick();
		until(() -> ((BitmapDrawable) ((ImageView) tiles().getChildAt(0)).getDrawable()).getBitmap() != merged);
		activity.findViewById(R.id.accept).performClick();
		menu(2);
		File folder = new File(Environment.getExternalStorageDirectory(), "CameraEC");
		until(() -> folder.list() != null && folder.list().length == 1);
		Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
		assertEquals(12, saved.getWidth());
		// JPEG is lossy, so thresholds are used. Pixel (1,1) lies in the inverted red strip, where
		// red is 55.
		assertTrue(Color.red(saved.getPixel(1, 1)) < 80);
		menu(1);
		until(() -> tiles().getChildCount() == 3);
		// Deleting the first file lets the count of one mark the arrival of the second save.
		assertTrue(folder.listFiles()[0].delete());
		menu(2);
		// The test waits until the file decodes, not just until it exists, since it may still be
		// being written.
		until(() -> folder.list().length == 1 && BitmapFactory.decodeFile(folder.listFiles()[0].getPath()) != null);
		saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
		for (int i = 0; i < 3; i++) {
			// The column 4i + 2 lies inside strip i. Only that strip's own channel should be above
			// 120.
			int pixel = saved.getPixel(4 * i + 2, 3);
			int[] channels = { Color.red(pixel), Color.green(pixel), Color.blue(pixel) };
			for (int c = 0; c < 3; c++) {
				assertEquals(c == i, channels[c] > 120);
			}
		}
	}

	@Test
	public void recreationKeepsTheTiles() {
		tiles().getChildAt(1).performClick();
		effect("invert", 1);
		activity.findViewById(R.id.accept).performClick();
		activity = controller.recreate().get();
		until(() -> tiles().getChildCount() >= 3);
		assertEquals(3, activity.numberPT);
		assertEquals(3, tiles().getChildCount());
		assertEquals(COLORS[2], shown(2).getPixel(0, 0));
		// The accepted invert of tile 1, 215, 55, 215, survives recreation.
		assertEquals(Color.rgb(215, 55, 215), shown(1).getPixel(0, 0));
		tiles().getChildAt(1).performClick();
		effect("invert", 1);
		// Inverting the accepted tile again gives back the original green.
		assertEquals(COLORS[1], shown(1).getPixel(0, 0));
		// An ARGB_8888 bitmap of 1080x1920 takes 8,294,400 bytes. The parcel must still stay under
		// 1 MiB.
		activity.bitmap1 = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		assertTrue(parcel.dataSize() < 1024 * 1024);
	}

	@Test
	public void showImageSaysEmptyWhenTheFolderCannotBeListed() throws Exception {
		// A plain file now takes the CameraEC path, so File.list on it returns null. Menu 3 must
		// then show the empty toast.
		new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "CameraEC")).close();
		menu(3);
		assertEquals(activity.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
	}
}
