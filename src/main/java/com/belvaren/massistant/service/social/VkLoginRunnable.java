/*
 * Runs the client's login on the UI thread for EmailKeys.login, which posts this runnable and then
 * blocks until notifyResult is called.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;

final class VkLoginRunnable implements Runnable {
    private EmailKeys service;
    private Activity activity;
    private AuthCallback callback;

    VkLoginRunnable(EmailKeys service, Activity activity, AuthCallback callback) {
        this.service = service;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        service.apiClient.login(activity, callback);
    }
}
