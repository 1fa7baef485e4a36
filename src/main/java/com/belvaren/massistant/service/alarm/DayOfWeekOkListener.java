/*
 * Handles the OK button: hands the current day bitmask to the days listener, if there is one, then
 * marks the result OK and dismisses the dialog.
 */
package com.belvaren.massistant.service.alarm;

import android.view.View;

final class DayOfWeekOkListener implements View.OnClickListener {
	private DayOfWeekDialog dialog;

	DayOfWeekOkListener(DayOfWeekDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.daysListener != null) {
			dialog.daysListener.onDaysChanged(dialog.days);
		}
		dialog.result = PickResult.OK;
		dialog.dismiss();
	}
}
