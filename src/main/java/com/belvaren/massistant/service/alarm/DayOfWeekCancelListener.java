/*
 * Handles the Cancel button: sets the dialog result to CANCELED and dismisses it, so the days
 * listener is never called.
 */
package com.belvaren.massistant.service.alarm;

import android.view.View;

final class DayOfWeekCancelListener implements View.OnClickListener {
	private DayOfWeekDialog dialog;

	DayOfWeekCancelListener(DayOfWeekDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.result = PickResult.CANCELED;
		dialog.dismiss();
	}
}
