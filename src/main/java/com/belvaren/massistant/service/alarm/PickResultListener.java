/*
 * Told, when a picker dialog is dismissed, whether the pick ended OK or was canceled.
 */
package com.belvaren.massistant.service.alarm;

public interface PickResultListener {
	public void onResult(PickResult result);
}
