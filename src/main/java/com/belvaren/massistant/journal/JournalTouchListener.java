/*
 * Feeds every touch on a view into a GestureDetector driven by JournalGestureListener and returns
 * the detector's result as handled.
 */
package com.belvaren.massistant.journal;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class JournalTouchListener implements View.OnTouchListener {

	/**
	 * Package-visible so the gesture listener can reach the journal view to flip pages.
	 */
	final JournalView journalView;

	private GestureDetector detector;
	
	JournalTouchListener(final JournalView journalView) {
		this.journalView = journalView;
		
		detector = new GestureDetector(new JournalGestureListener(this));
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
