/*
 * Every callback here, animate() included, is a no-op, so a subclass only overrides the ones it
 * needs and leaves the rest as they are.
 */
package com.belvaren.massistant.animation;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so subclasses override only what they need, plus the
 * {@link #animate()} hook that a transition runs when the move before it ends.
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

	/**
	 * Runs when the move that this listener follows has ended, before the next step starts.
	 */
	public void animate() {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
