/*
 * Plays the activity's selectedUri through its shared MediaPlayer; reset() readies a player that
 * has already played, and any failure is only printed.
 */
package com.belvaren.massistant.service.alarm;

final class SoundPlaybackTask implements Runnable {
	private PickSoundActivity activity;
	
	SoundPlaybackTask(PickSoundActivity activity) {
		this.activity = activity;
	}

	public final void run() {
        activity.player.reset();
        try {
        	activity.player.setDataSource(activity, activity.selectedUri);
        	activity.player.prepare();
        	activity.player.start();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
}
