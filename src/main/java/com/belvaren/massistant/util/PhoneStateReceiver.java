/*
 * Reads the phone state extra of each received broadcast and calls the monitor's listener only for
 * the idle state.
 */
package com.belvaren.massistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tells the monitor's listener when the call state goes back to idle.
 */
final class PhoneStateReceiver extends BroadcastReceiver {

    private PhoneStateMonitor monitor;

    PhoneStateReceiver(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Ringing and off-hook states are ignored, and a null listener skips the call.
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && monitor.listener != null) {
            monitor.listener.onCallEnded();
        }
    }
}
