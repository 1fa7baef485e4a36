/*
 * Runs when the rotate end timer fires: it puts the engine into idle first and then notifies the
 * listener, if one is set.
 */
package com.belvaren.massistant.animation.gesture;

final class RotateFireTask implements Runnable
{
    private RotateAnimation animation;

    RotateFireTask(RotateAnimation animation)
    {
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        animation.engine.sendIdle();

        if (animation.listener != null)
            animation.listener.onComplete();
    }
}
