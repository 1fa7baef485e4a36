/*
 * Plays the activity's alarm sound and, only if playback starts, seeds the shared counter
 * savedFlags and schedules stopAlarmTask one second later.
 */
package com.belvaren.massistant;

final class AlarmRepeatTask implements Runnable {
    private AlarmActivity activity;

    AlarmRepeatTask(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.playAlarm(activity.alarmUri)) {
            // Uses integer division, so maxAlarmVolume must be nonzero; for example, 7 gives
            // 15/7+1 = 3.
            activity.savedFlags = 15 / activity.maxAlarmVolume + 1;
            activity.handler.postDelayed(activity.stopAlarmTask, 1000);
        }
    }
}
