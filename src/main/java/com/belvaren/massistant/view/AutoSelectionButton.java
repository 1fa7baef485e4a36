/*
 * Keeps one full-width TextView inside a FrameLayout and forwards text, typeface, size and gravity
 * calls to it. This lets the frame's own background and padding change separately from the label.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An answer button that is a frame around its text label, so the label keeps its own gravity and
 * size while the frame is restyled (PreviousAnswerEndListener turns it into a previous answer).
 */
public class AutoSelectionButton extends FrameLayout {

	private final TextView label;

	public AutoSelectionButton(Context context) {
		this(context, null);
	}

	public AutoSelectionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The label is created with the context only, so attrs given to the button apply to the
		// frame and not to the label.
		label = new TextView(context);
		addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final void setText(CharSequence text) {
		label.setText(text);
	}

	public final CharSequence getText() {
		return label.getText();
	}

	public final void setTypeface(Typeface typeface, int style) {
		label.setTypeface(typeface, style);
	}

	/**
	 * @param size the text size in scaled pixels
	 */
	public final void setTextSize(float size) {
		label.setTextSize(size);
	}

	public final void setTextGravity(int gravity) {
		label.setGravity(gravity);
	}

	/**
	 * Lays the button out again after its style has changed.
	 */
	public final void refresh() {
		// The label is laid out again as well, because a changed text size or typeface alters its
		// measured height and therefore the frame's.
		label.requestLayout();
		requestLayout();
		invalidate();
	}
}
