/*
 * Thin Runnable that defers ViewUtil.showHistory to a later pass of the UI thread; it holds only
 * the ViewUtil it passes on.
 */
package com.belvaren.massistant.view;

/**
 * Posted once the current phrase is shown: fills the two previous phrase and answer rows.
 */
final class PhraseShownRunnable implements Runnable {

	private final ViewUtil util;

	PhraseShownRunnable(ViewUtil util) {
		this.util = util;
	}

	@Override
	public final void run() {
		ViewUtil.showHistory(util);
	}
}
