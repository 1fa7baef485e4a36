/*
 * Keeps the dialog's service reference in step with its binding: it is cleared on connect, and
 * once bound the service is stored and speech recognition starts.
 */
package com.belvaren.massistant.speech;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class ServiceBindingListener extends AlarmBaseCallback {
    private VoiceRecognitionDialog dialog;

    ServiceBindingListener(VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void connect() {
        dialog.service = null;
    }

    @Override
    public final void onServiceBound(Result binder) {
        dialog.service = binder.getService();
        dialog.recognizer.start();
    }
}
