/*
 * Plays the tickle animation for one touch region. It resolves the code in the constructor from
 * the region at x and y, and disables itself when none is found. start sends that code if present
 * and reports completion in the same call, and touches are ignored.
 */
package com.belvaren.massistant.animation.gesture;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

public final class TickleAnimation extends BaseAnimation
{
    private String animationCode;

    public TickleAnimation(AnimationEngine engine, int x, int y)
    {
        super(engine);

        // x is passed as circleId and y as polyId, so the region key is y * 10 + x; x 4 with y 1
        // gives 14.
        animationCode = lookupAnimation(x, y);
        if (TextUtils.isEmpty(animationCode)) {
            enabled = false;
        }
    }

    @Override
    public final void start()
    {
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
        return GestureType.TICKLE;
    }
}
