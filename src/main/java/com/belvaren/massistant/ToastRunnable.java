/*
 * Shows the text as a long toast (1 is Toast.LENGTH_LONG) only when ConnectionUtil reports a
 * connection; otherwise the text is dropped.
 */
package com.belvaren.massistant;

import android.widget.Toast;

import com.belvaren.massistant.util.ConnectionUtil;

final class ToastRunnable implements Runnable {
    private Main main;
    private String text;

    ToastRunnable(final Main main, final String text) {
        this.main = main;
        this.text = text;
    }

    public final void run() {
        if (ConnectionUtil.isAvailable(this.main.getApplicationContext())) {
            Toast toast = Toast.makeText(this.main.getApplicationContext(), this.text, 1);
            toast.show();
        }

    }
}
