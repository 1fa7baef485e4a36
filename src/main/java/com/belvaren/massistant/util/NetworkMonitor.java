/*
 * Tracks whether the device is on Wi-Fi, mobile data or offline, and reports changes to a
 * subclass. The constructor registers a NetworkReceiver for connectivity broadcasts and records
 * the starting type. Each broadcast makes the receiver recompute the type and, when it differs,
 * call onNetworkChanged before storing the new type in currentType. unregister must be called to
 * stop the broadcasts.
 */
package com.belvaren.massistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkMonitor {
    protected Context context;
    ConnectivityManager connectivityManager;
    /**
     * Stays null when no ConnectivityManager was obtained; shared with NetworkReceiver, which
     * updates it after each reported change.
     */
    NetworkType currentType;

    private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
    static final String TAG = NetworkMonitor.class.getSimpleName();

    protected abstract void onNetworkChanged(NetworkType oldType, NetworkType newType);

    public NetworkMonitor(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (connectivityManager != null) {
            currentType = getNetworkType(connectivityManager.getActiveNetworkInfo());
        }
    }

    public void unregister() {
        try {
            // Calling this twice, or when the receiver is not registered, makes the platform throw
            // IllegalArgumentException, which is only printed here.
            context.unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public final boolean isNetworkAvailable(boolean useWifiOnly) {
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available; with useWifiOnly, any other
            // network type gives false.
            return (activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting()
                    && (!useWifiOnly || (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI));
        }
        return false;
    }

    /**
     * Every connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
     */
    static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if ((networkInfo != null) && networkInfo.isConnectedOrConnecting()) {
            return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? NetworkType.WIFI : NetworkType.MOBILE;
        }
        return NetworkType.OFF;
    }
}
