/*
 * Shows an image split into two to five segments as a row of selectable thumbnails, and applies a
 * named effect to a copy of the chosen segment on a background task. getWidgetfromRes finds the
 * views, creates the seekbar listeners and the dialog helper, then calls preparationFrame.
 * preparationFrame takes the segment bitmaps from MainActivity's static fields and builds numberPT
 * thumbnails inside container_bmp. A thumbnail click sets indexbmp; cBitmap then hands
 * bitmapSelect's bitmap to HandlerEffect, whose result is painted back into that thumbnail.
 * select_effect must be set before modifyTXTLabel or cBitmap run, because both call equals on it.
 */
package com.obvalin.cameraec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvalin.bitmaphandler.BitmapProcessing;
import com.obvalin.seekbarchange.BlueChangeListener;
import com.obvalin.seekbarchange.BoostChangeListener;
import com.obvalin.seekbarchange.GreenChangeListener;
import com.obvalin.seekbarchange.RedChangeListener;
import com.obvalin.seekbarchange.RotateChangeListener;

/**
 * The UI thread and HandlerEffect's worker thread share these fields: doInBackground reads
 * select_effect, the seekbars, flip_h, flip_v and boost_type while it runs.
 */
public class BaseEffectActivity extends Activity {
	//Accept and cancel buttons for the current effect
	protected ImageButton selectedEff;
	protected ImageButton canceledEff;

	//Text view for basic seekbar
	protected TextView red_label;
	protected SeekBar red_value;
	protected TextView green_label;
	protected SeekBar green_value;
	protected TextView blue_label;
	protected SeekBar blue_value;
	//Standing for Boost
	protected TextView boost_label;
	protected SeekBar boost_value;
	//Standing for Rotate
	protected TextView rotate_label;
	protected SeekBar rotate_value;

	protected ImageView imageView;
	protected TextView textView1;
	protected TextView textView2;
	protected TextView textView3;
	protected TextView textView4;
	protected TextView textView5;
	protected TextView textView6;
	protected TextView textView7;
	protected TextView textView8;
	protected LinearLayout linearLayout;
	
	protected ImageView imageView1;
	protected ImageView imageView2;
	protected ImageView imageView3;
	protected ImageView imageView4;
	protected ImageView imageView5;
	
	protected LinearLayout apply_effect;
	protected LinearLayout effect_holder;
	protected LinearLayout holder_target;
	protected ProgressBar progressBar;
	protected Animation animation;
	
	/**
	 * Holds a mutable copy of the latest effect result, made in setBitmapforIMG; the segment
	 * fields bitmap1 to bitmap5 are not replaced by results.
	 */
	Bitmap effBitmap;
	
	RedChangeListener redChangeListener;
	GreenChangeListener greenChangeListener;
	BlueChangeListener blueChangeListener;
	BoostChangeListener boostChangeListener;
	RotateChangeListener rotateChangeListener;
	DialogMenuShow dialogMenuShow;
	
	/**
	 * Effect key matched by string in modifyTXTLabel and doInBackground; a key that matches no
	 * branch leaves the label unchanged and returns the unmodified copy.
	 */
	String select_effect;

	//Number of segments
	int numberPT = 2;
	/**
	 * Pixel size of the whole thumbnail row; each thumbnail is widthc / numberPT wide by integer
	 * division, e.g. 100 / 3 gives 33, so the row totals 99.
	 */
	int widthc=100;
	int heightc=100;
	
	//Variable for Boost Action
	protected int boost_type = 1;
	
