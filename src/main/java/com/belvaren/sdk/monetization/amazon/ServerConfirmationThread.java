/*
 * Thread that starts a ServerConfirmationTask for one purchase while holding
 * AmazonPurchaseObserver.threadLock, so concurrent confirmations start one at a time; the observer
 * argument is not kept.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;

final class ServerConfirmationThread extends Thread {
    private PurchaseInfo purchaseInfo;
    private Context context;

    public ServerConfirmationThread(AmazonPurchaseObserver observer, Context context, PurchaseInfo info) {
        this.purchaseInfo = info;
        this.context = context;
    }

    @Override
    public final void run() {
        synchronized (AmazonPurchaseObserver.threadLock) {
            ServerConfirmationTask task = new ServerConfirmationTask(context, purchaseInfo);
            task.execute();
        }
    }
}
