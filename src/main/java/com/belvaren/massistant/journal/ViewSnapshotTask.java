/*
 * Renders a view into a bitmap and shows a copy in the journal view's snapshotImage, retrying when
 * no drawing cache is produced.
 */
package com.belvaren.massistant.journal;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Creates static snapshot (image) of view
 *
 */
final class ViewSnapshotTask implements Runnable {
	
	private int retries;
	private JournalView journalView;
	private View view;
	
	ViewSnapshotTask(JournalView journalView, View view) {
		this.journalView = journalView;
		this.view = view;
		
		retries = 0;
	}
	
	@Override
	public void run() {
		// Unspecified specs let the view take its own preferred size, and a layout at the origin
		// gives it bounds to draw into.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		
		view.buildDrawingCache();
		Bitmap viewPicture = view.getDrawingCache(true);
		
		if (viewPicture != null) {
			// Copy bitmap, the drawing cache is destroyed below
			journalView.snapshotImage.setImageBitmap(Bitmap.createBitmap(viewPicture));
		} else {
			// Retry later, up to 5 times
			if (retries < 5) {
				// The same instance is reposted, so retries carries over: at most six attempts,
				// 100 ms apart.
				retries++;
				view.postDelayed(this, 100);
			}
		}

		view.destroyDrawingCache();
	}
}
