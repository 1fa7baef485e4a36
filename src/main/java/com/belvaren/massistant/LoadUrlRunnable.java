/*
 * Loads a skill page in the entertainment web view, resolving the URL through Main and attaching
 * the caller's load callback.
 */
package com.belvaren.massistant;

final class LoadUrlRunnable implements Runnable {
    private Main main;
    private CallbackListener callback;
    private String url;

    LoadUrlRunnable(final Main main, final CallbackListener callback, final String url) {
        this.main = main;
        this.callback = callback;
        this.url = url;
    }

    public final void run() {
        try {
            // The callback is detached while the current load is stopped and the view cleared, so
            // those steps are not reported to the new caller. It is attached again just before the
            // new load.
            this.main.webAppClient.setCallback(null);
            this.main.entertainmentWebView.stopLoading();
            this.main.entertainmentWebView.clearView();
            this.main.webAppClient.setCallback(this.callback);
            this.main.entertainmentWebView.loadUrl(this.main.resolveSkillUrl(this.url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
