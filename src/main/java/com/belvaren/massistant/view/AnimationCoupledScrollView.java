/*
 * A ScrollView that can invalidate itself and its single child in one call.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll of the current phrase. The animation engine draws its frames into it, so each new
 * frame redraws the scroll together with its content.
 */
public class AnimationCoupledScrollView extends ScrollView {

	public AnimationCoupledScrollView(Context context) {
		super(context);
	}

	public AnimationCoupledScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Redraws the scroll and the view it holds.
	 */
	public final void invalidateContent() {
		invalidate();
		// A ScrollView holds at most one direct child, so index 0 is the whole content; an empty
		// scroll only redraws itself.
		View content = getChildAt(0);
		if (content != null) {
			content.invalidate();
		}
	}
}
