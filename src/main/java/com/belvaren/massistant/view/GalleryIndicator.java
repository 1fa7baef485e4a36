/*
 * Draws one dot per page, centred in the view, and highlights the index last reported through
 * onItemSelected. Counts are read from the attached gallery on refresh. The view is visible only
 * with two or more pages, and disable draws nothing until the next refresh.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a <code>ReactsGallery</code>, one per page, the shown page drawn brighter.
 * Disabled once an answer has been chosen.
 */
public class GalleryIndicator extends View implements SelectionListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ReactsGallery gallery;

	private int pageCount;
	private int current;
	/**
	 * Separate from View's own enabled state; only onDraw reads it, and only refresh sets it back
	 * to true.
	 */
	private boolean enabled = true;

	public GalleryIndicator(Context context) {
		this(context, null);
	}

	public GalleryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setGallery(ReactsGallery gallery) {
		this.gallery = gallery;
		refresh();
	}

	@Override
	public final void onItemSelected(int position) {
		current = position;
		invalidate();
	}

	/**
	 * Stops showing the pages, for a gallery whose answer has been chosen.
	 */
	public final void disable() {
		enabled = false;
		invalidate();
	}

	/**
	 * Reads the page count and the shown page from the gallery again.
	 */
	public final void refresh() {
		if (gallery != null) {
			pageCount = gallery.getChildCount();
			current = gallery.getDisplayedChild();
		}
		enabled = true;
		setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!enabled || pageCount < 2) {
			return;
		}
		// Dots are sized from the height: the radius is a quarter of it, and the distance between
		// centres is the full height. With height 20, width 200 and 3 pages, the radius is 5 and
		// the step 20. The first centre is at (200 - 40) / 2 = 80, giving centres at 80, 100 and
		// 120.
		final float radius = getHeight() / 4.0f;
		final float step = radius * 4;
		float x = (getWidth() - step * (pageCount - 1)) / 2.0f;
		final float y = getHeight() / 2.0f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += step;
		}
	}
}
