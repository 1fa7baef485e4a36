/*
 * Runnable that hides a LoadingProgressView by setting it GONE, then starts the animation from
 * ArrayUtils.createFadeOut(1000) on it.
 */
package com.belvaren.massistant.view;

import android.view.View;
import android.view.animation.Animation;

import com.common.util.ArrayUtils;

final class LoadingHideRunnable implements Runnable {

	private LoadingProgressView progressView;

	LoadingHideRunnable(LoadingProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public final void run() {
		//隐去progressView
		progressView.setVisibility(View.GONE);
                Animation anim = ArrayUtils.createFadeOut(1000);
                progressView.startAnimation(anim);
	}
}
