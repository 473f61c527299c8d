package com.obvalin.cameraec;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the effect screen's popup menu, drawn as the camera screen's menu rows.
 */
public class AdapterEffMenu extends AdapterMenu {
	public AdapterEffMenu(Context context, ArrayList<String> items) {
		super(context, items);
	}
}
