package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver for back button pressing
 * 
 */
final class BackPressedReceiver extends BroadcastReceiver {

	/**
	 * Whether back was pressed
	 */
	private boolean pressed = false;
 
	/**
	 * Filter for the back pressed action
	 */ 
	private IntentFilter filter = new IntentFilter("com.belvaren.massistant.ACTION_BACK_PRESSED");

	/**
	 * Register this receiver with getFilter().
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("com.belvaren.massistant.ACTION_BACK_PRESSED")) {
			// Once set, pressed stays true; nothing in this class resets it.
			pressed = true;
		}
	}

	/**
	 * @return the filter
	 */
	public final IntentFilter getFilter() {
		return filter;
	}

	/**
	 * @return the pressed
	 */
	public final boolean isPressed() {
		return pressed;
	}
}
