/*
 * Claims every URL without loading it. VkAuthDialog installs it before destroy so VkPageClient
 * gets no more events.
 */
package com.belvaren.vk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class IgnoreUrlClient extends WebViewClient {

    IgnoreUrlClient(VkAuthDialog dialog) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
	    return true;
	}
}
