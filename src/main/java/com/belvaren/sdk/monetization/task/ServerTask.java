/*
 * Template for polling the server about one transaction. execute, also reached through run, calls
 * prepareRequest once and then handleResponse up to ten times. It sleeps between tries and calls
 * onFailure if no try returned true. Subclasses use requestStatus to GET a status URL, and they
 * read transactionId and timeout, which execute refreshes before each try.
 */
package com.belvaren.sdk.monetization.task;

import android.content.Context;

import com.belvaren.sdk.monetization.PaymentSystem;

/**
 * Base of the server checks of one transaction (Amazon confirmation, PayPal and SMS payment
 * status): prepareRequest once, then handleResponse until it succeeds or the attempts run out,
 * a fixed delay apart; onFailure when none succeeded.
 */
public abstract class ServerTask implements Runnable {

    /** Number of handleResponse attempts before onFailure. */
    private static final int MAX_ATTEMPTS = 10;

    /** Delay between two attempts, in milliseconds. */
    private static final long RETRY_DELAY = 30000L;

    private final Context context;

    /** The transaction (event, pay key) this task checks. */
    protected final String transactionId;

    /** Time (ms) after which a retry scheduled with AsyncHttpTaskManager may run. */
    protected long timeout;

    /**
     * Written by execute's loop, so getRetryCount gives 0 on the first try and 9 on the last.
     */
    private int retryCount = 0;

    public ServerTask(Context context, String transactionId) {
        this.context = context;
        this.transactionId = transactionId;
    }

    public final Context getContext() {
        return context;
    }

    public final String getEventId() {
        return transactionId;
    }

    /** Number of attempts made before the current one. */
    public final Integer getRetryCount() {
        return Integer.valueOf(retryCount);
    }

    public abstract PaymentSystem getPaymentSystem();

    protected abstract void prepareRequest();

    /** @return true when the check is done and no further attempt is needed */
    protected abstract boolean handleResponse();

    protected void onFailure() {
    }

    /**
     * GETs url directly; the url is also kept as a pending task for workerClass, so a failed call
     * is retried by AsyncHttpTaskManager. Returns null when the call failed.
     */
    protected final String requestStatus(String id, String url, int notificationId, Class workerClass) {
        try {
            // The current timeout is handed on with the URL; any exception from the call is turned
            // into null, the same as a failed call.
            return AsyncHttpTaskManager.getInstance(context).fetchUrl(context, url, workerClass, notificationId, timeout);
        } catch (Exception e) {
            String msg = "requestStatus for " + id + " failed: " + e;
            return null;
        }
    }

    public final void execute() {
        prepareRequest();
        // With 10 attempts 30 s apart there are at most 9 sleeps, so onFailure comes about 270 s
        // after the start, plus the time the calls take.
        for (retryCount = 0; retryCount < MAX_ATTEMPTS; retryCount++) {
            // Set before each try to the current time plus 30 s.
            timeout = System.currentTimeMillis() + RETRY_DELAY;
            if (handleResponse()) {
                return;
            }
            // There is no sleep after the last attempt, so onFailure follows it at once.
            if (retryCount + 1 < MAX_ATTEMPTS) {
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException e) {
                    // An interrupt ends the attempts early, and onFailure still runs.
                    break;
                }
            }
        }
        onFailure();
    }

    @Override
    public final void run() {
        execute();
    }
}
