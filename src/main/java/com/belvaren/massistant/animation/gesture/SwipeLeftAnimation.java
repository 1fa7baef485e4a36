/*
 * Plays the "swipe_left" sequence and lets a leftward fling trigger code "39" through
 * FlingListener. It registers itself with the engine as a SelectionSource in the constructor,
 * offering the key set {"40"}. It finishes only when the engine calls refresh, which unregisters
 * it and notifies the listener.
 */
package com.belvaren.massistant.animation.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.GestureType;
import com.belvaren.massistant.animation.SelectionSource;

import java.util.HashSet;
import java.util.Set;

public final class SwipeLeftAnimation extends BaseAnimation
        implements SelectionSource
{
    private Set tags;
    private GestureDetector detector;
    /**
     * Minimum leftward distance in pixels, read by FlingListener.
     */
    final int flingThreshold;

    public SwipeLeftAnimation(AnimationEngine engine, int flingThreshold)
    {
        super(engine);
        detector = new GestureDetector(new FlingListener(this));

        this.flingThreshold = flingThreshold;
        tags = new HashSet();
        tags.add("40");

        // Registration happens at construction, before start is called.
        engine.addListener(this);
    }

    @Override
    public final void start()
    {
        engine.sendCodeSequence("swipe_left");
    }

    @Override
    public final void onTouch(MotionEvent event)
    {
        detector.onTouchEvent(event);
    }

    @Override
    public final Set getKeys() {
        return tags;
    }

    @Override
    public final void refresh()
    {
        // Without a listener, refresh does nothing and the animation stays registered with the
        // engine.
        if (listener != null) {
            engine.removeListener(this);
            listener.onComplete();
        }
    }

    @Override
    public final GestureType getGesture() {
        return GestureType.SWIPE_LEFT;
    }
}
