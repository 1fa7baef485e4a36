/*
 * Swaps a pull key view's drawable to one fixed drawable each time the observed animation repeats.
 * Every other animation callback is inherited from AnimationAdapter.
 */
package com.belvaren.massistant.dock;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.belvaren.massistant.animation.AnimationAdapter;

final class PullKeyAnimationListener extends AnimationAdapter
{

	private final PullKeyView view;
	private final Drawable drawable;

	public PullKeyAnimationListener(PullKeyView pullKeyView, Drawable drawable)
	{
		this.view = pullKeyView;
		this.drawable = drawable;
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		view.setDrawable(this.drawable);
	}
}
