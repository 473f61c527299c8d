/*
 * Runs a camera screen that builds one picture from two to five vertical strips, each cut from a
 * separate capture at its own horizontal position. A CameraPreview fills container_camera, while
 * container_image holds one ImageView per strip: the next empty slot shows the bitmap_selected
 * drawable, and filled strips are dimmed by alphaAnimation. takePictures advances indexFrame on
 * every capture, whether from a tap or from the Handler countdown, and after the last strip it
 * opens EffectforBitmap. DialogMenuShow reports the strip count, timer and alpha back through the
 * three listener callbacks, and AdMob banner and interstitial ads load around this flow.
 */
package com.obvalin.cameraec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the three DialogMenuShow listeners, so the menu dialogs write numberPT, timerSet and
 * alphaValue straight into this activity.
 */
public class MainActivity extends Activity implements DialogMenuShow.NumberPTChangeListener, DialogMenuShow.TimerChangeListener, DialogMenuShow.AlphaChangeListener {

	/**
	 * Whether the back camera is active
	 */
	private boolean isCamBack=true;
	/**
	 * Pictures
	 */
	int numberPT=2, indexFrame=1;
	/**
	 * Live preview added into container_camera; takePictures reads each full capture from it, and
	 * the flash and camera-switch buttons act through it.
	 */
	CameraPreview cameraPreview;
	FrameLayout container_camera;
	LinearLayout container_image;
	/**
	 * img_flash and img_swcamera are looked up only when the device reports the feature; otherwise
	 * these fields stay null.
	 */
	ImageView img_menu, img_capture, img_flash, img_swcamera;
	/**
	 * Strip views for the current layout; preFrame recreates only the first numberPT of them, so
	 * higher-numbered fields may still hold views from an earlier, larger layout.
	 */
	ImageView frame1, frame2, frame3, frame4, frame5;
	/**
	 * Strips cut in takePictures, bitmapK from capture K; they stay set after a layout reset until
	 * overwritten, and the intent in startEffectActivity carries only numberPT.
	 */
	public static Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
	/**
	 * ScreenSize
	 */
	int width, height;
	/**
	 * Timer
	 */
	int timerSet=0, countDown=0;
	/**
	 * Shows the countdown value written by runnable; it is made visible only when a timer is
	 * chosen from the menu.
	 */
	TextView timerTxt; 
	/**
	 * Alpha Value
	 */
	float alphaValue=0.6f;
	/**
	 * Zero-duration, fill-after fade applied to each filled strip except the last, so that strip
	 * jumps straight to alphaValue and stays there.
	 */
	AlphaAnimation alphaAnimation;
	/**
	 * Timer and flash state
	 */
	boolean isTimer=false, flashOn=false;
	/**
	 * CameraInfos
	 */
	CameraInfos cameraInfos;
	/**
	 * MenuDialog Show
	 */
	DialogMenuShow menuShow;
	/**
	 * Ads
	 */
	AdRequest adRequest;
	/**
	 * Shows itself from onAdLoaded, so each successful loadAd leads straight to a full-screen ad.
	 */
	InterstitialAd mInterstitialAd;
	AdView mAdView;
	/**
	 * Cleared when the user leaves the app through the banner; saved in onSaveInstanceState so
	 * that a recreated activity skips ad loading after that.
	 */
	boolean showAd=true;
	
	
	/**
	 * Runs when the user comes back to this screen, for example from EffectforBitmap. It stops any
	 * pending countdown tick and rebuilds the empty strip layout, so a new sequence starts at
	 * strip 1.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		/**
		 * Load AdsMob on screen
		 */
		if (showAd) {
			if(mAdView!=null)mAdView.loadAd(adRequest);
		}
		/**
		 * Set Timer invisible after send to background
		 */
		showORhideTIMER(false);
		/**
		 * Reload frames when back from Effect 
		 */
		indexFrame=1;
		// The old strip views must be removed before preFrame adds a fresh frame1, or the
		// container would hold both layouts.
		container_image.removeAllViews();
		handler.removeCallbacks(runnable);
		preFrame();
	}
	
	/**
	 * Sets up ads first, then checks for a camera, wires the menu listeners and builds the views.
	 * IDfromRES must run before preFrame, because preFrame needs container_image and the width and
	 * height measured by sizeScreen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		/**
		 * Initialize banner and interstitial ads
		 */
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				showAd=false;
			}
		});
		adRequest= new AdRequest.Builder().build();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
		});

		// A fresh start always loads both ads; after recreation they load only if the user has not
		// left through the banner.
		if (savedInstanceState==null) {
			if(mAdView!=null)mAdView.loadAd(adRequest);
			mInterstitialAd.loadAd(adRequest);
		}
		else{
			showAd = savedInstanceState.getBoolean("showAd");
			if (showAd) {
				if(mAdView!=null)mAdView.loadAd(adRequest);
				mInterstitialAd.loadAd(adRequest);
			}
		}
		
		// CameraInfos answers the camera, flash and front-camera checks used here and in
		// IDfromRES.
		cameraInfos= new CameraInfos(this);
		if (!cameraInfos.deviceSupportCamera()) {
			Toast.makeText(MainActivity.this, getResources().getString(R.string.not_support), Toast.LENGTH_LONG).show();
			finish();
		}
		menuShow= new DialogMenuShow(this);
		menuShow.setNumberPTChangeListener(this);
		menuShow.setTimerChangeListener(this);
		menuShow.setAlphaChangeListener(this);
		IDfromRES();
		preFrame();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putBoolean("showAd", showAd);
	}

	/**
	 * Initialize IDs from res
	 */
	public void IDfromRES(){
		/**
		 * Set Animation Alpha for Bitmaps
		 */
		alphaAnimation= new AlphaAnimation(1, alphaValue);
		// fillAfter keeps the end alpha after the zero-length run; without it the strip would
		// return to full opacity at once.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(0);
		
		container_camera = (FrameLayout) findViewById(R.id.container_camera); 
		cameraPreview= new CameraPreview(this);
		container_camera.addView(cameraPreview);
		
		container_image = (LinearLayout) findViewById(R.id.container_image);
		/**
		 * Check devices is it supported flash
		 */
		if (cameraInfos.deviceSupportFlash()) {
			// The flash and switch buttons are made visible only when the device supports the
			// feature.
			img_flash=(ImageView) findViewById(R.id.img_flash);
			img_flash.setVisibility(View.VISIBLE);
		}
		/**
		 * Check devices is it supported camera front
		 */
		if (cameraInfos.deviceSupportFrontCamera()) {
			img_swcamera=(ImageView) findViewById(R.id.img_swcamera);
			img_swcamera.setVisibility(View.VISIBLE);
		}
		timerTxt= (TextView) findViewById(R.id.timer);
		/**
		 * Get Size of Screen
		 */
		sizeScreen();

	}
	
	/**
	 * Select [Preview on numberPT]
	 */
	public void preFrame(){
		// Restarts at the first strip; a numberPT outside 2 to 5 matches no case and builds
		// nothing.
		indexFrame=1;
		switch (numberPT) {
		case 2:preTwoFrame();
			break;
		case 3:preThreeFrame();
			break;
		case 4:preFourFrame();
			break;
		case 5:preFiveFrame();
			break;
		}
	}
	
	/**
	 * Initialize Preview when user select 2 frames
	 */
	public void preTwoFrame(){
		// Each strip is width/2 by the full height, for example 540 px on a 1080 px screen. Only
		// frame1 is added now, with the selection marker; takePictures adds frame2 after the first
		// capture.
		frame1= new ImageView(this);
		frame1.setLayoutParams(new LayoutParams(width/2, height));
		frame1.setScaleType(ScaleType.FIT_XY);
		frame1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		frame2= new ImageView(this);
		frame2.setLayoutParams(new LayoutParams(width/2, height));
		frame2.setScaleType(ScaleType.FIT_XY);
		
		container_image.addView(frame1);
	}
	
	/**
	 * Initialize Preview when user select 3 frames
	 */
	public void preThreeFrame(){
		// Same pattern with width/3 strips; frame2 and frame3 wait until the captures before them
		// are taken.
		frame1= new ImageView(this);
		frame1.setLayoutParams(new LayoutParams(width/3, height));
		frame1.setScaleType(ScaleType.FIT_XY);
		frame1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		frame2= new ImageView(this);
		frame2.setLayoutParams(new LayoutParams(width/3, height));
		frame2.setScaleType(ScaleType.FIT_XY);
		frame3= new ImageView(this);
		frame3.setLayoutParams(new LayoutParams(width/3, height));
		frame3.setScaleType(ScaleType.FIT_XY);
		
		container_image.addView(frame1);
	}

	/**
	 * Initialize Preview when user select 4 frames
	 */
	public void preFourFrame(){
		// Same pattern with width/4 strips.
		frame1= new ImageView(this);
		frame1.setLayoutParams(new LayoutParams(width/4, height));
		frame1.setScaleType(ScaleType.FIT_XY);
		frame1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		frame2= new ImageView(this);
		frame2.setLayoutParams(new LayoutParams(width/4, height));
		frame2.setScaleType(ScaleType.FIT_XY);
		frame3= new ImageView(this);
		frame3.setLayoutParams(new LayoutParams(width/4, height));
		frame3.setScaleType(ScaleType.FIT_XY);
		frame4= new ImageView(this);
		frame4.setLayoutParams(new LayoutParams(width/4, height));
		frame4.setScaleType(ScaleType.FIT_XY);
		
		container_image.addView(frame1);
	}
	
	/**
	 * Initialize Preview when user select 5 frames
	 */
	public void preFiveFrame(){
		// Same pattern with width/5 strips.
		frame1= new ImageView(this);
		frame1.setLayoutParams(new LayoutParams(width/5, height));
		frame1.setScaleType(ScaleType.FIT_XY);
		frame1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		frame2= new ImageView(this);
		frame2.setLayoutParams(new LayoutParams(width/5, height));
		frame2.setScaleType(ScaleType.FIT_XY);
		frame3= new ImageView(this);
		frame3.setLayoutParams(new LayoutParams(width/5, height));
		frame3.setScaleType(ScaleType.FIT_XY);
		frame4= new ImageView(this);
		frame4.setLayoutParams(new LayoutParams(width/5, height));
		frame4.setScaleType(ScaleType.FIT_XY);
		frame5= new ImageView(this);
		frame5.setLayoutParams(new LayoutParams(width/5, height));
		frame5.setScaleType(ScaleType.FIT_XY);
		
		container_image.addView(frame1);
	}
	
	/**
	 * onClickEvent
	 * @param view
	 */
	public void onMenuShow(final View view){
		// The popup is built inside runOnUiThread, so the extra thread only defers the work, and
		// every view call still happens on the UI thread.
		new Thread(){
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Popup and list are sized at 270 by 260 raw pixels, which does not scale
						// with screen density.
						final PopupWindow   popupWindow = new PopupWindow(MainActivity.this);
						popupWindow.setWidth(270);
						popupWindow.setHeight(260);
						popupWindow.setTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						ListView listView=new ListView(MainActivity.this);
						listView.setLayoutParams(new LayoutParams(270, 260));
						setBackgroundLVByAPI(listView, getResources().getDrawable(R.drawable.background_option_menu));
						listView.setDivider(new ColorDrawable(Color.WHITE));
						listView.setDividerHeight(1);
						/**
						 * Fill Array with Text in Menu
						 */
						ArrayList<String> arr= new ArrayList<String>();
						// The item order here fixes the positions tested in onItemClick: 0 strip
						// count, 1 reset, 2 timer, 3 alpha, 4 store listing, 5 exit.
						arr.add(getResources().getString(R.string.number_frame));
						arr.add("Reset");
						arr.add(getResources().getString(R.string.set_timer));
						arr.add("Alpha");
						arr.add(getResources().getString(R.string.camera_invisible));
						arr.add(getResources().getString(R.string.exit));
						
						AdapterMenu adapter= new AdapterMenu(MainActivity.this, arr);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										popupWindow.dismiss();
									}
								});
								/**
								 * set number of Picture
								 */
								if (position==0) {
									if (showAd) {
										if(mAdView!=null)mAdView.loadAd(adRequest);
									}
									menuShow.dialogNumberPT();
								}
								else if (position==1) {
									if (showAd) {
										if(mAdView!=null)mAdView.loadAd(adRequest);
									}
									// Reset drops the captured strips from view and restarts at
									// strip 1 with the same numberPT.
									container_image.removeAllViews();
									preFrame();
								}
								/**
								 * Set Timer on Capture
								 */
								if (position==2) {
									menuShow.dialogSetTimer();
								}
								else if (position==3) {
									menuShow.dialogAlpha();
								}
								else if (position==4) {
									Intent intent;
									try{
										// Tries the store app's market scheme first and, if no
										// activity can handle it, opens the same listing in the
										// web store instead.
										intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvalin.caminvisible"));
										startActivity(intent);
									}
									catch (ActivityNotFoundException e) {
										intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvalin.caminvisible"));
										startActivity(intent);
									}
								}
								else if (position==5) {
									finish();
								}
							}
						});
						popupWindow.setContentView(listView);
						int[] pos=new int[2]; 
						view.getLocationOnScreen(pos);
						// With CENTER gravity, x and y act as offsets from the screen centre,
						// derived here from the tapped button's on-screen position.
						popupWindow.showAtLocation(view, Gravity.CENTER, width-pos[0], pos[1]);
					}
				});
			}
		}.start();
	}
	
	/**
	 * In timer mode a tap only restarts the countdown from zero, with the first tick one second
	 * later; otherwise it captures at once.
	 */
	public void onCapture(View view){
		if (isTimer) {
			countDown=0;
			// A press during a countdown starts it again instead of adding a second chain of ticks.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
		else {
			takePictures();
		}
	}
	
	/**
	 * Flips flashOn, passes the new state to the preview and swaps the button icon to match.
	 */
	public void onFlash(View view){
		if (!flashOn) {
			flashOn=true;
			cameraPreview.turnOnorOffFlash(flashOn);
			setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.ic_flash_on));
		}
		else{
			flashOn=false;
			cameraPreview.turnOnorOffFlash(flashOn);
			setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.ic_flash_off));
		}
	}
	
	/**
	 * The preview does the actual camera switch first; isCamBack only decides which icon to show
	 * next.
	 */
	public void onSWcamera(View view){
		cameraPreview.switchBetweenCamera();
		if (isCamBack) {
			isCamBack=false;
			setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.ic_camera_front));
		}
		else {
			isCamBack = true;
			setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.ic_camera_back));
		}
	}
	
	/**
	 * Opens the last entry that listFiles returns in the CameraEC folder on external storage,
	 * creating the folder if it is missing. An empty or unreadable folder shows a toast instead.
	 */
	public void onShowImage(View view){
		File file = new File(Environment.getExternalStorageDirectory().toString()+"/CameraEC");
		if(!file.exists())file.mkdir();
		Intent intent= new Intent();
		File[] array= file.listFiles();
		if (array!=null && array.length>0) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://"+array[array.length-1].getAbsolutePath()), "image/*");
			startActivity(intent);
		}
		else{
			Toast.makeText(MainActivity.this, getResources().getString(R.string.empty), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Takes one full-size capture and keeps only the strip for indexFrame: for numberPT N, strip K
	 * starts at widthB*(K-1)/N and is widthB/N wide. For example, widthB 1000, N 3 and K 3 give x
	 * 666 and width 333. Each filled strip is dimmed and the next slot is added with the marker;
	 * the last strip opens EffectforBitmap. indexFrame rises on every call, so calls past the last
	 * strip crop nothing.
	 */
	public void takePictures(){
		Bitmap bitmap= cameraPreview.getBitmap();
		int widthB= bitmap.getWidth();
		int heightB= bitmap.getHeight();
		// Only the block matching numberPT runs, because numberPT does not change inside this
		// method.
		if (numberPT==2) {
			if (indexFrame==1) {
				bitmap1= Bitmap.createBitmap(bitmap, 0, 0, widthB/2, heightB);
				frame1.setImageBitmap(bitmap1);
				frame1.startAnimation(alphaAnimation);
				frame2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame2);
			}
			else if (indexFrame==2) {
				// Clearing isTimer here means a timer must be chosen again from the menu for the
				// next sequence.
				if (isTimer) {
					handler.removeCallbacks(runnable);
					isTimer=false;
					countDown=0;
				}
				bitmap2= Bitmap.createBitmap(bitmap, widthB/2, 0, widthB/2, heightB);
				frame2.setImageBitmap(bitmap2);
				startEffectActivity();
			}
			indexFrame++;
		}
		if (numberPT==3) {
			if (indexFrame==1) {
				bitmap1= Bitmap.createBitmap(bitmap, 0, 0, widthB/3, heightB);
				frame1.setImageBitmap(bitmap1);
				frame1.startAnimation(alphaAnimation);
				frame2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame2);
			}
			else if (indexFrame==2) {
				bitmap2= Bitmap.createBitmap(bitmap, widthB/3, 0, widthB/3, heightB);
				frame2.setImageBitmap(bitmap2);
				frame2.startAnimation(alphaAnimation);
				frame3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame3);
			}
			else if (indexFrame==3) {
				if (isTimer) {
					handler.removeCallbacks(runnable);
					isTimer=false;
					countDown=0;
				}
				bitmap3= Bitmap.createBitmap(bitmap, widthB*2/3, 0, widthB/3, heightB);
				frame3.setImageBitmap(bitmap3);
				startEffectActivity();
			}
			indexFrame++;
		}
		if (numberPT==4) {
			if (indexFrame==1) {
				bitmap1= Bitmap.createBitmap(bitmap, 0, 0, widthB/4, heightB);
				frame1.setImageBitmap(bitmap1);
				frame1.startAnimation(alphaAnimation);
				frame2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame2);
			}
			else if (indexFrame==2) {
				bitmap2= Bitmap.createBitmap(bitmap, widthB/4, 0, widthB/4, heightB);
				frame2.setImageBitmap(bitmap2);
				frame2.startAnimation(alphaAnimation);
				frame3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame3);
			}
			else if (indexFrame==3) {
				bitmap3= Bitmap.createBitmap(bitmap, widthB*2/4, 0, widthB/4, heightB);
				frame3.setImageBitmap(bitmap3);
				frame3.startAnimation(alphaAnimation);
				frame4.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame4);
			}
			else if (indexFrame==4) {
				if (isTimer) {
					handler.removeCallbacks(runnable);
					isTimer=false;
					countDown=0;
				}
				bitmap4= Bitmap.createBitmap(bitmap, widthB*3/4, 0, widthB/4, heightB);
				frame4.setImageBitmap(bitmap4);
				startEffectActivity();
			}
			indexFrame++;
		}
		if (numberPT==5) {
			if (indexFrame==1) {
				bitmap1= Bitmap.createBitmap(bitmap, 0, 0, widthB/5, heightB);
				frame1.setImageBitmap(bitmap1);
				frame1.startAnimation(alphaAnimation);
				frame2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame2);
			}
			else if (indexFrame==2) {
				bitmap2= Bitmap.createBitmap(bitmap, widthB/5, 0, widthB/5, heightB);
				frame2.setImageBitmap(bitmap2);
				frame2.startAnimation(alphaAnimation);
				frame3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame3);
			}
			else if (indexFrame==3) {
				bitmap3= Bitmap.createBitmap(bitmap, widthB*2/5, 0, widthB/5, heightB);
				frame3.setImageBitmap(bitmap3);
				frame3.startAnimation(alphaAnimation);
				frame4.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame4);
			}
			else if (indexFrame==4) {
				bitmap4= Bitmap.createBitmap(bitmap, widthB*3/5, 0, widthB/5, heightB);
				frame4.setImageBitmap(bitmap4);
				frame4.startAnimation(alphaAnimation);
				frame5.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				container_image.addView(frame5);
			}
			else if (indexFrame==5) {
				if (isTimer) {
					handler.removeCallbacks(runnable);
					isTimer=false;
					countDown=0;
				}
				bitmap5= Bitmap.createBitmap(bitmap, widthB*4/5, 0, widthB/5, heightB);
				frame5.setImageBitmap(bitmap5);
				startEffectActivity();
			}
			indexFrame++;
		}
		// Restarts the count for the next strip, so timed strips come timerSet+1 seconds apart.
		if (isTimer) {
			countDown=0;
		}
	}
	
	/**
	 * Full display size in pixels; every strip view is sized from these values, so they must be
	 * set before preFrame runs.
	 */
	public void sizeScreen(){
		DisplayMetrics outMetrics= new DisplayMetrics();
		WindowManager manager  = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display= manager.getDefaultDisplay();
		display.getMetrics(outMetrics);
		width= outMetrics.widthPixels;
		height= outMetrics.heightPixels;
	}
	
	/**
	 * Only numberPT travels in the intent; the strips themselves stay in the static bitmap fields.
	 */
	public void startEffectActivity(){
		Intent intent= new Intent(this, EffectforBitmap.class);
		intent.putExtra("numberPT", numberPT);
		startActivity(intent);
	}
	
	/**
	 * The parameter shadows the isTimer field, so this method changes only the counter's
	 * visibility and never timer mode.
	 */
	public void showORhideTIMER(boolean isTimer){
		if (isTimer) {
			timerTxt.setVisibility(View.VISIBLE);
		}
		else{
			timerTxt.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Runnable of Timer
	 */
	Handler handler= new Handler();
	/**
	 * Ticks once a second. With timerSet 3, a tap sets countDown to 0 and the first four ticks
	 * show 0, 1, 2 and 3. The fifth tick sees 4>3 and captures; takePictures resets countDown to
	 * 0, so that tick shows 0 and then increments to 1. The next capture therefore comes four
	 * ticks later.
	 */
	Runnable runnable= new Runnable() {
		@Override
		public void run() {
			if (countDown>timerSet) {
				takePictures();
			}
			timerTxt.setText(""+countDown);
			// After the last strip takePictures has ended timer mode, so no further tick is posted.
			if (isTimer) {
				handler.postDelayed(runnable, 1000);
			}
			countDown++;
		}
	};

	/**
	 * setBackground exists only from API 16, so older versions fall back to setBackgroundDrawable;
	 * the ListView variant below does the same.
	 */
	@SuppressLint("NewApi")
	public void setBackgroundByAPI(ImageView view, Drawable  drawable){
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		}
		else{
			view.setBackground(drawable);
		}
	}
	@SuppressLint("NewApi")
	public void setBackgroundLVByAPI(ListView view, Drawable  drawable){
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		}
		else{
			view.setBackground(drawable);
		}
	}
	
	/**
	 * Rebuilds only when the count actually changes, so choosing the current value keeps the
	 * strips already captured.
	 */
	@Override
	public void onNumberPTChange(int numberPT) {
		if (this.numberPT!=numberPT) {
			this.numberPT=numberPT;
			container_image.removeAllViews();
			preFrame();
		}
	}
	/**
	 * Turns timer mode on and shows the counter, but no tick is posted until the next capture tap.
	 */
	@Override
	public void onTimerChange(int timer) {
		timerSet=timer;
		isTimer=true;
		showORhideTIMER(isTimer);
	}
	/**
	 * Builds a new animation with the new end value; strips already dimmed keep their old one, and
	 * only later captures use the new value.
	 */
	@Override
	public void onAlphaChange(float alphaValue) {
		this.alphaValue=alphaValue;
		alphaAnimation= new AlphaAnimation(100, this.alphaValue);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(0);
	}
	
	/**
	 * Removes any pending tick, so runnable cannot capture or touch views after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}


}
