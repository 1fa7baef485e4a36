package com.belvaren.massistant.service.alarm;

import android.content.DialogInterface;

final class SoundDismissListener implements DialogInterface.OnDismissListener {
	private PickSoundActivity activity;
	
	SoundDismissListener(PickSoundActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Kill player on sound cancellation 
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Stop playing sound
        if (activity.player.isPlaying()) {
        	// Stops the preview clip so it does not outlive the picker.
        	activity.player.stop();
        }
		
		// Drop this activity
		activity.finish();
	}
}
