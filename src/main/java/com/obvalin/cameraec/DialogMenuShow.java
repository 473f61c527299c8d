/*
 * Builds three small dialogs that let the user pick a clone count, a timer length or a
 * transparency level, and passes each choice to a listener. The two list dialogs share the arr
 * list, clearing and refilling it each time before handing it to AdapterDialogMenu together with
 * the last chosen index. A list pick stores the index, reports a derived value and closes the
 * dialog, while the alpha dialog reports on every move of its seek bar. Each listener must be set
 * through its setter before the user picks, because the handlers call the stored listener field
 * directly.
 */
package com.obvalin.cameraec;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DialogMenuShow {
	private Context context;
	/**
	 * Reused by both list dialogs, so only the dialog shown last owns its contents.
	 */
	private List<String> arr;
	/**
	 * Index of the last clone-count pick, from 0 to 3, handed to the adapter the next time the
	 * dialog opens.
	 */
	int numberPT = 0;
	/**
	 * Index of the last timer pick, from 0 to 3, handed back to the adapter in the same way.
	 */
	int indexTimer = 0;
	int indexEffect = 0 ;
	Bitmap bitmap;
	SeekBar seekBar1, seekBar2,seekBar3;
	public DialogMenuShow(Context context) {
		this.context = context;
		arr = new ArrayList<String>(); 
	}
	
	public void dialogNumberPT() {
		final Dialog dialog = new Dialog(context);
		ListView listView = new ListView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		Drawable d = context.getResources()
				.getDrawable(R.drawable.background_option_menu);
		setBackgroundByAPI(listView, d);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(1);
		dialog.setContentView(listView);
		dialog.getWindow().setLayout(ListView.LayoutParams.WRAP_CONTENT,
				ListView.LayoutParams.WRAP_CONTENT);
		// Dimming is switched off and the window made transparent, so only the list's own
		// background drawable shows.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		arr.clear();
		arr.add("Two clone");
		arr.add("Three clone");
		arr.add("Four clone");
		arr.add("Five clone");
		AdapterDialogMenu adapterDialogMenu = new AdapterDialogMenu(context,
				arr, numberPT);
		listView.setAdapter(adapterDialogMenu);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is saved before reporting, and the listener gets position plus 2: the
				// first row gives 2 and the last row gives 5, matching the labels.
				numberPT = position;
				numberPTChangeListener.onNumberPTChange(position + 2);
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	public void dialogSetTimer() {
		final Dialog dialog = new Dialog(context);
		ListView listView = new ListView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		Drawable d = context.getResources()
				.getDrawable(R.drawable.background_option_menu);
		setBackgroundByAPI(listView, d);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(1);
		dialog.setContentView(listView);
		// A fixed width of 200 pixels is used here instead of wrap-content, as the timer labels
		// are short.
		dialog.getWindow().setLayout(200,
				ListView.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		arr.clear();
		arr.add("5s");
		arr.add("10s");
		arr.add("15s");
		arr.add("20s");
		AdapterDialogMenu adapterDialogMenu = new AdapterDialogMenu(context,
				arr, indexTimer);
		listView.setAdapter(adapterDialogMenu);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				indexTimer = position;
				// Maps the row to seconds, e.g. position 2 gives (2 + 1) * 5 = 15, matching the
				// "15s" label.
				int time = (position + 1) * 5;
				timerChangeListener.onTimerChange(time);
				dialog.dismiss();
			}
		});
		dialog.show();

	}
		
	public void dialogAlpha() {
		final Dialog dialog = new Dialog(context);
		// The seek bar and label come from the holder_alpha layout, so their ids must exist in it
		// or findViewById returns null.
		dialog.setContentView(R.layout.holder_alpha);
		dialog.getWindow().setLayout(ListView.LayoutParams.WRAP_CONTENT,
				ListView.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		SeekBar sb_alpha = (SeekBar) dialog.findViewById(R.id.alpha_value);
		final TextView txt_alpha_value = (TextView) dialog.findViewById(R.id.alpha_label);
		sb_alpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is divided by 100, e.g. 50 becomes 0.5f. The label shows the progress
				// as a percentage, e.g. "50%".
				float value = progress / 100.0f; 
				txt_alpha_value.setText(progress+"%");
				// Reports on every change, including changes made in code and not by the user,
				// since fromUser is not checked.
				alphaChangeListener.onAlphaChange(value);
			}
		});

		dialog.show();

	}
	
	@SuppressLint("NewApi")
	public void setBackgroundByAPI(View view, Drawable d) {
		// Uses setBackgroundDrawable before Jelly Bean, where setBackground does not exist, and
		// setBackground from Jelly Bean on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(d);
		} else {
			view.setBackground(d);
		}
	}
	
	public static interface NumberPTChangeListener {
		/**
		 * Receives the clone count, from 2 to 5.
		 */
		void onNumberPTChange(int numberPT);
	}

	private NumberPTChangeListener numberPTChangeListener;

	public void setNumberPTChangeListener(
			NumberPTChangeListener numberPTChangeListener) {
		this.numberPTChangeListener = numberPTChangeListener;
	}
	
	public static interface AlphaChangeListener {
		/**
		 * Receives the seek bar progress divided by 100.
		 */
		void onAlphaChange(float alpha);
	}

	private AlphaChangeListener alphaChangeListener;
	public void setAlphaChangeListener(
			AlphaChangeListener alphaChangeListener) {
		this.alphaChangeListener = alphaChangeListener;
	}
	
	
	public static interface TimerChangeListener {
		/**
		 * Receives the timer length in seconds: 5, 10, 15 or 20.
		 */
		void onTimerChange(int time);
	}

	private TimerChangeListener timerChangeListener;

	public void setTimerChangeListener(
			TimerChangeListener timerChangeListener) {
		this.timerChangeListener = timerChangeListener;
	}
	
}
