/*
 * Swaps Main's visible and invisible reaction panels, hides the new invisible one, reassigns the
 * view ids by role and shows the keyboard when the visible panel has an edit field.
 */
package com.belvaren.massistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

final class ReactionPanelSwapRunnable implements Runnable {
	
	final Main main;

	ReactionPanelSwapRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		ViewGroup panel = main.reactionPanelVisible;
		main.reactionPanelVisible = main.reactionPanelInvisible;
		main.reactionPanelInvisible = panel;
		main.reactionPanelInvisible.setVisibility(View.INVISIBLE);
		main.reactionPanelVisible.setId(R.id.reactionPanelVisible);
		main.reactionPanelInvisible.setId(R.id.reactionPanelInvisible);
		// focus reaction panel views
		View view = main.findEditField();
		if (view instanceof EditText) {
			main.showKeyboardFor((EditText) view);
		}
		main.reactionPanelInvisible.removeAllViews();
		// The old panel is emptied, and the swap notice is posted to its queue so onLayersSwapped
		// runs after this pass.
		main.reactionPanelInvisible.post(new ReactionPanelPostRunnable(this));
	}
}
