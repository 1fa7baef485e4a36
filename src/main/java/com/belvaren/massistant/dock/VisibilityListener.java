/*
 * Callbacks for a visibility change, carrying the new state, and for a reset.
 */
package com.belvaren.massistant.dock;

public interface VisibilityListener
{
	void onVisibilityChanged(boolean visible);
	void onReset();
}
