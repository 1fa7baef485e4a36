/*
 * Formats a date picker's selection as text. On setup it either resets the dialog or animates the
 * picker container in with a snapshot of the previous-answer view.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;

public final class DatePickerQuestion extends DialogAnimation {

	/**
	 * Formats the date selected in the picker as "day month year".
	 */
	String getSelectedDate(View view) {
		DatePicker picker = (DatePicker) view.findViewById(R.id.DatePicker01);
		int dayOfMonth = picker.getDayOfMonth();
		// DatePicker months are zero-based, so the value indexes the months array directly; month
		// 0 picks its first entry.
		int month = picker.getMonth();
		int year = picker.getYear();
		return String.valueOf(dayOfMonth) + " "
				+ context.getResources().getStringArray(R.array.months)[month]
				+ " " + String.valueOf(year);
	}

	@Override
	public final void onSetup() {
		// When animationType is 2, the dialog is reset; any other value animates the container in.
		if (animationType == 2) {
			reset();
		} else {
			TextView prevAnsView = (TextView) historyInvisiblePanel
					.findViewById(R.id.previousAnswer);
			LinearLayout container = (LinearLayout) targetView;
			animateIn(container, container, prevAnsView,
					new ViewSnapshotAnimation(this, prevAnsView, container));
		}
	}

}
