/*
 * Pushes a text onto Main's history entries through ViewUtil. WeakCallbackListener.onEvent posts
 * it so the push runs on the UI thread.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.view.ViewUtil;

final class ShowMessageRunnable implements Runnable {
    private Main main;
    private String text;

    ShowMessageRunnable(WeakCallbackListener listener, Main main, String text) {
        this.main = main;
        this.text = text;
    }

    public final void run() {
        ViewUtil.getInstance().pushHistory(this.main.histories, this.text);
    }
}
