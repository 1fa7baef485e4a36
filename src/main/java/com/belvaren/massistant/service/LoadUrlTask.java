/*
 * Runnable that gives a WebView the service's client and then loads a URL.
 */
package com.belvaren.massistant.service;

import android.webkit.WebView;

final class LoadUrlTask implements Runnable {

    private HtmlService service;

    private WebView view;

    private String url;

    LoadUrlTask(HtmlService service, WebView view, String url) {
        this.service = service;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        // The client is set first so that callbacks for this load reach HtmlService.
        view.setWebViewClient(HtmlService.getWebViewClient(service));
        view.loadUrl(url);
    }

}
