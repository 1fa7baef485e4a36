/*
 * Gives subclasses a stretched background image, a width-scaling matrix helper and a flag that
 * follows the pause and resume cycle.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Base activity of Main: shows the application background and knows whether the activity is
 * in the background (paused).
 */
public abstract class BackgroundActivity extends Activity {
	private boolean inBackground;

	/**
	 * Puts the application background into the given view, stretched over it.
	 */
	protected final void loadBackground(ImageView view) {
		if (view != null) {
			// FIT_XY fills the view on both axes and ignores the image's aspect ratio.
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(R.drawable.background);
		}
	}

	/**
	 * Matrix that scales art drawn for sourceWidth pixels to targetWidth pixels.
	 */
	protected static final Matrix createScaleMatrix(int sourceWidth, int targetWidth) {
		Matrix matrix = new Matrix();
		// One factor for both axes, e.g. 320 to 480 gives 1.5; a sourceWidth of 0 gives an
		// infinite or NaN scale.
		float scale = (float) targetWidth / (float) sourceWidth;
		matrix.setScale(scale, scale);
		return matrix;
	}

	/**
	 * True while the activity is not resumed.
	 */
	public final boolean isInBackground() {
		return inBackground;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inBackground = false;
	}

	@Override
	protected void onPause() {
		// Set before super.onPause and cleared after super.onResume, so the flag is true
		// throughout both transitions.
		inBackground = true;
		super.onPause();
	}
}
