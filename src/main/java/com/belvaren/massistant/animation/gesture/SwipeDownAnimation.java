/*
 * Plays a swipe-down animation in one of two modes. Without delay it plays the "swipe_down"
 * sequence and completes at once. With delay it loops code "36" and posts SwipeDownTimeoutTask for
 * one second, and a release during that second is only recorded. Completion sends "37" and
 * notifies the listener, either at the timeout or on the first release after it.
 */
package com.belvaren.massistant.animation.gesture;

import android.os.Handler;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

public class SwipeDownAnimation extends BaseAnimation
{
    private boolean delayed;
    private Handler handler;
    /**
     * Non-null only while the one-second timeout is pending; the timeout task clears it.
     */
    Runnable pendingTask;
    /**
     * Set when a release arrives before the timeout, so the timeout task completes right away.
     */
    boolean swiped;

    private static final String TAG = SwipeDownAnimation.class.getSimpleName();

    public SwipeDownAnimation(AnimationEngine engine, boolean delayed)
    {
        super(engine);
        handler = new Handler();
        this.delayed = delayed;
    }

    @Override
    public final void start()
    {
        if (!delayed) {
            engine.sendCodeSequence("swipe_down");

            if (listener != null)
                listener.onComplete();
        }
        else {
            engine.sendCodeLooping("36", true);

            pendingTask = new SwipeDownTimeoutTask(this);
            handler.postDelayed(pendingTask, 1000L);
        }
    }

    @Override
    public final void onTouch(MotionEvent event)
    {

        // With no pending timeout, which includes the non-delayed mode, a release completes
        // immediately.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release before the timeout is remembered and handled when it fires
            if (pendingTask == null) {
                complete();
            } else {
                swiped = true;
            }
        }
    }

    final void complete()
    {
        engine.sendCode("37");

        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public final GestureType getGesture() {
        return GestureType.SWIPE_DOWN;
    }
}
