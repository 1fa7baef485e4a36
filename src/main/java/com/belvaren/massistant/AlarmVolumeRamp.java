/*
 * Steps the alarm stream volume up from the shared savedFlags counter and reposts itself each
 * second until the counter reaches 15.
 */
package com.belvaren.massistant;

import android.media.AudioManager;

final class AlarmVolumeRamp implements Runnable {
    private AlarmActivity activity;

    AlarmVolumeRamp(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // raises the alarm volume in 15 steps, one per second
        activity.savedFlags++;
        // The code multiplies before it divides, so integer truncation loses less; with max 7 and
        // savedFlags 4, the volume is 28/15 = 1, and at 15 it is exactly the maximum.
        activity.audioManager.setStreamVolume(
                AudioManager.STREAM_ALARM, activity.savedFlags * activity.maxAlarmVolume / 15, 0);
        // The flag 0 passed above shows no volume UI and plays no sound.
        if (activity.savedFlags < 15) {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
