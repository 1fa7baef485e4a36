/*
 * When run, it asks the alarm activity to send the auto-snooze action string through
 * sendAlarmAction.
 */
package com.belvaren.massistant;

final class AutoSnoozeTask implements Runnable {
    private AlarmActivity activity;

    AutoSnoozeTask(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.sendAlarmAction("com.belvaren.massistant.ACTION_AUTO_SNOOZE");
    }
}
