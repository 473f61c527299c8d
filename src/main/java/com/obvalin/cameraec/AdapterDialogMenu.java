/*
 * Colours the row at the selected position blue and every other row transparent, on top of
 * AdapterMenu's white-text rows.
 */
package com.obvalin.cameraec;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a list dialog; the row of the previous choice is marked.
 */
public class AdapterDialogMenu extends AdapterMenu {
	private int selected;

	public AdapterDialogMenu(Context context, List<String> items, int selected) {
		super(context, items);
		this.selected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Both branches set a colour because ArrayAdapter reuses convertView. A recycled row that
		// was blue is cleared this way.
		row.setBackgroundColor(position == selected ? Color.rgb(0, 110, 190) : Color.TRANSPARENT);
		return row;
	}
}
