/*
 * Turns GestureDetector callbacks into GestureType values for the owning touch listener, using the
 * time since the last down event and the view's width and height as thresholds.
 */
package com.belvaren.massistant;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private GestureDispatcher dispatcher;
    /**
     * Set on every down event, and read by elapsedSinceDown to tell quick flings from slow drags.
     */
    private long downTime;

    GestureListener(GestureDispatcher gh, GirlTouchListener controller) {
        this.dispatcher = gh;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if ((e1 == null) || (e2 == null)) {
            return true;
        }
        // Scrolls in the first 250 ms after touch-down are ignored, which leaves short, fast
        // movements to onFling.
        if (elapsedSinceDown() <= 250) {
            return true;
        }
        // distanceX is the movement since the previous scroll event, not since touch-down, so
        // rotation needs at least 10 px of mostly horizontal movement per event and no running
        // engine animation.
        if (!dispatcher.owner.animationContext.isRunning() && ((Math.abs(distanceX) >= 10)
                && (Math.abs(distanceX) >= Math.abs(distanceY)))) {
            dispatcher.owner.dispatchGesture(GestureType.ROTATE, e1, e2);
        } else if ((e2.getY() - e1.getY()) > dispatcher.owner.height / 5) {
            // начало анимации свайпа вниз происходит до момента остановки движения
            dispatcher.owner.dispatchGesture(GestureType.SWIPE_DOWN_FREEZED, null, null);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        dispatcher.owner.dispatchGesture(GestureType.TAP, e, null);
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        downTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only flings that end within 250 ms of touch-down count, which is the complement of the
        // scroll window above.
        if (elapsedSinceDown() < 250) {
            // With a width of 900, more than 300 px of horizontal travel picks a left or right
            // swipe, and the vertical branches are not checked.
            if (Math.abs(e2.getX() - e1.getX()) > dispatcher.owner.width / 3) {
                if (e1.getX() < e2.getX()) {
                    dispatcher.owner.dispatchGesture(GestureType.SWIPE_RIGHT, null, null);
                } else {
                    dispatcher.owner.dispatchGesture(GestureType.SWIPE_LEFT, null, null);
                }
            } else if ((e2.getY() - e1.getY()) > dispatcher.owner.height / 5) {
                if (e1.getY() < e2.getY()) {
                    dispatcher.owner.dispatchGesture(GestureType.SWIPE_DOWN, null, null);
                }
            } else if (Math.abs(e2.getY() - e1.getY()) < dispatcher.owner.width / 3 ||
                    Math.abs(e2.getX() - e1.getX()) < dispatcher.owner.width / 3) {
                dispatcher.owner.dispatchGesture(GestureType.TICKLE, e1, null);
            }
        }
        return true;
    }

    private long elapsedSinceDown() {
        return System.currentTimeMillis() - downTime;
    }
}
