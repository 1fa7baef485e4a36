/*
 * Receives the chosen weekday bitmask, with bit 0 for Monday through bit 6 for Sunday.
 */
package com.belvaren.massistant.service.alarm;

public interface DaysChangeListener {
	 void onDaysChanged(byte days);
}
