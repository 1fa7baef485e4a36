/*
 * Draws a single bitmap through a matrix set by the caller. setBitmap swaps the bitmap under the
 * view's lock and recycles the previous one, and onDraw reads the bitmap and matrix under that
 * same lock.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GirlView extends View
{
	private static final String TAG = "GirlView";
	/**
	 * Filtering smooths the bitmap when the matrix scales it.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private Bitmap bitmap;
	private Matrix imageMatrix;

	public GirlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap has been set.
		if(this.bitmap == null) {
			return;
		}
		
		synchronized (this) {
            final Bitmap bitmap = this.bitmap;
            final Matrix matrix = imageMatrix;
            canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
	}

	@Override
	protected void onDetachedFromWindow() {
	}

	public void setImageMatrix(Matrix imageMatrix) {
		this.imageMatrix = imageMatrix;
	}

	/**
	 * The previous bitmap is recycled here, so callers must not draw or reuse it afterwards.
	 */
	public synchronized void setBitmap(Bitmap bitmap) {
		if(this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = bitmap;
	}
}
