/*
 * Broadcast receiver that, on every broadcast it is registered for, asks the owning alarm activity
 * to refresh its shown time.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmReceiver extends BroadcastReceiver {
	
	private AlarmActivity activity;

	AlarmReceiver(AlarmActivity alarmActivity) {
		activity = alarmActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.updateTime();
	}
}
