/*
 * Runs after a phrase bitmap is set. It compares the height the bitmap needs with the height
 * ViewUtil reports as free, then rewrites the scroll's RelativeLayout parameters for one of the
 * two ViewMode values and stores that choice in util.currentMode. It then scrolls back to the top
 * and calls ViewUtil.onPhraseShown, so the shown step always follows the layout change.
 */
package com.belvaren.massistant.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvaren.massistant.model.ItemType;

/**
 * Sizes the phrase scroll for a newly drawn phrase. A phrase taller than the room above the
 * answers is shown in MANY_LETTERS_MODE: the scroll is pinned to the top, takes the available
 * height and scrolls. Then the phrase counts as shown.
 */
final class PhraseLayoutRunnable implements Runnable {

	private final ViewUtil util;
	private final ViewGroup scroll;
	private final int height;
	private final ItemType itemType;
	private final ImageView currentPhrase;
	private final boolean skeepVisible;
	private final String message;

	PhraseLayoutRunnable(ViewUtil util, ViewGroup scroll, int height, ItemType itemType, ImageView currentPhrase,
		boolean skeepVisible, String message) {
		this.util = util;
		this.scroll = scroll;
		this.height = height;
		this.itemType = itemType;
		this.currentPhrase = currentPhrase;
		this.skeepVisible = skeepVisible;
		this.message = message;
	}

	@Override
	public final void run() {
		// A result of 0 or less is treated as unknown and keeps the normal, wrapping layout.
		final int available = ViewUtil.getAvailableHeight(util, scroll);
		// The scroll's own padding comes on top of the bitmap height.
		final int needed = height + scroll.getPaddingTop() + scroll.getPaddingBottom();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
		// Example: a 900-pixel bitmap with 20 pixels of padding at top and bottom needs 940; with
		// 700 available, the scroll is fixed at 700 and the phrase scrolls inside it.
		if (available > 0 && needed > available) {
			util.currentMode = ViewMode.MANY_LETTERS_MODE;
			layoutParams.height = available;
			ViewUtil.setAlignParentTop(util, scroll, true);
			// A long phrase uses the full width unless the last question is shown.
			if (!ViewUtil.isLastQuestionShown(util)) {
				ViewUtil.clearRightMargin(util, scroll, 0);
			}
		} else {
			util.currentMode = ViewMode.NORMAL_MODE;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			ViewUtil.setAlignParentTop(util, scroll, false);
		}
		// Setting the parameters again is what makes the changed height and rules apply on the
		// next layout pass.
		scroll.setLayoutParams(layoutParams);
		// Starts the new phrase from its top instead of keeping the previous phrase's scroll
		// offset.
		scroll.scrollTo(0, 0);

		ViewUtil.onPhraseShown(util, currentPhrase, message);
	}
}
