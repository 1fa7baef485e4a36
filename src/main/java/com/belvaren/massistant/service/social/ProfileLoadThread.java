/*
 * result starts as FALSE, and an exception keeps it FALSE. The finally block always publishes the
 * result before notifying, so a waiter on callback.service.lock wakes even when handleLoginResult
 * throws.
 */
package com.belvaren.massistant.service.social;

import android.os.Bundle;

/**
 * Finishes a Facebook login off the dialog's thread: saves the token, loads the user's profile,
 * sets the callback's result and wakes the thread waiting in ContactKeys.login.
 */
final class ProfileLoadThread extends Thread {
    private final ContactKeys.LoginCallback callback;
    private final Bundle values;

    ProfileLoadThread(ContactKeys.LoginCallback callback, Bundle values) {
        this.callback = callback;
        this.values = values;
    }

    @Override
    public final void run() {
        Boolean result = Boolean.FALSE;
        try {
            result = callback.service.handleLoginResult(values);
        } catch (Exception e) {
            result = Boolean.FALSE;
        } finally {
            // The result is set before notifyAll, so the woken thread reads the final value.
            callback.result = result;
            synchronized (callback.service.lock) {
                callback.service.lock.notifyAll();
            }
        }
    }
}
