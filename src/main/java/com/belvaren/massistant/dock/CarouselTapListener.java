/*
 * Forwards single tap-ups from a gesture detector to the carousel's toggleHatch and returns its
 * result as whether the tap was consumed.
 */
package com.belvaren.massistant.dock;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CarouselTapListener extends GestureDetector.SimpleOnGestureListener
{

	private CarouselView carousel;

	CarouselTapListener(CarouselView carousel)
	{
		this.carousel = carousel;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		return carousel.toggleHatch(e);
	}
}
