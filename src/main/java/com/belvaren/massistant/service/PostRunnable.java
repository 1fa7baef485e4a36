/*
 * Fetches the clipboard system service into ClipboardService, then counts down readyLatch, so a
 * thread waiting on the latch finds clipboardManager already set.
 */
package com.belvaren.massistant.service;

import android.text.ClipboardManager;

final class PostRunnable implements Runnable {

    private ClipboardService service;

    PostRunnable(ClipboardService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.clipboardManager = (ClipboardManager) service.assistantService
            .getSystemService("clipboard");
        service.readyLatch.countDown();
    }

}
