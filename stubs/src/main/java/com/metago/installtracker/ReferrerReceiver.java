// Stand-in for the Metago install tracker's referrer receiver (not on any public registry).
// Install tracking does nothing here: the broadcast is ignored.
package com.metago.installtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
