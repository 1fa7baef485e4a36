package com.belvaren.massistant.journal;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Creates static snapshot (image) of view
 *
 */
final class TextSnapshotTask implements Runnable {
	
	private int retries;
	private JournalView journalView;
	private TextView textView;
	private String text;
	private ImageView iv;
	
	TextSnapshotTask(JournalView journalView, TextView textView, String text, ImageView iv) {
		this.journalView = journalView;
		this.textView = textView;
		this.text = text;
		this.iv = iv;
		
		retries = 0;
	}
	
	/**
	 * Copies the text view's drawing cache into iv. A null cache is retried on the same instance,
	 * at most 5 times 100 ms apart.
	 */
	@Override
	public void run() {
		textView.buildDrawingCache();
		Bitmap viewPicture = textView.getDrawingCache();
		
		if (viewPicture != null) {
			// Copy bitmap, the drawing cache is destroyed below
			iv.setImageBitmap(Bitmap.createBitmap(viewPicture));
		} else {
			// Retry later, up to 5 times
			if (retries < 5) {
				retries++;
				textView.postDelayed(this, 100);
			}
		}

		textView.destroyDrawingCache();
	}
}
