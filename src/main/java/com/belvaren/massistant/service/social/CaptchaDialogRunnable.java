/*
 * Shows a captcha dialog for a VKontakte API call that was answered with a captcha request. It
 * carries the call's method, params, captcha image and sid to the UI thread. checkResponseError
 * posts it, waits, and then reads the outcome from the same callback.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;
import android.os.Bundle;

import com.belvaren.massistant.CaptchaDialog;

final class CaptchaDialogRunnable implements Runnable {
    private EmailKeys service;
    private Activity activity;
    private String method;
    private Bundle params;
    private String captchaImage;
    private String captchaSid;
    private ConfirmCallback callback;

    CaptchaDialogRunnable(EmailKeys service, Activity activity, String method, Bundle params, String captchaImage, String captchaSid, ConfirmCallback callback) {
        this.service = service;
        this.activity = activity;
        this.method = method;
        this.params = params;
        this.captchaImage = captchaImage;
        this.captchaSid = captchaSid;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Must run on the UI thread because it shows the dialog directly. The dialog reuses the
        // account's apiClient, so the repeated call uses the same token.
        new CaptchaDialog(activity, service.apiClient,
                method, params, captchaImage, captchaSid, callback).show();
    }
}
