/*
 * A redraw task posted to the UI view after each new frame. It invalidates the main view, the girl
 * view and the animation view through the handler's weak references, and skips any that have been
 * collected. An AnimationCoupledScrollView gets invalidateContent instead.
 */
package com.belvaren.massistant.animation;

import android.view.View;

import com.belvaren.massistant.view.AnimationCoupledScrollView;

import java.lang.ref.WeakReference;

final class InvalidateViewsTask extends WeakOwnerRunnable {
	public InvalidateViewsTask(final AnimationHandler owner) {
		super(owner);
	}

	private void invalidateView(final WeakReference viewRef) {
		final View view = (viewRef == null ? null : (View) viewRef.get());
		if (view != null) {
			view.invalidate();
		}
	}

	private void invalidateAnimationView(final WeakReference viewRef) {
		final View view = (viewRef == null ? null : (View) viewRef.get());
		if (view != null) {
			// A coupled scroll view redraws its content instead of only itself.
			if (view instanceof AnimationCoupledScrollView) {
				((AnimationCoupledScrollView) view).invalidateContent();
			} else {
				view.invalidate();
			}
		}
	}

	@Override
	public final void run() {
		final AnimationHandler handler = (AnimationHandler) handlerRef.get();
		if (handler != null) {
			invalidateView(handler.viewRef);
			invalidateView(handler.girlViewRef);
			invalidateAnimationView(handler.animationViewRef);
		}
	}
}
