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
		// Same swap as the history containers: references and ids change places, so
		// reactionPanelVisible names the panel now shown.
		ViewGroup panel = main.reactionPanel;
		main.reactionPanel = main.reactionPanelHidden;
		main.reactionPanelHidden = panel;
		main.reactionPanelHidden.setVisibility(View.INVISIBLE);
		main.reactionPanel.setId(R.id.reactionPanelVisible);
		main.reactionPanelHidden.setId(R.id.reactionPanelInvisible);
		// focus reaction panel views
		View view = main.getFocusedView();
		if (view instanceof EditText) {
			Main.prepareEditText(main, (EditText) view);
		}
		// The old panel is emptied. Readiness is signalled through post, so it runs on a later
		// pass of the panel's message queue.
		main.reactionPanelHidden.removeAllViews();
		main.reactionPanelHidden.post(new ReactionPanelPostRunnable(this));
	}
}
