// Stand-in for the Tapjoy SDK's install-referrer receiver (not on any public registry).
// Install tracking is an analytics job: this stand-in receives the broadcast and does nothing.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TapjoyReferralTracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
