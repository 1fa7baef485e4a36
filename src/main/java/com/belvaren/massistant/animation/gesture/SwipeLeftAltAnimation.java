/*
 * Plays the "swipe_left_alt" sequence and reports completion in the same call, ignoring touches
 * entirely. It reports SWIPE_LEFT, the same gesture type as SwipeLeftAnimation.
 */
package com.belvaren.massistant.animation.gesture;

import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

public final class SwipeLeftAltAnimation extends BaseAnimation
{
    public SwipeLeftAltAnimation(AnimationEngine engine) {
        super(engine);
    }

    @Override
    public final void start()
    {
        engine.sendCodeSequence("swipe_left_alt");

        if (listener != null)
            listener.onComplete();
    }

    @Override
    public final void onTouch(MotionEvent event) {}

    @Override
    public final GestureType getGesture() {
        return GestureType.SWIPE_LEFT;
    }
}
