package com.belvaren.massistant.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.common.util.ArrayUtils;

/**
 * The <code>Handler</code> implementation that shows a
 * <code>LoadingProgressView</code> with an animation and refreshes its
 * status text every five seconds.
 */
final class LoadingHandler extends Handler {

	private LoadingProgressView progressView;

	/**
	 * Constructor.
	 *
	 * @param progressView <code>LoadingProgressView</code> shown and updated by this Handler
	 */
	LoadingHandler(LoadingProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public final void handleMessage(Message action) {
		switch (action.what) {
		// Shows the view with a 500 ms animation and starts the text loop. Sending message 1 twice
		// starts a second loop.
		case 1:
			//显示progress
			progressView.setVisibility(View.VISIBLE);
			Animation anim = ArrayUtils.createFadeIn(500);
			progressView.startAnimation(anim);

			sendEmptyMessage(2);
			break;
		case 2:
			//切换文字
			String text = progressView.getStatusText();
			progressView.statusView.setText(text);
			// Reposts itself every 5000 ms. The loop ends only when message 2 is removed from the
			// queue.
			sendEmptyMessageDelayed(2, 5000);
			break;
		}
	}
}
