/*
 * Listens for TelephonyManager.ACTION_PHONE_STATE_CHANGED broadcasts from construction onward,
 * through a PhoneStateReceiver that is built with a reference to this monitor; the listener field
 * is package-private. unregister detaches that receiver from the same Context and should be called
 * once.
 */
package com.belvaren.massistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public final class PhoneStateMonitor {
    private Context context;

    private BroadcastReceiver receiver = new PhoneStateReceiver(this);

    CallStateCallback listener;


    public PhoneStateMonitor(Context context, CallStateCallback listener) {
        this.context = context;
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public final void unregister() {
        context.unregisterReceiver(receiver);
    }

}
