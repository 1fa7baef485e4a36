package com.belvaren.massistant;

import com.belvaren.massistant.alarm.AlarmListener;

/**
 * Relays snooze and cancel to AlarmActivity.access$2100 as action strings.
 */
final class AlarmActionListener implements AlarmListener {
	private AlarmActivity activity;

	AlarmActionListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSnooze() {
		AlarmActivity.access$2100(activity, "com.belvaren.massistant.ACTION_SNOOZE");
	}

	@Override
	public final void onCancel() {
		AlarmActivity.access$2100(activity, "com.belvaren.massistant.ACTION_CANCEL");
	}
}
