/*
 * Callback through which a gesture animation reports that it has finished.
 */
package com.belvaren.massistant.animation.gesture;

public interface AnimationListener
{
    void onComplete();
}
