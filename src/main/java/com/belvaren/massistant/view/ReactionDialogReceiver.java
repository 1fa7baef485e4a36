/*
 * Supplies the answer area for IF states. createView inflates the select_gallery layout and fills
 * its gallery with no items, so no buttons or pages appear. The single instance is created by the
 * first getInstance call.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;

/**
 * The <code>ComponentFactory</code> for IF states: an empty gallery. A state waits here for its
 * condition, whose outcomes are its reactions, so there is nothing to answer.
 */
public final class ReactionDialogReceiver extends ComponentFactory {

	/**
	 * Lazy singleton with no locking, so calls are expected from a single thread.
	 */
	private static ComponentFactory instance;

	/**
	 * This is a singleton.
	 *
	 * @return <code>ReactionDialogReceiver</code> singleton instance
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ReactionDialogReceiver();
		}

		return instance;
	}

	private ReactionDialogReceiver() {
		// empty
	}

	@Override
	public final View createView(Context context, ItemEventListener listener, SkillConfig config, ViewGroup parentView, View.OnClickListener microphoneClickListener) {
		ReactsIndicatedGallery gallery =
			(ReactsIndicatedGallery) View.inflate(context, R.layout.select_gallery, null);
		// With null items, setItems adds no pages and startAutoScroll has nothing to turn; the IF
		// type is still stored for any click.
		gallery.setItems(null, listener, ItemType.IF);

		return gallery;
	}
}
