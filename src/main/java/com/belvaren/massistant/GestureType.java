/*
 * Gesture kinds that GestureListener detects and that GirlTouchListener turns into animations.
 */
package com.belvaren.massistant;

enum GestureType {
    ROTATE,
    TAP,
    TICKLE,
    SWIPE_LEFT,
    SWIPE_DOWN,
    SWIPE_DOWN_FREEZED,
    SWIPE_RIGHT
}
