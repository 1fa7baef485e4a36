package com.belvaren.massistant.service.alarm;

import android.content.DialogInterface;

/**
 * Base interface for the window used to choose the day of week.
 */
public interface DayOfWeekPicker extends DialogInterface {
	/**
	 * Matches Dialog.show(), so DayOfWeekDialog satisfies this interface.
	 */
	public void show();
	/**
	 * The listener is called from the dismiss listener with OK or CANCELED.
	 */
	void setResultListener(PickResultListener listener);
}
