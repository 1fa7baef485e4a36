/*
 * Captures the bubble text view as a bitmap and gives main a copy as the current phrase image. The
 * copy is needed because the drawing cache is destroyed afterwards, and a null cache produces no
 * snapshot.
 */
package com.belvaren.massistant.journal;

import android.graphics.Bitmap;

final class BubbleSnapshotTask implements Runnable {
	
	private JournalPanel panel;
	
	BubbleSnapshotTask(JournalPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.bubbleText.buildDrawingCache();
		Bitmap viewPicture = panel.bubbleText.getDrawingCache();
		
		if (viewPicture != null) {			
			panel.main.setCurrentPhraseBitmap(Bitmap.createBitmap(viewPicture));
		}
		
		panel.bubbleText.destroyDrawingCache();
	}
}
