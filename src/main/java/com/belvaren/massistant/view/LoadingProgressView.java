/*
 * Builds, in code, a black cover with a centred column holding a spinner and a white status line,
 * and cycles that line through a string array resource. The constructor queues message 1 on the
 * LoadingHandler, which takes each next text from getStatusText. hide removes messages 1 and 2 and
 * then posts a LoadingHideRunnable. release empties the handler completely.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;

/**
 * The cover shown while the app starts: a spinner and a status text that changes every five
 * seconds (LoadingHandler). hide() fades it out, release() stops its messages.
 */
public class LoadingProgressView extends FrameLayout {

	/**
	 * The status line, set by LoadingHandler.
	 */
	final TextView statusView;

	/**
	 * Owned by this view; 1 and 2 are the message codes that hide removes.
	 */
	private final LoadingHandler handler = new LoadingHandler(this);

	private final String[] statuses;
	/**
	 * Counts every text handed out. It is taken modulo the array length, so the texts wrap around
	 * instead of running past the end.
	 */
	private int statusIndex;

	public LoadingProgressView(Context context) {
		this(context, null);
	}

	public LoadingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		statuses = context.getResources().getStringArray(R.array.loading_progress_statuses);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(new ProgressBar(context));
		statusView = new TextView(context);
		statusView.setTextColor(Color.WHITE);
		statusView.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(statusView);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setBackgroundColor(Color.BLACK);

		// Shown from the start, with the first status.
		handler.sendEmptyMessage(1);
	}

	/**
	 * @return the next status text, in turn
	 */
	final String getStatusText() {
		// With an empty array the modulo below would divide by zero, so an empty text is returned
		// and the index is left unchanged.
		if (statuses.length == 0) {
			return "";
		}
		// With three statuses, successive calls return entries 0, 1, 2, 0, 1 and so on.
		String text = statuses[statusIndex % statuses.length];
		statusIndex++;
		return text;
	}

	/**
	 * Stops the status texts and fades the view out.
	 */
	public final void hide() {
		// Both codes are removed before the fade is posted, so no status change arrives after
		// hide.
		handler.removeMessages(1);
		handler.removeMessages(2);
		post(new LoadingHideRunnable(this));
	}

	/**
	 * Drops every pending message, for an activity that is being destroyed.
	 */
	public final void release() {
		handler.removeCallbacksAndMessages(null);
	}
}
