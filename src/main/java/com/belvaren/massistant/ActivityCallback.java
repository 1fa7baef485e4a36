/*
 * Passes service-binding callbacks to a Notepad. A bind hands the service over and refreshes the
 * screen, while connect clears the service and closes the activity with a slide-up animation.
 */
package com.belvaren.massistant;

final class ActivityCallback extends AlarmBaseCallback {
	private Notepad activity;
	ActivityCallback(Notepad activity) {
		this.activity = activity;
	}
	@Override
	public final void connect() {
		activity.service = null;
		activity.finish();
		activity.overridePendingTransition(R.anim.no_animation, R.anim.slide_bottom_to_top);
	}
	@Override
	public final void onServiceBound(Result result) {
		activity.service = result.getService();
		activity.refresh();
	}
}
