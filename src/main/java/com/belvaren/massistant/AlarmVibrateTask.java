/*
 * Vibrates for 500 ms and then reposts itself every 1000 ms, so it repeats until it is removed
 * from the handler.
 */
package com.belvaren.massistant;

final class AlarmVibrateTask implements Runnable {
    private AlarmActivity activity;

    AlarmVibrateTask(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.vibrator.vibrate(500);
        activity.handler.postDelayed(this, 1000);
    }
}
