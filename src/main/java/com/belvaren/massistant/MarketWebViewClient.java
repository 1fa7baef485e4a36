/*
 * Web view client that sends store links out to an app and shows a progress bar while pages load.
 * Links with the market scheme open through an ACTION_VIEW intent, store web links are first
 * rewritten to that scheme, and all other links load in the same web view.
 */
package com.belvaren.massistant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class MarketWebViewClient extends WebViewClient {
	
	private Main main;
	private ProgressBar progressBar;

	MarketWebViewClient(Main main, ProgressBar progressBar) {
		this.main = main;
		this.progressBar = progressBar;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme().toLowerCase();
		if (scheme.equals("market")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				main.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No activity can open this link.
			}
		} else if (url.contains("market.android.com")) {
			String uriS = url.replace("https://market.android.com/", "market://").replace(
					"http://market.android.com/", "market://");
			uri = Uri.parse(uriS);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				main.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				webview.loadUrl(url);
			}
		} else {
			webview.loadUrl(url);
		}
		// Returning true tells the web view the navigation was handled here, since every branch
		// either starts an activity or loads the URL itself.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}

}
