/*
 * Receives GetJar SDK results through Android's ResultReceiver and hands them to a thread blocked
 * in awaitResult. Each result bundle is scanned for response objects that set state, and a
 * successful purchase also sets purchase; both fields are volatile so the woken thread sees values
 * written on the handler thread. The waiter is woken through notify on lock by a CloseResponse, by
 * signalWaiter or by the timeout posted with scheduleTimeout. state and purchase keep their values
 * across sessions until resetState and clearPurchase are called.
 */
package com.belvaren.massistant.offerwall.getjar;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.getjar.sdk.response.BlacklistedResponse;
import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.DeviceUnsupportedResponse;
import com.getjar.sdk.response.PurchaseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

import java.util.Map;
import java.util.Set;

public class RewardsReceiver extends ResultReceiver {
    final static String TAG = RewardsReceiver.class.getSimpleName();

    private final Handler handler;

    private volatile PurchaseRecord purchase;

    /**
     * A single instance so that removeCallbacks cancels exactly the pending timeout.
     */
    private final Runnable timeoutTask = new ReceiverWakeup(this);
    /**
     * Package-private so ReceiverWakeup can notify it; every wait and notify in this class goes
     * through this object.
     */
    final Object lock = new Object();

    private volatile ReceiverState state = ReceiverState.IDLE;

    public RewardsReceiver(Handler handler) {
        super(handler);

        this.handler = handler;
    }

    public final void scheduleTimeout() {
        // Removing first means that repeated calls restart the 3-second delay (postDelayed takes
        // milliseconds) instead of queuing several wakeups.
        handler.removeCallbacks(timeoutTask);
        // Wakes up the waiting thread if no result arrives in time.
        handler.postDelayed(timeoutTask, 3000L);
    }

    public final void signalWaiter() {
        synchronized (lock) {
            // notify only wakes a thread already blocked in awaitResult; a call made before the
            // wait starts has no effect.
            lock.notify();
        }
    }

    public final void resetState() {
        state = ReceiverState.IDLE;
    }

    public final void clearPurchase() {
        purchase = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Any result cancels the pending timeout, so the waiter is then woken only by a
        // CloseResponse or signalWaiter.
        handler.removeCallbacks(timeoutTask);
        boolean isCloseCalled = false;
        // A bundle may hold several responses; each value is classified by its type, and a later
        // value can overwrite the state set by an earlier one.
        for (String key : resultData.keySet()) {
            Object keyValue = resultData.get(key);
            if (keyValue instanceof PurchaseSucceededResponse) {
                PurchaseSucceededResponse purchaseResponse =
                        (PurchaseSucceededResponse) keyValue;

                final String message = String.format(
                        "onReceiveResult: [itemCost: %d itemId: %s itemName: %s transactionId: %s]",
                        purchaseResponse.getAmount(),
                        purchaseResponse.getProductId(),
                        purchaseResponse.getProductName(),
                        purchaseResponse.getTransactionId()
                );

                purchase = new PurchaseRecord(
                        purchaseResponse.getProductId(),
                        purchaseResponse.getAmount(),
                        purchaseResponse.getTransactionId()
                );

                // PURCHASED sends runPurchaseFlow to its default branch, which registers this
                // record with the server.
                state = ReceiverState.PURCHASED;
            } else if (keyValue instanceof BlacklistedResponse) {
                state = ReceiverState.FAILED;
            } else if (keyValue instanceof CloseResponse) {
                isCloseCalled = true;
                // GetJar close. Signal
                if (state == ReceiverState.IDLE) {
                    // A close counts as a cancel only when nothing else happened; for example, a
                    // bundle holding a success and a close ends PURCHASED in either iteration
                    // order.
                    state = ReceiverState.CANCELED;
                }
            } else if (com.getjar.sdk.response.PurchaseResponse.class
                    .isAssignableFrom(keyValue.getClass())) {

                // Other PurchaseResponse types only build a message and leave state unchanged.
                final String message = String.format(
                        "onReceiveResult: [itemCost: %d itemId: %s itemName: %s transactionId: %s]",
                        ((com.getjar.sdk.response.PurchaseResponse) keyValue).getAmount(),
                        ((com.getjar.sdk.response.PurchaseResponse) keyValue).getProductId(),
                        ((com.getjar.sdk.response.PurchaseResponse) keyValue).getProductName(),
                        ((com.getjar.sdk.response.PurchaseResponse) keyValue).getTransactionId()
                );

            } else if (keyValue instanceof DeviceUnsupportedResponse) {
                // An unsupported device counts as a GetJar failure; the builder collects the
                // device metadata as key=value lines.
                state = ReceiverState.FAILED;
                StringBuilder builder = new StringBuilder();
                Map<String, String> metadata = ((DeviceUnsupportedResponse) keyValue).getDeviceMetadata();
                if (metadata != null) {
                    builder.append("\r\ndeviceMetadata:");
                    Set<String> metadataKeys = metadata.keySet();
                    for (String metadataKey : metadataKeys) {
                        builder.append("\r\n");
                        builder.append(metadataKey);
                        builder.append("=");
                        builder.append(metadata.get(metadataKey));
                    }
                }
            } else {
                // Any response type not recognised above is treated as a failure.
                state = ReceiverState.FAILED;
            }
        }

        // Wake up the thread waiting for the result.
        if (isCloseCalled) {
            // Notifying only on close keeps the waiter blocked through intermediate results until
            // the reward page closes.
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public final void awaitResult() {
        synchronized (lock) {
            try {
                // wait releases the lock while blocked and returns after a notify or an interrupt.
                lock.wait();
            } catch (InterruptedException ie) {
                // Interrupted: return without waiting further.
            }
        }
    }

    public final PurchaseRecord getPurchase() {
        return purchase;
    }

    public final ReceiverState getState() {
        // Read by runPurchaseFlow after awaitResult returns to choose the PurchaseResult.
        return state;
    }
}
