/*
 * Plays the "swipe_right_alt" sequence and reports completion in the same call, ignoring touches.
 * It reports SWIPE_RIGHT, the same gesture type as SwipeRightAnimation.
 */
package com.belvaren.massistant.animation.gesture;

import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

public final class SwipeRightAltAnimation extends BaseAnimation
{
    public SwipeRightAltAnimation(AnimationEngine engine) {
        super(engine);
    }

    @Override
    public final void start()
    {
        engine.sendCodeSequence("swipe_right_alt");

        if (listener != null)
            listener.onComplete();
    }

    @Override
    public final void onTouch(MotionEvent event) {}

    @Override
    public final GestureType getGesture() {
        return GestureType.SWIPE_RIGHT;
    }
}
