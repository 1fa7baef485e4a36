package com.belvaren.massistant.service.alarm;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class RingtoneConnection extends AlarmBaseCallback {
	private PickRingtoneActivity activity;

	
	RingtoneConnection(PickRingtoneActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shutdown picker on connection failure
	 */
	@Override
	public final void connect() {
		// Clearing assistant prevents onDestroy from unbinding a connection that failed.
		activity.assistant = null;
		activity.finish();
	}
	
	/**
	 * Apply selected ringtone to service if it's woken up later than UI picker was
	 */
	@Override
	public final void onServiceBound(Result result) {
		activity.assistant = result.getService();

		// Applies a pick that finished before the service was bound.
		if (activity.pendingApply) {
			activity.applySelection();
		}
	}
}
