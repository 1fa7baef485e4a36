/*
 * Attached to the fade-out of Main's inner web layout; on end it posts a HideViewRunnable to that
 * layout, so hiding happens on a later turn of the UI thread rather than inside the callback.
 */
package com.belvaren.massistant;

import android.view.animation.Animation;

/**
 * Listener of the inner web layout's fade-out: the layout is hidden once the animation ends.
 */
final class HideAnimationHolder implements Animation.AnimationListener {
	/**
	 * Package-visible so the posted runnable, which gets this holder, can reach Main.
	 */
	final Main main;

	HideAnimationHolder(Main main) {
		this.main = main;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		main.innerWebLayout.post(new HideViewRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
