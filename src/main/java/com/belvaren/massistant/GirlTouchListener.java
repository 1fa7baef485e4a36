/*
 * Routes touches on the character view either to the animation that is running or, when none is
 * running, through the gesture dispatcher. A recognized gesture becomes a BaseAnimation picked by
 * type, with names for swipes drawn at random from the engine's gesture map. The animation gets
 * this object as its listener and is started. onComplete clears it, so later touches go back to
 * gesture detection. Taps and tickles are mapped to a grid of 10 columns and rows of height
 * cellHeight, and the animation receives the cell indices.
 */
package com.belvaren.massistant;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.ValueStore;
import com.belvaren.massistant.animation.GirlView;
import com.belvaren.massistant.animation.gesture.AnimationListener;
import com.belvaren.massistant.animation.gesture.BaseAnimation;
import com.belvaren.massistant.animation.gesture.RotateAnimation;
import com.belvaren.massistant.animation.gesture.SwipeDownAnimation;
import com.belvaren.massistant.animation.gesture.SwipeLeftAltAnimation;
import com.belvaren.massistant.animation.gesture.SwipeLeftAnimation;
import com.belvaren.massistant.animation.gesture.SwipeRightAltAnimation;
import com.belvaren.massistant.animation.gesture.SwipeRightAnimation;
import com.belvaren.massistant.animation.gesture.TickleAnimation;
import com.belvaren.massistant.animation.gesture.TouchAnimation;
import com.belvaren.massistant.view.ViewUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GirlTouchListener implements View.OnTouchListener, AnimationListener {
    static final String TAG = GirlTouchListener.class.getSimpleName();
    /**
     * The engine shared with the animations; GestureListener reads it to check whether an
     * animation is running.
     */
    AnimationEngine animationContext;
    final int width;
    final int height;
    /**
     * The character view's on-screen y position, captured once in the constructor and used as the
     * grid's top edge.
     */
    private final int screenTop;
    private Main main;

    private int cellWidth;
    private int cellHeight;

    private GestureDispatcher gestureHelper;
    /**
     * Holds the current animation or null; it is volatile because onComplete can clear it while
     * touches, pause and resume read it.
     */
    private volatile BaseAnimation animation;

    public GirlTouchListener(Main mainActivity,
                             GirlView girlView,
                             AnimationEngine animationContext,
                             int width,
                             int height,
                             Matrix matrix) {
        this.main = mainActivity;
        this.animationContext = animationContext;
        this.width = width;
        this.height = height;
        final int[] location = new int[2];
        girlView.getLocationOnScreen(location);
        screenTop = location[1];
        if (matrix != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            // The row height scales 525/15 = 35 by the matrix's y scale; for example, scale 2
            // gives round(1050/15) = 70.
            cellHeight = Math.round(525 * values[Matrix.MSCALE_Y] / 15);
        } else {
            cellHeight = Math.round(35);
        }
        // Ten equal columns; for example, a 1080 px wide view gives 108.
        cellWidth = Math.round(girlView.getWidth() / 10f);
        gestureHelper = new GestureDispatcher(this, main);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The field is checked, then read again inside the lock, so onTouch does not call a
        // handler that became null between the check and the lock.
        if (animation != null) {
            synchronized (GirlTouchListener.class) {
            	if(animation!=null) {
            		animation.onTouch(event);
            	}
            }
        } else {
            gestureHelper.handleTouch(event);
        }
        return true;
    }

    final synchronized void dispatchGesture(GestureType gestureType, MotionEvent e1, MotionEvent e2) {
        // Gestures are ignored entirely while the main activity reports an active state.
        if (!main.isStateActive()) {
            int xIndex = 0;
            int yIndex = 0;
            if (e1 != null) {
                ViewUtil viewUtil = ViewUtil.getInstance();
                // When the character is raised, the grid top moves up by the move distance, so
                // touches map to the same body cells.
                int moveDistance = viewUtil.isGirlUp() ? viewUtil.getMoveDistance() : 0;
                int coordinate = screenTop - moveDistance;
                xIndex = (int) Math.floor(e1.getX() / cellWidth);
                // For example, x 250 with cellWidth 108 gives column 2, and y 400 with screenTop
                // 100 and cellHeight 70 gives row floor(300/70) = 4.
                yIndex = (int) Math.floor((e1.getY() - coordinate) / cellHeight);
            }
            // A new animation is built only when none exists; otherwise the existing one is used
            // in the block below.
            if (animation == null) {
                String runningAnimationName = null;
                switch (gestureType) {
                    case ROTATE:
                        animation = new RotateAnimation(animationContext, e1);
                        break;
                    case TAP:
                        animation = new TouchAnimation(animationContext, xIndex, yIndex);
                        break;
                    case SWIPE_LEFT:
                        // The lookup uses the animation package's GestureType, a separate enum
                        // from this package's, chosen case by case.
                        runningAnimationName = findAnimationName(com.belvaren.massistant.animation.GestureType.SWIPE_LEFT);
                        if (runningAnimationName != null) {
                            animation = createAnimation(runningAnimationName, false);
                        }
                        break;
                    case SWIPE_RIGHT:
                        runningAnimationName = findAnimationName(com.belvaren.massistant.animation.GestureType.SWIPE_RIGHT);
                        if (runningAnimationName != null) {
                            animation = createAnimation(runningAnimationName, false);
                        }
                        break;
                    case SWIPE_DOWN_FREEZED:
                    case SWIPE_DOWN:
                        runningAnimationName = findAnimationName(com.belvaren.massistant.animation.GestureType.SWIPE_DOWN);
                        // Both swipe-down kinds share one animation lookup; only the slow-drag
                        // variant asks for the frozen start.
                        boolean needFreezeGirl = gestureType == GestureType.SWIPE_DOWN_FREEZED;
                        if (runningAnimationName != null) {
                            animation = createAnimation(runningAnimationName, needFreezeGirl);
                        }
                        break;
                    case TICKLE:
                        animation = new TickleAnimation(animationContext, xIndex, yIndex);
                        break;
                }
            }
            if (animation != null) {
                animation.setListener(this);
                // An animation that reports itself disabled is dropped, so the next gesture can
                // build a fresh one.
                if (animation.isEnabled()) {
                    animation.start();
                    // Only ROTATE supplies a second event, so a rotation starts from the latest
                    // scroll position instead of waiting for the next move.
                    if (e2 != null) {
                        animation.onTouch(e2);
                    }
                } else {
                    animation = null;
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        // Clearing the field sends later touches back to the gesture dispatcher.
        animation = null;
    }

    public final void pause() {
        if (animation != null) {
            synchronized (GirlTouchListener.class) {
            	if(animation!=null) {
            		animation.finish();
            	}
            }
        }
    }

    public final void resume() {
        if (animation != null) {
            synchronized (GirlTouchListener.class) {
            	if(animation!=null) {
            		animation.fire();
            	}
            }
        }
    }

    /**
     * Returns a random playable animation name for the gesture, or null when the maps, the store
     * or the filtered list are missing or empty.
     */
    private String findAnimationName(com.belvaren.massistant.animation.GestureType gestureType) {
        Map gestureMap = animationContext.getGestureMap();
        Map regionMap = animationContext.getRegionMap();
        if ((gestureMap == null) || (regionMap == null)) {
            return null;
        }
        String result = null;
        List<String> list = null;
        ValueStore store = (ValueStore) gestureMap.get(gestureType);
        if (store != null) {
            list = store.getValues("all");
            if (list != null && !list.isEmpty()) {
                for (Iterator<String> i = list.iterator(); i.hasNext(); ) {
                    String animationName = i.next();
                    // Entries are removed through the iterator from the list the store returned;
                    // this drops null names and names the engine cannot play fully.
                    if (animationName == null || !animationContext.canPlayAll(animationName)) {
                        i.remove();
                    }
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            // Each name that remains has equal chance; a fresh Random is made for each call.
            result = list.get(new Random().nextInt(list.size()));
        }
        return result;
    }

    /**
     * Maps an exact animation name to its class; an unknown name returns null, so dispatchGesture
     * leaves no animation set.
     */
    private BaseAnimation createAnimation(String name, boolean needFreezeGirl) {
        BaseAnimation animation = null;
        int swipeDistance = width / 3;
        if ("swipe_left_alt".equals(name)) {
            animation = new SwipeLeftAltAnimation(animationContext);
        } else if ("swipe_right_alt".equals(name)) {
            animation = new SwipeRightAltAnimation(animationContext);
        } else if ("swipe_right".equals(name)) {
            animation = new SwipeRightAnimation(animationContext);
        } else if ("swipe_left".equals(name)) {
            // Only the basic left swipe takes a distance, a third of the width; for example, 300
            // for a width of 900.
            animation = new SwipeLeftAnimation(animationContext, swipeDistance);
        } else if ("swipe_down".equals(name)) {
            animation = new SwipeDownAnimation(animationContext, needFreezeGirl);
        }
        return animation;
    }
}
