/*
 * A redraw task posted while no bitmap is buffered. It refreshes only the animation view, through
 * invalidateContent for an AnimationCoupledScrollView, and does nothing once the handler or view
 * is gone.
 */
package com.belvaren.massistant.animation;

import android.view.View;

import com.belvaren.massistant.view.AnimationCoupledScrollView;

final class ScrollViewInvalidateTask extends WeakOwnerRunnable {
	public ScrollViewInvalidateTask(final AnimationHandler owner) {
		super(owner);
	}

	@Override
	public final void run() {
		final AnimationHandler handler = (AnimationHandler) handlerRef.get();
		if (handler != null) {
			final View view = (handler.animationViewRef == null ? null
					: (View) handler.animationViewRef.get());
			if (view != null) {
				if (view instanceof AnimationCoupledScrollView) {
					((AnimationCoupledScrollView) view).invalidateContent();
				} else {
					view.invalidate();
				}
			}
		}
	}
}
