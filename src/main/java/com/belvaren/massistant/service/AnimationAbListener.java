/*
 * Callback interface that is handed a BitmapProvider through onAnimationChanged.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.animation.BitmapProvider;

public interface AnimationAbListener
{

    public abstract void onAnimationChanged(BitmapProvider bitmapprovider);
}
