/*
 * Renders a loaded HTML phrase into a bitmap for the phrase image, then passes it to
 * ViewUtil.layoutPhraseBitmap with a null message.
 */
package com.belvaren.massistant.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belvaren.massistant.model.ItemType;

/**
 * Draws the hidden web view into the phrase image when its page has loaded, then lays the phrase
 * out as for a text phrase.
 */
final class PhraseWebClient extends WebViewClient {

	private final ViewUtil util;
	private final ImageView currentPhrase;
	private final ItemType itemType;
	private final boolean afterItem;

	PhraseWebClient(ViewUtil util, ImageView currentPhrase, ItemType itemType, boolean afterItem) {
		this.util = util;
		this.currentPhrase = currentPhrase;
		this.itemType = itemType;
		this.afterItem = afterItem;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// htmlState works as a once-only latch: only a load in state 1 is handled, and the state
		// moves to 2, so a second onPageFinished for the same load does nothing. A view with no
		// size yet is skipped, since it has nothing to draw.
		if (util.htmlState != 1 || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		util.htmlState = 2;
		Bitmap bitmap = ViewUtil.drawToBitmap(util, view);
		// A null bitmap leaves the image as it was and skips the layout, while htmlState stays at
		// 2.
		if (bitmap != null) {
			currentPhrase.setImageBitmap(bitmap);
			ViewUtil.layoutPhraseBitmap(util, currentPhrase, bitmap, itemType, afterItem, null);
		}
	}
}
