/*
 * Tracks whether any error arrived between a page's start and finish, records the outcome in
 * WebAppState, and tells the current callback, if there is one, which of its two methods applies.
 */
package com.belvaren.massistant.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaren.massistant.CallbackListener;
import com.belvaren.massistant.Main;

/**
 * Follows the loading of a web app page and reports its end to the callback that Main set.
 */
public final class WebViewClientImpl extends WebViewClient {

    private volatile CallbackListener callback;
    /**
     * Cleared at each page start and set by any reported error, so a failure is remembered until
     * onPageFinished.
     */
    private boolean failed;

    public WebViewClientImpl(Main main) {
    }

    public final void setCallback(CallbackListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        WebAppState.getInstance().setLoaded(!failed);
        // Read once into a local, so the null check and the call use the same listener even if
        // setCallback runs in between.
        CallbackListener listener = callback;
        if (listener != null) {
            if (failed) {
                listener.onLoadFailed();
            } else {
                listener.onLoadFinished();
            }
        }
    }
}
