/*
 * Turns gestures detected on the journal view into page flips, checking the view's canFlipBack or
 * canFlipForward flag before each flip.
 */
package com.belvaren.massistant.journal;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class JournalGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private JournalTouchListener touchListener;
	
	JournalGestureListener(JournalTouchListener touchListener) {
		super();
		this.touchListener = touchListener;
	}
	
    /**
     * Returning true for the down event keeps the touch sequence coming, so the later fling and
     * tap events still arrive.
     */
    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {    	
    	// Only horizontal positions are compared, and an equal x counts as a left swipe.
    	if (e1.getX() < e2.getX()) {			
			// Swipe to the right
    		if (touchListener.journalView.canFlipBack) {
    			touchListener.journalView.flipBack();
    		}
		} else {
			// Swipe to the left
			if (touchListener.journalView.canFlipForward) {
				touchListener.journalView.flipForward();
			}
		}
    	
    	return true;
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
    	if (touchListener.journalView.canFlipForward) {
    		touchListener.journalView.flipForward();
    	}
    	
    	return true;
	}
}
