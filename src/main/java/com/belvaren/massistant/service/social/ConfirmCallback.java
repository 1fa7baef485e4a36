/*
 * Turns a captcha prompt's answer into a code in result and notifies EmailKeys. The code is null
 * until answered, -1 on cancel and 0 on success.
 */
package com.belvaren.massistant.service.social;

import com.belvaren.massistant.CaptchaListener;

final class ConfirmCallback implements CaptchaListener {
    private ConfirmCallback(EmailKeys service) {
        this.service = service;
        result = null;
    }

    ConfirmCallback(EmailKeys service, byte marker) {
        this(service);
    }

    Integer result;
    private EmailKeys service;

    @Override
    public final void onCancel() {
        // Set before notifying, so result already holds the code when notifyResult runs.
        result = -1;
        EmailKeys.notifyResult(service);
    }

    @Override
    public final void onSuccess() {
        result = 0;
        EmailKeys.notifyResult(service);
    }
}
