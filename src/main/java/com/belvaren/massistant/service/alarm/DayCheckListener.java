/*
 * Keeps one weekday row in sync with the dialog's day bitmask: clicking the row toggles its
 * checkbox, and the checkbox change then sets or clears bit position in DayOfWeekDialog.days.
 */
package com.belvaren.massistant.service.alarm;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DayCheckListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private final CheckBox checkBox;
	private final int position;
	private DayOfWeekAdapter adapter;

	
	public DayCheckListener(DayOfWeekAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DayOfWeekDialog dialog = adapter.dialog;
		// Positions 0 to 6 give flags 1 to 64, so every flag fits in a byte; for example, position
		// 3 gives 8.
		byte flag = (byte) (1 << position);
		
		// Save changes in dialog state
		if (isChecked) {
			dialog.days |= flag;
		} else {
			dialog.days &= ~flag;
		}
	}

	@Override
	public final void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
