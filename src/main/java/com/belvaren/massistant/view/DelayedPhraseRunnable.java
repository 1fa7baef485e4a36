/*
 * Captures the arguments of a phrase render and, when run, passes them unchanged to
 * ViewUtil.repostPhrase.
 */
package com.belvaren.massistant.view;

import android.view.View;
import android.widget.ImageView;

import com.belvaren.massistant.model.ItemType;

/**
 * Renders the phrase again, for a hidden text view that had no size yet on the first try.
 */
final class DelayedPhraseRunnable implements Runnable {

	private final ViewUtil util;
	private final View invisibleTextView;
	private final ImageView currentPhrase;
	private final ItemType itemType;
	/**
	 * skeepVisible and message are stored as given and forwarded with the others in constructor
	 * order.
	 */
	private final boolean skeepVisible;
	private final String message;

	DelayedPhraseRunnable(ViewUtil util, View invisibleTextView, ImageView currentPhrase, ItemType itemType,
		boolean skeepVisible, String message) {
		this.util = util;
		this.invisibleTextView = invisibleTextView;
		this.currentPhrase = currentPhrase;
		this.itemType = itemType;
		this.skeepVisible = skeepVisible;
		this.message = message;
	}

	@Override
	public final void run() {
		// Each run repeats the same render with the same captured values, so posting this object
		// twice renders twice.
		ViewUtil.repostPhrase(util, invisibleTextView, currentPhrase, itemType, skeepVisible, message);
	}
}
