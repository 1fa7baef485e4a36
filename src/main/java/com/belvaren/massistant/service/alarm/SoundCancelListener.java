/*
 * Handles cancelling the wait dialog shown during the sound query: clearing selectedUri makes
 * applySelection skip setSignal, and the picker is then closed.
 */
package com.belvaren.massistant.service.alarm;

import android.content.DialogInterface;

final class SoundCancelListener implements DialogInterface.OnCancelListener {
	private PickSoundActivity activity;
	
	SoundCancelListener(PickSoundActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Drop activity on cancel 
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Notify activity about canceling 
		activity.selectedUri = null;
		activity.finish();
	}
}
