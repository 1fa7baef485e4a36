/*
 * Base for gesture animations that drive an AnimationEngine. Each subclass reports its gesture
 * type, and the protected lookups use that type to pick the engine's gesture map entry, then
 * resolve a key to an animation code. They return null unless the engine confirms it has that
 * code. The rotate, tickle and touch animations clear enabled when no code resolves. Completion
 * goes through the optional listener, which subclasses call themselves.
 */
package com.belvaren.massistant.animation.gesture;

import android.view.MotionEvent;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.AnimationLabel;
import com.belvaren.massistant.animation.GestureType;
import com.belvaren.massistant.animation.ValueStore;

import java.util.Map;

public abstract class BaseAnimation
{
    private static final String TAG = BaseAnimation.class.getSimpleName();
    protected final AnimationEngine engine;
    protected AnimationListener listener;
    /**
     * Starts true, and subclasses set it false when no animation code resolves for them.
     */
    protected boolean enabled;

    public BaseAnimation(AnimationEngine engine)
    {
        this.engine = engine;
        enabled = true;
    }

    public final void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing by default; SwipeRightAnimation overrides both finish and fire to end its timer
     * early.
     */
    public void finish() {}

    public void fire() {}

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Resolves the key "all" in this gesture's value store, for animations that are not tied to a
     * touch region.
     */
    protected final String lookupAllAnimation() {
        return resolveAnimation("all");
    }

    /**
     * The region map key is polyId * 10 + circleId, so circleId 3 with polyId 2 gives key 23. A
     * missing map or label returns null; otherwise the label's value is resolved for this gesture.
     */
    protected final String lookupAnimation(int circleId, int polyId)
    {
        Map regionMap = engine.getRegionMap();
        String value;
        if (regionMap == null) {
            value = null;
        } else {
            AnimationLabel obj = (AnimationLabel)regionMap.get(polyId * 10 + circleId);
            if (obj != null) {
                value = resolveAnimation(obj.getValue());
            } else {
                value = null;
            }
        }

        return value;
    }

    /**
     * Looks up key in the ValueStore that the gesture map holds for getGesture(). A found code is
     * kept only if engine.hasAnimation confirms it. A missing map, store or key, or an unknown
     * code, all return null.
     */
    private String resolveAnimation(String key)
    {
        Map gestureMap = engine.getGestureMap();
        String animation = null;

        if (gestureMap != null) {

            ValueStore valueStore = (ValueStore)gestureMap.get(getGesture());
            if (valueStore != null) {
                animation = valueStore.get(key);
                if (animation != null) {
                    if (!engine.hasAnimation(animation)) {
                        String message = "animation engine has no animation code -  " + animation;
                        animation = null;
                    }
                }
            }
        }

        return animation;
    }

    public abstract void start();

    public abstract void onTouch(MotionEvent event);

    public abstract GestureType getGesture();
}
