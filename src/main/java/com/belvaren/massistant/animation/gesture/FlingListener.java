/*
 * Watches flings for SwipeLeftAnimation. When the start point lies more than flingThreshold pixels
 * to the right of the end point, it consumes the fling. It sends code "39" at once only while the
 * engine's current code is "38" or "39". For example, going from x 500 to x 300 gives 200, which
 * counts if the threshold is below 200.
 */
package com.belvaren.massistant.animation.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
    private SwipeLeftAnimation owner;

    FlingListener(SwipeLeftAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onFling(MotionEvent event0, MotionEvent event1, float velX, float velY)
    {
        // Only a leftward fling longer than the threshold counts
        if (event0.getX() - event1.getX() > owner.flingThreshold)
        {
            String cur = owner.engine.getCurrentCode();

            if (cur.equals("38") || cur.equals("39")) {
                owner.engine.sendCodeInstant("39");
            }

            return true;
        }
        else {
            return false;
        }
    }
}
