/*
 * Runs two seconds after a right swipe starts and sets the flag that lets later touches end it.
 */
package com.belvaren.massistant.animation.gesture;

final class SwipeRightTimeUpTask implements Runnable
{
    private SwipeRightAnimation animation;

    SwipeRightTimeUpTask(SwipeRightAnimation animation)
    {
        this.animation = animation;
    }

    @Override
    public final void run() {
        animation.timeUp = true;
    }
}
