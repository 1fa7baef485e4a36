/*
 * Plays the touch animation for one touch region. It resolves the code in the constructor from the
 * region at x and y, and disables itself when none is found. start sends that code if present and
 * reports completion whether or not anything was sent. It reads the TOUCH entry of the gesture map
 * and ignores later touches.
 */
package com.belvaren.massistant.animation.gesture;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

public class TouchAnimation extends BaseAnimation
{
    private String animationCode;
    private static final String TAG = TouchAnimation.class.getSimpleName();

    public TouchAnimation(AnimationEngine engine, int x, int y)
    {
        super(engine);

        String code = "Gesture = " + GestureType.TOUCH + ", x = " + x + ", y = " + y;

        // x is passed as circleId and y as polyId, so the region key is y * 10 + x; x 2 with y 3
        // gives 32.
        animationCode = lookupAnimation(x, y);
        if (TextUtils.isEmpty(animationCode))
            enabled = false;
    }

    @Override
    public final void start() {
        if (!TextUtils.isEmpty(animationCode)) {
            engine.sendCode(animationCode);
        }

        if (listener != null)
            listener.onComplete();
    }

    @Override
    public final void onTouch(MotionEvent event) {}

    @Override
    public final GestureType getGesture() {
        return GestureType.TOUCH;
    }
}
