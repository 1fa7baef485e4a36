/*
 * Draws a two-layer bar. The background drawable fills the whole view; the foreground, also sized
 * to the whole view, is clipped to the left share set by setLevel. Missing styleable drawables
 * fall back to dark grey and green colour fills.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.belvaren.massistant.VolumeIndicatorAttrs;

/**
 * A volume bar: the foreground drawable covers the part of the background drawable that matches
 * the level, 0 to 10. Both come from the VolumeIndicator styleable attributes.
 */
public class VolumeIndicator extends View {

	private static final int MAX_LEVEL = 10;

	private final Drawable backgroundDrawable;
	private final Drawable foregroundDrawable;

	private int level;

	public VolumeIndicator(Context context) {
		this(context, null);
	}

	public VolumeIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, VolumeIndicatorAttrs.VolumeIndicator);
		Drawable background = a.getDrawable(VolumeIndicatorAttrs.VolumeIndicator_background);
		Drawable foreground = a.getDrawable(VolumeIndicatorAttrs.VolumeIndicator_foreground);
		// The TypedArray goes back to the platform right after both reads, as its contract
		// requires.
		a.recycle();
		backgroundDrawable = background != null ? background : new ColorDrawable(Color.DKGRAY);
		foregroundDrawable = foreground != null ? foreground : new ColorDrawable(Color.GREEN);
	}

	/**
	 * @param level the volume level, 0 to 10
	 */
	public final void setLevel(int level) {
		// Clamped to 0 through 10; 12 becomes 10 and -1 becomes 0.
		this.level = Math.max(0, Math.min(MAX_LEVEL, level));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int width = getWidth();
		final int height = getHeight();
		backgroundDrawable.setBounds(0, 0, width, height);
		backgroundDrawable.draw(canvas);
		// save and restore keep the clip from affecting anything drawn after this view's content.
		canvas.save();
		// Integer math, with the multiplication done first so small levels aren't lost: a
		// 150-pixel view at level 3 is clipped at 150 * 3 / 10 = 45 pixels.
		canvas.clipRect(0, 0, width * level / MAX_LEVEL, height);
		foregroundDrawable.setBounds(0, 0, width, height);
		foregroundDrawable.draw(canvas);
		canvas.restore();
	}
}
