/*
 * Broadcast receiver that hands each received intent to Main.onNewIntent and ignores the context.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewIntentReceiver extends BroadcastReceiver {
    private Main main;
    NewIntentReceiver(final Main main) {
        super();
        this.main = main;
    }

    public final void onReceive(Context context, Intent intent) {
        this.main.onNewIntent(intent);
    }
}
