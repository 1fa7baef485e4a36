/*
 * Fires one second after a delayed swipe-down starts. It clears the pending marker so later
 * releases complete at once, and it completes now if a release already came.
 */
package com.belvaren.massistant.animation.gesture;

final class SwipeDownTimeoutTask implements Runnable
{
    private SwipeDownAnimation animation;

    SwipeDownTimeoutTask(SwipeDownAnimation animation)
    {
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        animation.pendingTask = null;

        if (animation.swiped)
            animation.complete();
    }
}
