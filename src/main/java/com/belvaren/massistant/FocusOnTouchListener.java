/*
 * Touch listener that gives a view focus on press or release when it lacks focus, then returns
 * false so the view still handles the touch as usual.
 */
package com.belvaren.massistant;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
	
	FocusOnTouchListener(Main main) {}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_DOWN:
			if (!view.hasFocus()) {
				view.requestFocus();
			}
			break;
		default:
			break;
		}
		// Don't consume event
		return false;
	}
}
