/*
 * Supplies a bitmap together with a text label.
 */
package com.belvaren.massistant.animation;

import android.graphics.Bitmap;

public interface BitmapProvider
{
	public abstract Bitmap getBitmap();

	public abstract String getLabel();
}
