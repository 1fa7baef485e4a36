/*
 * Second half of a text swap. When the fade-out it listens to ends, it sets the new text and
 * starts a fade-in wired to the panel's pendingListener. The pending count raised in
 * animateOutThenSetText is therefore released only after the new text has faded in.
 */
package com.belvaren.massistant.journal;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.animation.AnimationAdapter;

final class TextChangeListener extends AnimationAdapter {
	
	private final TextView textView;
	private final String text;
	private final View view;
	
	private JournalPanel panel;
	
	public TextChangeListener(JournalPanel panel, View view, TextView textView, String text) {
		this.panel = panel;
		this.text = text;
		this.textView = textView;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		textView.setText(text);
		
		Animation fadeIn = ArrayUtils.createFadeIn(400);
		fadeIn.setAnimationListener(panel.pendingListener);
		
		view.startAnimation(fadeIn);
	}
}
