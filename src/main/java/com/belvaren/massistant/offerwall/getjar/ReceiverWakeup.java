/*
 * Runnable posted as the receiver's timeout; when it runs it notifies the receiver's lock and
 * wakes a thread blocked in awaitResult.
 */
package com.belvaren.massistant.offerwall.getjar;

final class ReceiverWakeup implements Runnable {
    private RewardsReceiver receiver;

    ReceiverWakeup(RewardsReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        synchronized (receiver.lock) {
            receiver.lock.notify();
        }
    }
}
