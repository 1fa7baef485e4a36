/*
 * WebView client that reports one page load back to HtmlService. A finished page sets loadResult
 * to true; an HTTP auth request, an SSL error or a load error sets it to false. Each report counts
 * down the service's loadLatch when one is set, so a thread waiting on it can read the result.
 */
package com.belvaren.massistant.service;

import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlPageClient extends WebViewClient {

    private HtmlService service;

    private HtmlPageClient(HtmlService service) {
        this.service = service;
    }

    HtmlPageClient(HtmlService service, byte ignored) {
        this(service);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        setLoadResult(true);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
        String host, String realm) {
        setLoadResult(false);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        setLoadResult(false);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
        setLoadResult(false);
    }

    private void setLoadResult(boolean load) {
        // The result is stored before the countdown, so it is already set when a waiter is
        // released.
        service.loadResult = load;
        if (service.loadLatch != null) {
            service.loadLatch.countDown();
        }
    }

}
