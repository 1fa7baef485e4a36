/*
 * Callback interface that is handed an AnimationLibrary through onAnimationReady.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.animation.AnimationLibrary;

public interface AnimationBaListener
{

    public abstract void onAnimationReady(AnimationLibrary animationlibrary);
}
