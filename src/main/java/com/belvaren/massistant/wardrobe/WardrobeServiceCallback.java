/*
 * Receives service binding events: onServiceBound stores the service and starts loading suites,
 * while connect clears the service and finishes the activity.
 */
package com.belvaren.massistant.wardrobe;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class WardrobeServiceCallback extends AlarmBaseCallback {
	private WardrobeActivity activity;

	WardrobeServiceCallback(WardrobeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void connect() {

		activity.service = null;
		activity.finish();
	}

	@Override
	public final void onServiceBound(Result result) {

		// Setting this field is what makes onDestroy unbind later.
		activity.service = result.getService();
		activity.loadTask = new WardrobeLoadTask(activity, activity.service);
		activity.loadTask.execute();
	}
}
