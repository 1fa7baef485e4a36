/*
 * Constructing this object starts the settings sync, transaction restore and log upload threads at
 * once; they run in parallel, in no fixed order, and read the context through this object.
 */
package com.belvaren.sdk.monetization;

import android.content.Context;

/**
 * Starts the SDK's background work: settings sync, the one-time transaction restore and the log
 * upload, each on its own thread.
 */
final class MonetizationInitializer {

    final Context context;

    MonetizationInitializer(Context context) {
        this.context = context;
        new SettingsSyncThread(this).start();
        new RestoreTransactionsThread(this).start();
        new TransactionLogThread(this).start();
    }
}
