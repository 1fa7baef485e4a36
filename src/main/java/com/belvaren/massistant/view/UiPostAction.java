/*
 * Makes the phrase view visible and sets the progress text view to GONE, so the text neither shows
 * nor takes space in the layout; both changes happen in one run.
 */
package com.belvaren.massistant.view;

import android.view.View;
import android.widget.TextView;

/**
 * Run once the progress text has been drawn into the phrase image: shows the image in place of
 * the progress text view.
 */
final class UiPostAction implements Runnable {

	private final ViewUtil util;
	private final View currentPhrase;
	private final TextView progressTextView;

	UiPostAction(ViewUtil util, View currentPhrase, TextView progressTextView) {
		this.util = util;
		this.currentPhrase = currentPhrase;
		this.progressTextView = progressTextView;
	}

	@Override
	public final void run() {
		currentPhrase.setVisibility(View.VISIBLE);
		progressTextView.setVisibility(View.GONE);
	}
}
