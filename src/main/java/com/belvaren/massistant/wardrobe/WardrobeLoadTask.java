/*
 * Delivers the loaded suites to the activity on the main thread: it installs a WardrobeAdapter on
 * the list, shows the empty header when no suite remains and closes the waiting dialog.
 */
package com.belvaren.massistant.wardrobe;

import com.belvaren.massistant.MAssistantService;

import java.util.List;

final class WardrobeLoadTask extends SuiteFetchTask {

	private WardrobeActivity activity;

	public WardrobeLoadTask(WardrobeActivity activity , MAssistantService service1) {
		super(service1);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(List suites) {
		List suites1 = (List) suites;

		activity.loadTask = null;

		if (isCancelled()) {
			return;
		}

		activity.adapter = new WardrobeAdapter(activity, suites1);
		activity.suiteList.setAdapter(activity.adapter);

		if (activity.adapter.isEmpty()) {
			activity.showEmptyHeader();
		}

		activity.dismissDialogSafely(3);
	}
}
