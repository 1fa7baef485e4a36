/*
 * Broadcast receiver that calls Main.onServiceReady on the first broadcast only; the ready flag
 * turns each later one into a no-op.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnceReceiver extends BroadcastReceiver {
    private Main main;
    private boolean ready;

    OnceReceiver(final Main main) {
        super();
        this.ready = false;
        this.main = main;
    }

    public final void onReceive(Context context, Intent intent) {
        if (!this.ready) {
            this.main.onServiceReady();
            // The flag is set after the call, so if onServiceReady throws, the flag stays false
            // and the next broadcast tries again.
            this.ready = true;
        }

    }
}
