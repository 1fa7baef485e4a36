/*
 * Lowers the panel's pendingAnimations after each fade-in and asks main to process pending tasks
 * once the count reaches zero.
 */
package com.belvaren.massistant.journal;

import android.view.animation.Animation;

import com.belvaren.massistant.animation.AnimationAdapter;

final class PendingAnimationListener extends AnimationAdapter {
	
	private JournalPanel panel;
	
	PendingAnimationListener(JournalPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		panel.pendingAnimations--;
		
		if (panel.pendingAnimations == 0) {
			panel.main.processPendingTasks();
		}
	}
}
