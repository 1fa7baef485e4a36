/*
 * Runs when the journal hide animation ends. It hides the root, clears animations left on the
 * journal view, bubble and button, makes the bubble and button invisible, and then tells the
 * journal view it is hidden.
 */
package com.belvaren.massistant.journal;

import android.view.View;
import android.view.animation.Animation;

import com.belvaren.massistant.animation.AnimationAdapter;

final class HideAnimationListener extends AnimationAdapter {
	
	private JournalPanel panel;
	
	HideAnimationListener(JournalPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		panel.root.setVisibility(View.GONE);
		
		// Pane clearing
		panel.journalView.clearAnimation();									
		panel.bubble.setVisibility(View.INVISIBLE);
		panel.bubble.clearAnimation();
		
		panel.button.setVisibility(View.INVISIBLE);
		panel.button.clearAnimation();
		
		panel.journalView.onHidden();
	}
}
