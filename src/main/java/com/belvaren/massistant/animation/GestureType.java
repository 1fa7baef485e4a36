/*
 * Gesture kinds, each printing its lowercase label via toString, so SWIPE_LEFT prints swipe_left.
 */
package com.belvaren.massistant.animation;

public enum GestureType {
    TOUCH("touch"),
    TICKLE("tickle"),
    ROTATE("rotate"),
    SWIPE_RIGHT("swipe_right"),
    SWIPE_LEFT("swipe_left"),
    SWIPE_DOWN("swipe_down");

    private String label;

    GestureType(String text) {
        this.label = text;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
