/*
 * Cancelling the waiting-for-suites dialog (id 3) closes it and finishes the activity.
 */
package com.belvaren.massistant.wardrobe;

import android.content.DialogInterface;

final class WardrobeCancelListener implements DialogInterface.OnCancelListener {
	private WardrobeActivity activity;

	WardrobeCancelListener(WardrobeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dismissDialogSafely(3);
		activity.finish();
	}
}