	/**
	 * bitmap1 to bitmap5 are filled by preparationFrame up to numberPT; bitmaps is only the
	 * fallback that bitmapSelect returns when indexbmp is outside 1 to 5.
	 */
	Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmaps;
	/**
	 * Index of the selected thumbnail; preparationFrame resets it to 1, and each thumbnail's click
	 * listener sets its own number.
	 */
	int indexbmp = 1;
	//This variable for flip Horizontal Vertical
	boolean flip_v = false;
	boolean flip_h = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);
	}
	
	/**
	 * Views must be looked up before preparationFrame is called, because the thumbnails are added
	 * to linearLayout, which is found here.
	 */
	public void getWidgetfromRes(){
		redChangeListener = new RedChangeListener(BaseEffectActivity.this);
		greenChangeListener = new GreenChangeListener(BaseEffectActivity.this);
		blueChangeListener  = new BlueChangeListener(BaseEffectActivity.this);
		boostChangeListener = new BoostChangeListener(BaseEffectActivity.this);
		rotateChangeListener = new RotateChangeListener(BaseEffectActivity.this);
		dialogMenuShow = new DialogMenuShow(BaseEffectActivity.this);
		progressBar = (ProgressBar) findViewById(R.id.progressEffect);
		

		linearLayout = (LinearLayout)findViewById(R.id.container_bmp);
		
		holder_target = (LinearLayout) findViewById(R.id.holder_option);
		apply_effect = (LinearLayout) findViewById(R.id.apply_effect);
		effect_holder = (LinearLayout) findViewById(R.id.effects_holder);

		selectedEff = (ImageButton) findViewById(R.id.accept);
		canceledEff  = (ImageButton) findViewById(R.id.cancel);

		red_label = (TextView) findViewById(R.id.red_label);
		red_value = (SeekBar) findViewById(R.id.red_value);
		
		green_label = (TextView) findViewById(R.id.green_label);
		green_value = (SeekBar) findViewById(R.id.green_value);
		
		blue_label = (TextView) findViewById(R.id.blue_label);
		blue_value = (SeekBar) findViewById(R.id.blue_value);
		
		boost_label = (TextView) findViewById(R.id.boost_label);
		boost_value = (SeekBar) findViewById(R.id.boost_value);
		
		rotate_label =  (TextView) findViewById(R.id.rotate_label);
		rotate_value = (SeekBar) findViewById(R.id.rotate_value);
		
		// preparationFrame posts its work to the UI thread, so the thumbnails exist only after
		// this method has returned.
		preparationFrame();

	}
	
	/**
	 * Each label string holds a ":value:" placeholder that is replaced by the number derived from
	 * the seekbar for the current effect.
	 */
	public void modifyTXTLabel(){
		if(select_effect.equals("brightness")){
			// Shows the offset as a percent of 200: progress 300 gives (100 * 100) / 200 = 50, and
			// progress 0 gives -100. doInBackground passes the raw offset instead, 100 in the
			// first case.
			red_label.setText(getString(R.string.brightness).replace(":value:", ""+((((red_value.getProgress())-200)*100)/200)));
		}
		else if(select_effect.equals("contrast")){
			// Progress 70 shows 20, and doInBackground passes the same 20 to contrast.
			red_label.setText(getString(R.string.contrast).replace(":value:", ""+(red_value.getProgress()-50)));
		}
		else if(select_effect.equals("flip")){
			
		}
		else if(select_effect.equals("hue")){
			red_label.setText(getString(R.string.hue).replace(":value:", ""+(red_value.getProgress())));
		}
		else if(select_effect.equals("gamma")){
			// Shows (progress + 2) / 10, e.g. progress 8 shows 1.0; doInBackground passes the same
			// value.
			red_label.setText(getString(R.string.red).replace(":value:", ""+((double) (red_value.getProgress()+2))/10));
			green_label.setText(getString(R.string.green).replace(":value:", ""+((double) (green_value.getProgress()+2))/10));
			blue_label.setText(getString(R.string.blue).replace(":value:", ""+((double) (blue_value.getProgress()+2))/10));
		}
		else if(select_effect.equals("cbalance")){
			// Shows the raw progress as a double, e.g. 40 shows 40.0; cfilter receives the same
			// integers.
			red_label.setText(getString(R.string.redP).replace(":value:", ""+(double)(red_value.getProgress())));
			green_label.setText(getString(R.string.greenP).replace(":value:", ""+(double) (green_value.getProgress())));
			blue_label.setText(getString(R.string.blueP).replace(":value:", ""+(double) (blue_value.getProgress())));
		}
		else if(select_effect.equals("cdepth")){
			// Shows 2^(progress + 4): progress 0 shows 16, 1 shows 32. doInBackground passes 2^(7
			// - progress), 128 and 64 for those cases, so label times argument is always 2048.
			red_label.setText(getString(R.string.cdepth).replace(":value:", ""+((int) Math.pow(2,(red_value.getProgress()+4)))));
		}
		else if(select_effect.equals("saturation")){
			red_label.setText(getString(R.string.sat).replace(":value:", ""+red_value.getProgress()));
		}
	}
	//We modify in Boost Holder
	public void modifyBoostHolder(){
		// boost_type 1 picks the red label and 2 the green one; any other value falls to blue.
		int boost_label_id;
		if(boost_type == 1){
			boost_label_id = R.string.redP;
		}
		else if (boost_type == 2){
			boost_label_id = R.string.greenP;
		}
		else {
			boost_label_id = R.string.blueP;
		}
		boost_label.setText(getString(boost_label_id).replace(":value:", boost_value.getProgress()+""));
	}
	//Modify label in Rotate Holder
	public void modifyRotateHolder(){
		rotate_label.setText(getString(R.string.rotate).replace(":value:", ""+rotate_value.getProgress()));
	}
	//Apply the selected effect to the chosen bitmap
	public void cBitmap(){
		// The HandlerEffect constructor copies the bitmap on the calling thread, so a null
		// selection throws there before the task starts.
		new HandlerEffect(bitmapSelect()).execute();
	}
	
	/**
	 * Returns the segment field that matches indexbmp, which is null for an index above numberPT,
	 * since preparationFrame fills only the first numberPT fields.
	 */
	public Bitmap bitmapSelect(){
		Bitmap bmpSelect;
		switch(indexbmp){
		case 1:
			bmpSelect = bitmap1;
			break;
		case 2:
			bmpSelect = bitmap2;
			break;
		case 3:
			bmpSelect = bitmap3;
			break;
		case 4:
			bmpSelect = bitmap4;
			break;
		case 5:
			bmpSelect = bitmap5;
			break;
		default:
			bmpSelect = bitmaps;
			break;
		}
		return bmpSelect;
	}
	
	/**
	 * The null checks are needed because only the first numberPT image views are created, and none
	 * of them exist until preparationFrame's posted runnable has run.
	 */
	public void isEnableIMGBTN(boolean active){
		if(imageView1!=null)
			imageView1.setEnabled(active);
		if(imageView2!=null)
			imageView2.setEnabled(active);
		if(imageView3!=null)
			imageView3.setEnabled(active);
		if(imageView4!=null)
			imageView4.setEnabled(active);
		if(imageView5!=null)
			imageView5.setEnabled(active);
	}

	public void setBitmapforIMG(Bitmap bitmap){
		// The copy is made mutable and separate from the bitmap shown, so later changes to
		// effBitmap do not affect the thumbnail.
		effBitmap = bitmap.copy(bitmap.getConfig(), true);
		
		// The result replaces the selected thumbnail's background, while its bitmap_selected
		// foreground overlay stays in place; indexes outside 1 to 5 set the image of imageView
		// instead.
		switch(indexbmp){
		case 1:
			setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), bitmap));
			break;
		case 2:
			setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), bitmap));
			break;
		case 3:
			setBackgroundByAPI(imageView3, new BitmapDrawable(getResources(), bitmap));
			break;
		case 4:
			setBackgroundByAPI(imageView4, new BitmapDrawable(getResources(), bitmap));
			break;
		case 5:
			setBackgroundByAPI(imageView5, new BitmapDrawable(getResources(), bitmap));
			break;
		default:
			imageView.setImageBitmap(bitmap);
			break;
		}
		
	}

	//Applies the selected effect to a copy of the bitmap in the background
	public class HandlerEffect extends AsyncTask<Void, Void, Bitmap>{

		Bitmap bitmap;
		
		public HandlerEffect(Bitmap lcBitmap){
			// Working on a copy means each run starts from the stored segment bitmap, not from the
			// previous result, so applying an effect twice does not stack it.
			this.bitmap = lcBitmap.copy(lcBitmap.getConfig(), true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			selectedEff.setEnabled(false);
			canceledEff.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// The result goes to the thumbnail chosen by indexbmp as it is now, so a selection
			// changed during the run receives this result.
			setBitmapforIMG(bitmap);
			selectedEff.setEnabled(true);
			canceledEff.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Seekbar progress is read here on the worker thread, at the moment each branch runs,
			// not when cBitmap was called.
			try {
				
				if (select_effect.equals("brightness")) {
					this.bitmap = BitmapProcessing.brightness(bitmap,
							(red_value.getProgress() - 200));
				} else if (select_effect.equals("contrast")) {
					this.bitmap = BitmapProcessing.contrast(bitmap,
							(red_value.getProgress() - 50));
				} else if (select_effect.equals("noise")) {
					this.bitmap = BitmapProcessing.noise(bitmap);
				} else if (select_effect.equals("flip")) {
					// Flips by the two flags first, then rotates that result by the rotate
					// seekbar's progress as given.
					this.bitmap = BitmapProcessing.rotate(
							BitmapProcessing.flip(bitmap, flip_h, flip_v),
							rotate_value.getProgress());
				} else if (select_effect.equals("hue")) {
					this.bitmap = BitmapProcessing.hue(bitmap,
							red_value.getProgress());
				} else if (select_effect.equals("gamma")) {
					// Each channel gets (progress + 2) / 10, e.g. progress 0 gives 0.2 and 8 gives
					// 1.0, so the smallest value passed is 0.2.
					this.bitmap = BitmapProcessing.gamma(bitmap,
							(red_value.getProgress() + 2) / 10.0, (green_value.getProgress() + 2) / 10.0,
							(blue_value.getProgress() + 2) / 10.0);
				} else if (select_effect.equals("invert")) {
					this.bitmap = BitmapProcessing.invert(bitmap);
				} else if (select_effect.equals("grayscale")) {
					this.bitmap = BitmapProcessing.grayscale(bitmap);
				} else if (select_effect.equals("sepia")) {
					this.bitmap = BitmapProcessing.sepia(bitmap);
				} else if (select_effect.equals("sharpen")) {
					this.bitmap = BitmapProcessing.sharpen(bitmap);
				} else if (select_effect.equals("gaussian")) {
					this.bitmap = BitmapProcessing.gaussian(bitmap);
				} else if (select_effect.equals("cbalance")) {
					this.bitmap = BitmapProcessing.cfilter(bitmap,
							red_value.getProgress(), green_value.getProgress(),
							blue_value.getProgress());
				} else if (select_effect.equals("cdepth")) {
					// The exponent 7 - progress gives 128 at progress 0, 64 at 1 and 32 at 2; the
					// label's matching values are 16, 32 and 64.
					this.bitmap = BitmapProcessing.cdepth(bitmap,
							(int) Math.pow(2, (8 - 1) - red_value.getProgress()));
				} else if (select_effect.equals("emboss")) {
					this.bitmap = BitmapProcessing.emboss(bitmap);
				} else if (select_effect.equals("boost")) {
					this.bitmap = BitmapProcessing.boost(bitmap, boost_type,
							boost_value.getProgress());
				} else if (select_effect.equals("sketch")) {
					// Sketch is applied to the grayscale version, not to the colour copy.
					this.bitmap = BitmapProcessing.sketch(BitmapProcessing
							.grayscale(bitmap));
				} else if (select_effect.equals("vignette")) {
					this.bitmap = BitmapProcessing.vignette(bitmap);
				} else if (select_effect.equals("saturation")) {
					this.bitmap = BitmapProcessing.saturation(bitmap,
							red_value.getProgress());
				}
			}
			catch(Exception e)
			{
				
			}
			return bitmap;
		}

	}
	
	/**
	 * Below API 16 the older setBackgroundDrawable is used; the SDK check guards the newer
	 * setBackground call, which is why the NewApi lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	public void setBackgroundByAPI(ImageView imageView, Drawable drawable){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			imageView.setBackgroundDrawable(drawable);
		else
			imageView.setBackground(drawable);
	}
	
	/**
	 * Same API-level split as setBackgroundByAPI, applied to a ListView.
	 */
	@SuppressLint("NewApi")
	public void setBackgroundLVByAPI(ListView listView, Drawable drawable){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			listView.setBackgroundDrawable(drawable);
		else 
			listView.setBackground(drawable);
	}
	
	/**
	 * Resets the selection to 1 to match the first thumbnail, which starts with the selected
	 * overlay. The thread only posts a runnable, so all view creation happens on the UI thread. A
	 * numberPT outside 2 to 5 creates no thumbnails and leaves the segment fields null.
	 */
	public void preparationFrame(){
		indexbmp = 1;
		Thread myThread = new Thread(){
	        @Override
	        public void run() {
				runOnUiThread(new Runnable() {
					
					public void run() {
						if(numberPT==2){
							// Copies references to MainActivity's static bitmaps, not their
							// pixels, so both classes share the same bitmap objects.
							bitmap1 = MainActivity.bitmap1;
							bitmap2 = MainActivity.bitmap2;
							preparationTwoFrame();
						}
						else if(numberPT==3){
							bitmap1 = MainActivity.bitmap1;
							bitmap2 = MainActivity.bitmap2;
							bitmap3 = MainActivity.bitmap3;
							preparationThreeFrame();
						}
						else if(numberPT==4){
							bitmap1 = MainActivity.bitmap1;
							bitmap2 = MainActivity.bitmap2;
							bitmap3 = MainActivity.bitmap3;
							bitmap4 = MainActivity.bitmap4;
							preparationFourFrame();
						}
						else if(numberPT==5){
							bitmap1 = MainActivity.bitmap1;
							bitmap2 = MainActivity.bitmap2;
							bitmap3 = MainActivity.bitmap3;
							bitmap4 = MainActivity.bitmap4;
							bitmap5 = MainActivity.bitmap5;
							preparationFiveFrame();
						}
					}
				});
	        }
	    };
	    
	    myThread.start();
	}
	
	/**
	 * Builds two thumbnails of widthc / 2 = 50 by heightc = 100, each showing its segment as
	 * background. Each click listener sets indexbmp and clears the other overlay, so exactly one
	 * thumbnail shows bitmap_selected.
	 */
	private void preparationTwoFrame(){
		imageView1 = new ImageView(BaseEffectActivity.this);
		imageView1.setLayoutParams(new ViewGroup.LayoutParams(widthc / 2, heightc));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), MainActivity.bitmap1));
		// The overlay is a foreground image drawn over the segment background; its presence marks
		// the selected thumbnail.
		imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		
		imageView2 = new ImageView(BaseEffectActivity.this);
		imageView2.setLayoutParams(new ViewGroup.LayoutParams(widthc / 2, heightc));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), MainActivity.bitmap2));
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 1;
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView2.setImageDrawable(null);
			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 2;
				imageView2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
			}
		});
		
		// Adding order sets left-to-right display order, which matches indexbmp 1 and 2.
		linearLayout.addView(imageView1);
		linearLayout.addView(imageView2);
	}
	
	/**
	 * Same pattern as the two-frame case, with three thumbnails 100 / 3 = 33 pixels wide; each
	 * listener clears the other two overlays.
	 */
	private void preparationThreeFrame(){
		imageView1 = new ImageView(BaseEffectActivity.this);
		imageView1.setLayoutParams(new ViewGroup.LayoutParams(widthc / 3, heightc));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), MainActivity.bitmap1));
		imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		
		imageView2 = new ImageView(BaseEffectActivity.this);
		imageView2.setLayoutParams(new ViewGroup.LayoutParams(widthc / 3, heightc));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), MainActivity.bitmap2));
		
		imageView3 = new ImageView(BaseEffectActivity.this);
		imageView3.setLayoutParams(new ViewGroup.LayoutParams(widthc / 3, heightc));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView3, new BitmapDrawable(getResources(), MainActivity.bitmap3));
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 1;
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 2;
				imageView2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView3.setImageDrawable(null);
			}
		});
		
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 3;
				imageView3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
			}
		});
		
		linearLayout.addView(imageView1);
		linearLayout.addView(imageView2);
		linearLayout.addView(imageView3);
	}

	/**
	 * Four thumbnails of 100 / 4 = 25 pixels each; each listener clears the other three overlays
	 * so the selection stays unique.
	 */
	private void preparationFourFrame(){
		imageView1 = new ImageView(BaseEffectActivity.this);
		imageView1.setLayoutParams(new ViewGroup.LayoutParams(widthc / 4, heightc));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), MainActivity.bitmap1));
		imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		
		imageView2 = new ImageView(BaseEffectActivity.this);
		imageView2.setLayoutParams(new ViewGroup.LayoutParams(widthc / 4, heightc));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), MainActivity.bitmap2));
		
		imageView3 = new ImageView(BaseEffectActivity.this);
		imageView3.setLayoutParams(new ViewGroup.LayoutParams(widthc / 4, heightc));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView3, new BitmapDrawable(getResources(), MainActivity.bitmap3));
		
		imageView4 = new ImageView(BaseEffectActivity.this);
		imageView4.setLayoutParams(new ViewGroup.LayoutParams(widthc / 4, heightc));
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView4, new BitmapDrawable(getResources(), MainActivity.bitmap4));
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 1;
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView4.setImageDrawable(null);
			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 2;
				imageView2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView4.setImageDrawable(null);
			}
		});
		
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 3;
				imageView3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
				imageView4.setImageDrawable(null);
			}
		});
		
		imageView4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 4;
				imageView4.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
			}
		});
		
		linearLayout.addView(imageView1);
		linearLayout.addView(imageView2);
		linearLayout.addView(imageView3);
		linearLayout.addView(imageView4);
	}

	/**
	 * Five thumbnails of 100 / 5 = 20 pixels each. The index each listener sets matches the
	 * segment field that bitmapSelect returns, and the thumbnail setBitmapforIMG paints.
	 */
	public void preparationFiveFrame(){
		imageView1 = new ImageView(BaseEffectActivity.this);
		imageView1.setLayoutParams(new ViewGroup.LayoutParams(widthc / 5, heightc));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), MainActivity.bitmap1));
		imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
		
		imageView2 = new ImageView(BaseEffectActivity.this);
		imageView2.setLayoutParams(new ViewGroup.LayoutParams(widthc / 5, heightc));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), MainActivity.bitmap2));
		
		imageView3 = new ImageView(BaseEffectActivity.this);
		imageView3.setLayoutParams(new ViewGroup.LayoutParams(widthc / 5, heightc));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView3, new BitmapDrawable(getResources(), MainActivity.bitmap3));
		
		imageView4 = new ImageView(BaseEffectActivity.this);
		imageView4.setLayoutParams(new ViewGroup.LayoutParams(widthc / 5, heightc));
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView4, new BitmapDrawable(getResources(), MainActivity.bitmap4));
		
		imageView5 = new ImageView(BaseEffectActivity.this);
		imageView5.setLayoutParams(new ViewGroup.LayoutParams(widthc / 5, heightc));
		imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundByAPI(imageView5, new BitmapDrawable(getResources(), MainActivity.bitmap5));
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 1;
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView4.setImageDrawable(null);
				imageView5.setImageDrawable(null);
			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 2;
				imageView2.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView4.setImageDrawable(null);
				imageView5.setImageDrawable(null);
			}
		});
		
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 3;
				imageView3.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
				imageView4.setImageDrawable(null);
				imageView5.setImageDrawable(null);
			}
		});
		
		imageView4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 4;
				imageView4.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView5.setImageDrawable(null);
			}
		});
		
		// Selecting the fifth thumbnail makes cBitmap use bitmap5 and routes the result to
		// imageView5.
		imageView5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				indexbmp = 5;
				imageView5.setImageDrawable(getResources().getDrawable(R.drawable.bitmap_selected));
				imageView1.setImageDrawable(null);
				imageView2.setImageDrawable(null);
				imageView3.setImageDrawable(null);
				imageView4.setImageDrawable(null);
			}
		});
		
		// Views are appended to container_bmp without removing existing children, so each call
		// adds another full row of thumbnails.
		linearLayout.addView(imageView1);
		linearLayout.addView(imageView2);
		linearLayout.addView(imageView3);
		linearLayout.addView(imageView4);
		linearLayout.addView(imageView5);
	}
	
}
