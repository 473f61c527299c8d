package com.obvalin.cameraec;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a popup menu: one line of white text each on the menu's dark background.
 */
public class AdapterMenu extends ArrayAdapter<String> {
	public AdapterMenu(Context context, List<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTextColor(Color.WHITE);
		return row;
	}
}
