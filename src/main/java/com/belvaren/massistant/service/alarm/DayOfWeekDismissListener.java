/*
 * Passes the dialog's stored result to its result listener on each dismissal, so callers must set
 * result before calling dismiss().
 */
package com.belvaren.massistant.service.alarm;

import android.content.DialogInterface;

final class DayOfWeekDismissListener implements DialogInterface.OnDismissListener {
	private DayOfWeekDialog dialog;

	DayOfWeekDismissListener(DayOfWeekDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onResult(this.dialog.result);
		}
	}
}
