/*
 * Ends a right swipe: it sends code "42" and then notifies the listener, if one is set.
 */
package com.belvaren.massistant.animation.gesture;

final class SwipeRightFireTask implements Runnable
{
    private SwipeRightAnimation animation;

    SwipeRightFireTask(SwipeRightAnimation animation)
    {
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        animation.engine.sendCode("42");

        if (animation.listener != null)
            animation.listener.onComplete();
    }
}
