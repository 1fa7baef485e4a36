package com.belvaren.massistant.animation.gesture;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.Direction;
import com.belvaren.massistant.animation.GestureType;

/**
 * Sends horizontal finger movement as rotate steps. It sends idle and completes 500 ms after the
 * last release or cancel, or 500 ms after start if nothing moves.
 */
public class RotateAnimation extends BaseAnimation
{
    private String animationCode;
    private Handler handler;
    private volatile float accumulated;

    private Runnable fireTask;
    private float lastX;

    private final float threshold;

    static final String TAG = RotateAnimation.class.getSimpleName();

    public RotateAnimation(AnimationEngine engine, MotionEvent event)
    {
        super(engine);
        handler = new Handler();
        fireTask = new RotateFireTask(this);
        // Moves shorter than the engine scale are summed before they are sent.
        threshold = engine.getScale();

        lastX = event.getX();

        animationCode = lookupAllAnimation();
        // Disabled when the gesture has no code for the key "all".
        if (TextUtils.isEmpty(animationCode)) {
            enabled = false;
        }
    }

    @Override
    public final void start()
    {

        engine.sendCodeReplace(animationCode);
        handler.postDelayed(fireTask, 500L);
    }

    @Override
    public final void onTouch(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move cancels the pending end until the next release or cancel posts it again.
                handler.removeCallbacks(fireTask);

                // Positive when the finger moves left, negative when it moves right.
                float dist = lastX - event.getX();

                // Small moves are summed up until together they reach the threshold
                if (java.lang.Math.abs(dist) < threshold) {
                    accumulated += dist;

                    if (java.lang.Math.abs(accumulated) < threshold) {
                        lastX = event.getX();
                        break;
                    }

                    // The sum replaces the single move. Example: with threshold 10, moves of 4, 4
                    // and 3 send one left move of 11.
                    dist = accumulated;
                }

                // Reset after every send. A single large move also discards any smaller sum
                // gathered before it.
                accumulated = 0.0F;
                int value;
                Direction dir;

                if (dist < 0.0F) {
                    dir = Direction.RIGHT;
                    // The value sent is always positive, and the direction carries the sign.
                    value = Math.round(-dist);
                }
                else {
                    dir = Direction.LEFT;
                    value = Math.round(dist);
                }

                engine.sendMove(dir, value);
                lastX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(fireTask);
                // Restarts the 500 ms end timer from this release or cancel.
                handler.postDelayed(fireTask, 500L);
                break;
        }
    }

    @Override
    public final GestureType getGesture() {
        return GestureType.ROTATE;
    }
}
