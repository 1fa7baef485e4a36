/*
 * Swaps Main's two history containers, hides the one that becomes invisible, and reassigns both
 * view ids so each id follows its role rather than the object.
 */
package com.belvaren.massistant;

import android.view.View;
import android.view.ViewGroup;

final class HistorySwapRunnable implements Runnable {
	
	private Main main;

	HistorySwapRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		ViewGroup tmp = main.historyVisible;
		main.historyVisible = main.historyInvisible;
		main.historyInvisible = tmp;
		main.historyInvisible.setVisibility(View.INVISIBLE);
		main.historyVisible.setId(R.id.historyVisible);
		main.historyInvisible.setId(R.id.historyInvisible);
	}
}
