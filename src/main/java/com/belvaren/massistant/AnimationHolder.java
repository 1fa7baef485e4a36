/*
 * Attached to the fade-in of Main's inner web layout; on start it posts a ShowViewRunnable to that
 * layout, so showing happens on a later turn of the UI thread rather than inside the callback.
 */
package com.belvaren.massistant;

import android.view.animation.Animation;

/**
 * Listener of the inner web layout's fade-in: the layout is shown as the animation starts.
 */
final class AnimationHolder implements Animation.AnimationListener {
	/**
	 * Package-visible so the posted runnable, which gets this holder, can reach Main.
	 */
	final Main main;

	AnimationHolder(Main main) {
		this.main = main;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		main.innerWebLayout.post(new ShowViewRunnable(this));
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
