/*
 * Deletes the stored animations of one suite, looked up by its config id, on a background thread
 * and then closes the removal progress dialog.
 */
package com.belvaren.massistant.wardrobe;

import android.os.AsyncTask;

import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.catalog.Suite;

final class SuiteRemoveTask extends AsyncTask<Suite, Void, Void> {
	private WardrobeActivity activity;

	SuiteRemoveTask(WardrobeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Suite... params) {
		Suite suite = params[0];

		AnimationService animations = (AnimationService) activity.service
				.getService("animations");
		animations.deleteAnimations(suite.getConfigId());

		return null;
	}

	@Override
	protected final void onPostExecute(Void v) {
		// Cleared first, even when the task was cancelled, so onDestroy does not try to cancel a
		// task that has already finished.
		activity.removeTask = null;

		if (isCancelled()) {
			return;
		}

		activity.dismissDialogSafely(2);
	}
}
