/*
 * Removes the suite chosen in the confirmation dialog from the list right away, then deletes its
 * stored animations in the background.
 */
package com.belvaren.massistant.wardrobe;

import android.content.DialogInterface;

import com.belvaren.massistant.service.catalog.Suite;

final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	private WardrobeActivity activity;

	ConfirmRemoveListener(WardrobeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialogSafely(1);

		// Dialog 2 is the non-cancelable removal progress dialog, and it stays up until
		// SuiteRemoveTask finishes and dismisses it.
		activity.showDialog(2);

		Suite suite = activity.selectedSuite; 
		if (suite == null) {
			
			return;
		}

		activity.adapter.remove(suite);
		activity.adapter.notifyDataSetChanged();

		if (activity.adapter.isEmpty()) {
			activity.showEmptyHeader();
		}

		activity.removeTask = new SuiteRemoveTask(activity);
		activity.removeTask.execute(new Suite[] { suite });
		
		activity.selectedSuite = null;
	}
}
