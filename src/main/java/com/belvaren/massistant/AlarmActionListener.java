/*
 * Holds the alarm activity it was built with and forwards both alarm events to it. Each event
 * becomes one fixed package-qualified action name, so the activity handles snooze and cancel
 * through a single method.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.alarm.AlarmListener;

/**
 * Relays snooze and cancel to AlarmActivity.sendAlarmAction as action strings.
 */
final class AlarmActionListener implements AlarmListener {
	private AlarmActivity activity;

	AlarmActionListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSnooze() {
		activity.sendAlarmAction("com.belvaren.massistant.ACTION_SNOOZE");
	}

	@Override
	public final void onCancel() {
		activity.sendAlarmAction("com.belvaren.massistant.ACTION_CANCEL");
	}
}
