package com.belvaren.massistant;

/**
 * Callback that receives the player status together with its value (the url).
 */
public interface PlaybackListener {

	void onStatusChanged(String status, String value);
}
