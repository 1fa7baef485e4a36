package com.belvaren.massistant;

/**
 * Reloads the web view with a new callback.
 */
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
            // The callback is detached before stopping the current load so its finish or failure
            // events do not reach the new callback.
            this.main.webClient.setCallback(null);
            this.main.webView.stopLoading();
            this.main.webView.clearView();
            this.main.webClient.setCallback(this.callback);
            this.main.webView.loadUrl(this.main.buildUrl(this.url));
        } catch (Exception e) {
            String tag = Main.TAG;
            e.printStackTrace();
        }

    }
}
