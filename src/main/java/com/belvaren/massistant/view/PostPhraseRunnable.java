/*
 * Turns the off-screen text view into a bitmap on the UI thread and shows it in the target image.
 * When uiThreadAction is given, it runs in place of layoutPhraseBitmap, so the phrase layout and
 * the shown step are skipped. Otherwise the phrase is laid out and announced through ViewUtil.
 */
package com.belvaren.massistant.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvaren.massistant.model.ItemType;

/**
 * Draws the hidden text view into a bitmap, shows it in the phrase image and lays a new phrase out.
 * A text view that has no size yet is tried again a second later.
 */
final class PostPhraseRunnable implements Runnable {

	private final ViewUtil util;
	private final View invisibleTextView;
	private final ImageView visibleTargetView;
	private final boolean removeEditorBefore;
	private final ItemType itemType;
	private final boolean skeepVisible;
	private final String msgText;
	private final Runnable uiThreadAction;

	PostPhraseRunnable(ViewUtil util, View invisibleTextView, ImageView visibleTargetView, boolean removeEditorBefore,
		ItemType itemType, boolean skeepVisible, String msgText, Runnable uiThreadAction) {
		this.util = util;
		this.invisibleTextView = invisibleTextView;
		this.visibleTargetView = visibleTargetView;
		this.removeEditorBefore = removeEditorBefore;
		this.itemType = itemType;
		this.skeepVisible = skeepVisible;
		this.msgText = msgText;
		this.uiThreadAction = uiThreadAction;
	}

	@Override
	public final void run() {
		// createBitmap rejects a zero size, so a view that is not laid out yet waits.
		if (invisibleTextView.getWidth() == 0 || invisibleTextView.getHeight() == 0) {
			// This attempt ends here and the next one is scheduled through
			// ViewUtil.postPhraseDelayed.
			ViewUtil.postPhraseDelayed(util, invisibleTextView, visibleTargetView, itemType, skeepVisible, msgText);
			return;
		}

		// The old phrase image is dropped before the new one is drawn.
		if (removeEditorBefore) {
			visibleTargetView.setImageDrawable(null);
		}

		// drawToBitmap may return null. In that case the target keeps what it showed (or nothing,
		// if it was cleared above) and no layout or action runs.
		Bitmap bitmap = ViewUtil.drawToBitmap(util, invisibleTextView);
		if (bitmap != null) {
			visibleTargetView.setImageBitmap(bitmap);
			if (uiThreadAction != null) {
				// the progress text redrawn in the phrase on show (setProgressVisible) is no new
				// phrase: announced, it would swap the layers once more
				uiThreadAction.run();
			} else {
				ViewUtil.layoutPhraseBitmap(util, visibleTargetView, bitmap, itemType, skeepVisible, msgText);
			}
		}
	}
}
