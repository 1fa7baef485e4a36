/*
 * Draws a stroked white circle over the image and varies its width. While the view is active,
 * MicrophoneHandler drives the pulse fields, and setLevel adds a share of the radius on top.
 * activate queues message 1 once per active period. deactivate and detaching both remove that
 * message, and deactivate also restores the idle width and direction, so the next pulse starts
 * from the same point.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * The microphone picture of the speech dialog with a ring around it. While active the ring pulses
 * (MicrophoneHandler) and grows with the input level.
 */
public class MicrophoneHeadView extends ImageView {

	/**
	 * Ring width, in pixels, when idle.
	 */
	private static final float BASE_WIDTH = 4.0f;

	/**
	 * Whether the next pulse widens the ring; read and flipped by MicrophoneHandler.
	 */
	boolean increasing = true;
	/**
	 * Pulse width without the level part; deactivate puts it back to BASE_WIDTH.
	 */
	float boldWidth = BASE_WIDTH;
	float boldStep = 2.0f;
	final Random random = new Random();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final MicrophoneHandler handler = new MicrophoneHandler(this);

	private float level;
	private boolean active;

	public MicrophoneHeadView(Context context) {
		this(context, null);
	}

	public MicrophoneHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
	}

	/**
	 * @param level the input level, 0 for silence to 1 for the loudest
	 */
	public final void setLevel(float level) {
		// Clamped, so the level part of the width never exceeds a quarter of the radius; for
		// example 1.7 becomes 1 and -0.2 becomes 0.
		this.level = Math.max(0.0f, Math.min(1.0f, level));
		invalidate();
	}

	/**
	 * Starts the pulse of the ring.
	 */
	public final void activate() {
		// The guard makes repeated calls queue message 1 only once until deactivate.
		if (!active) {
			active = true;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Stops the pulse and puts the ring back to its idle width.
	 */
	public final void deactivate() {
		active = false;
		handler.removeMessages(1);
		boldWidth = BASE_WIDTH;
		increasing = true;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending pulse message so none is handled after the view leaves its window;
		// the active flag stays as it was.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The level adds up to a quarter of the radius to the ring.
		final float radius = Math.min(getWidth(), getHeight()) / 2.0f;
		// Example: a 200 by 160 view has radius 80; at level 0.5 with boldWidth 4, the stroke is 4
		// + 0.5 * 80 / 4 = 14 pixels. Inactive, the level is ignored and the ring is drawn half
		// transparent.
		final float width = boldWidth + (active ? level * radius / 4.0f : 0.0f);
		paint.setAlpha(active ? 255 : 128);
		paint.setStrokeWidth(width);
		// A stroke is centred on its path, so the radius shrinks by half the width to keep the
		// ring inside the view; radius 80 and width 14 draw at 73. The clamp at 0 covers a stroke
		// wider than the view.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.max(0.0f, radius - width / 2.0f), paint);
	}
}
