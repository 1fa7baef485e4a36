/*
 * Builds the rows of the weekday list, each with a checkbox whose state is read from bit position
 * of the dialog's days.
 */
package com.belvaren.massistant.service.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.belvaren.massistant.R;

final class DayOfWeekAdapter extends ArrayAdapter {
	final DayOfWeekDialog dialog;
	
	public DayOfWeekAdapter(DayOfWeekDialog dialog, Context context, int resource, int textViewResourceId,
			String[] objects) {
		// The layout and title view ids are fixed here, so the resource and textViewResourceId
		// arguments have no effect.
		super(context, R.layout.day_of_week_list_item, R.id.list_item_title, objects);
		
		this.dialog = dialog;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = super.getView(position, convertView, parent);

		// Initialize click listener and update current values
		CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
		DayCheckListener checkListener = new DayCheckListener(this, checkBox, position);
		
		// Detach first, because a recycled row still holds the listener of its old position, and
		// setChecked would otherwise write this row's state into that old bit.
		checkBox.setOnCheckedChangeListener(null);
		// Bit test: with days == 5 (binary 101), positions 0 and 2 are checked.
		checkBox.setChecked((dialog.days >> position & 1) != 0);
		checkBox.setOnCheckedChangeListener(checkListener);
		itemView.setOnClickListener(checkListener);
		return itemView;
	}
}
