/*
 * Loops code "41" from start and ends by sending "42" through SwipeRightFireTask after a random
 * wait. A second task sets timeUp after two seconds. From then on any touch ends the animation
 * early, and finish or fire end it at once from any state.
 */
package com.belvaren.massistant.animation.gesture;

import android.os.Handler;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;

import java.util.Random;

public class SwipeRightAnimation extends BaseAnimation
{
    private Handler handler;
    private Runnable fireTask;
    /**
     * Written by SwipeRightTimeUpTask and read in onTouch on the handler's thread.
     */
    boolean timeUp;
    private Runnable timeUpTask;
    static final String TAG = SwipeRightAnimation.class.getSimpleName();

    public SwipeRightAnimation(AnimationEngine engine)
    {
        super(engine);
        handler = new Handler();
        timeUp = false;
        timeUpTask = new SwipeRightTimeUpTask(this);
        fireTask = new SwipeRightFireTask(this);
    }

    @Override
    public final void start()
    {
        engine.sendCodeLooping("41", true);
        // nextInt(7) gives 0 to 6, so the wait is 3000 to 9000 ms; for example, a draw of 4 gives
        // 7000 ms.
        long delay = (new Random(System.currentTimeMillis())
                .nextInt(7) + 3) * 1000;

        handler.postDelayed(timeUpTask, 2000L);
        handler.postDelayed(fireTask, delay);
    }

    @Override
    public final void finish()
    {
        // Removing the scheduled copy before posting keeps the delayed run from firing a second
        // time after this one.
        handler.removeCallbacks(fireTask);
        handler.post(fireTask);
    }

    @Override
    public final void fire() {
        handler.removeCallbacks(fireTask);
        handler.post(fireTask);
    }

    @Override
    public final void onTouch(MotionEvent event)
    {
        // Touches only end the animation once the initial delay has passed
        if (timeUp) {
            handler.removeCallbacks(fireTask);
            handler.post(fireTask);
        }
    }

    @Override
    public final GestureType getGesture() {
        return GestureType.SWIPE_RIGHT;
    }
}
