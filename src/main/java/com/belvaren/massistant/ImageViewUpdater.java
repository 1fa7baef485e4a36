package com.belvaren.massistant;

import android.widget.ImageView;

import com.belvaren.massistant.view.ViewUtil;

final class ImageViewUpdater implements Runnable {
	
	private Main main;
	private ImageView view;

	ImageViewUpdater(Main main, ImageView view) {
		this.main = main;
		this.view = view;
	}

	/**
	 * Uses Main's root view as it is at run time, not at construction.
	 */
	@Override
	public final void run() {
		ViewUtil.pushHistoryImage(main.histories, view);
	}
}
