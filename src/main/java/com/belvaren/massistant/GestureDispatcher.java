/*
 * Wraps an Android GestureDetector whose listener holds a reference back to this dispatcher, so
 * raw events passed to handleTouch become gesture callbacks that reach the owner.
 */
package com.belvaren.massistant;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureDispatcher {
    /**
     * This field is package-visible because GestureListener reads the owner's size and calls its
     * dispatchGesture.
     */
    final GirlTouchListener owner;
    private GestureDetector detector;

    public GestureDispatcher(GirlTouchListener owner, Context context) {
        this.owner = owner;
        detector = new GestureDetector(context, new GestureListener(this, owner));
    }

    public final void handleTouch(MotionEvent event) {
        detector.onTouchEvent(event);
    }
}
