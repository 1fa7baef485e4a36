package com.belvaren.massistant.web;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the entertainment web view: the platform's handling of the page's
 * JavaScript dialogs and progress.
 */
public final class WebChromeClientImpl extends WebChromeClient {
}
