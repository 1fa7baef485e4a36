// Stand-in for Google Analytics for Android v1's install-referrer receiver (libGoogleAnalytics.jar,
// not on any public registry). Analytics does nothing visible: the broadcast is ignored.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {

	/**
	 * The broadcast is ignored here, while the Google Analytics v1 receiver stores the install
	 * referrer.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
