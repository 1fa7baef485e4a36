/*
 * A Runnable that starts one page load in the hidden web view. It marks the load as in progress
 * and installs a fresh PhraseWebClient for the target image. It then loads either a URL or an HTML
 * string, both kept in the same field.
 */
package com.belvaren.massistant.view;

import android.webkit.WebView;
import android.widget.ImageView;

import com.belvaren.massistant.model.ItemType;

/**
 * Loads a URL or inline HTML into the hidden web view. PhraseWebClient draws the loaded page into
 * the phrase image.
 */
final class EditorClickListener implements Runnable {

	private final ViewUtil util;
	private final boolean url;
	private final WebView webView;
	private final ImageView currentPhrase;
	private final ItemType itemType;
	private final boolean afterItem;
	private final String html;

	EditorClickListener(ViewUtil util, boolean url, WebView webView, ImageView currentPhrase, ItemType itemType,
		boolean afterItem, String html) {
		this.util = util;
		this.url = url;
		this.webView = webView;
		this.currentPhrase = currentPhrase;
		this.itemType = itemType;
		this.afterItem = afterItem;
		this.html = html;
	}

	@Override
	public final void run() {
		// htmlState 1 marks a load in progress, so only its first finished page is drawn.
		util.htmlState = 1;
		// A new client per load binds the finished page to this run's image, item type and
		// afterItem flag.
		webView.setWebViewClient(new PhraseWebClient(util, currentPhrase, itemType, afterItem));
		if (url) {
			webView.loadUrl(html);
		} else {
			// With a null base URL, relative references in the inline HTML have no origin to
			// resolve against.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}
}
