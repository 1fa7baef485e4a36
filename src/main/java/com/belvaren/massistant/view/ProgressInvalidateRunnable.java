/*
 * Runnable that only invalidates the view it holds, so posting it schedules one more redraw of
 * that view.
 */
package com.belvaren.massistant.view;

import android.view.View;

/**
 * Invalidates the progress bar once more on the next UI pass.
 */
final class ProgressInvalidateRunnable implements Runnable {

	private final ViewUtil util;
	private final View progressBar;

	ProgressInvalidateRunnable(ViewUtil util, View progressBar) {
		this.util = util;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		progressBar.invalidate();
	}
}
