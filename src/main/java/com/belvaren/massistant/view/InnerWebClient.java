/*
 * Reacts only to the end of an animation: it first finishes the move through ViewUtil with false,
 * then lets ViewUtil run the next queued move.
 */
package com.belvaren.massistant.view;

import android.view.animation.Animation;

/**
 * Listener of the girl move animation: when it ends, the move is over and one queued move runs.
 */
final class InnerWebClient implements Animation.AnimationListener {

	private final ViewUtil util;

	InnerWebClient(ViewUtil util) {
		this.util = util;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// empty
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// empty
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ViewUtil.finishAnimation(util, false);
		util.processPendingMove();
	}
}
