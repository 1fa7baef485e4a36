/*
 * Phases of a status value; IdleStateRunnable resets Main's status to IDLE.
 */
package com.belvaren.massistant;

public enum State {
	IDLE, PROCESSING_STATE, UPDATING_NEXT_VIEW, PLAYING_DIALOG_ANIMATION, SWAPING_LAYRES, WAITING
}
