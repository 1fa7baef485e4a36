/*
 * Told after NetworkPauseController pauses or resumes the task because the network changed.
 */
package com.belvaren.massistant.service.download;

public interface PauseListener
{
	void onPause();

	void onResume();
}
