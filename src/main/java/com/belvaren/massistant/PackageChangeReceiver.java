/*
 * Turns every broadcast it gets into a start of MAssistantService carrying the same intent.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards package installs and removals to MAssistantService, whose AppsTracker follows them.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Copying keeps the action, data and extras of the broadcast; setClass then sends the copy
		// to the service.
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClass(context, MAssistantService.class);
		context.startService(serviceIntent);
	}
}
