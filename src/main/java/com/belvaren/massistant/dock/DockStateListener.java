/*
 * Callback interface with separate hooks for entering and for exiting a dock state.
 */
package com.belvaren.massistant.dock;

public interface DockStateListener
{
	void onEnter();
	void onExit();
}
