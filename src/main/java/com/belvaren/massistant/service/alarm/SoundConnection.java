package com.belvaren.massistant.service.alarm;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class SoundConnection extends AlarmBaseCallback {
	private PickSoundActivity activity;

	
	SoundConnection(PickSoundActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shutdown picker on connection failure
	 */
	@Override
	public void connect() {
		// Clearing assistant prevents onDestroy from unbinding a connection that failed.
		activity.assistant = null;
		activity.finish();
	}
	
	/**
	 * Apply selected sound file to service if it's woken up later than UI picker was
	 */
	@Override
	public void onServiceBound(Result result) {
		activity.assistant = result.getService();

		// Applies a pick that finished before the service was bound.
		if (activity.pendingApply) {
			activity.applySelection();
		}
	}
}
