/*
 * Receives connectivity broadcasts for one NetworkMonitor and forwards real type changes to it,
 * ignoring the intent's contents and reading the active network afresh.
 */
package com.belvaren.massistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkReceiver extends BroadcastReceiver {
    private NetworkMonitor monitor;

    NetworkReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = monitor.connectivityManager.getActiveNetworkInfo();

        NetworkType newStatus = NetworkMonitor.getNetworkType(networkInfo);
        // The callback runs before currentType is updated, so during it the monitor still holds
        // the old type; if the starting type was null, the first broadcast is always reported.
        if (newStatus != monitor.currentType) {
            monitor.onNetworkChanged(monitor.currentType, newStatus);
            monitor.currentType = newStatus;
        }
    }
}
