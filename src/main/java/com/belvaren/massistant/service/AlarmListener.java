/*
 * Keeps a selected push's repeat days in step with a days picker: each change stores the new days
 * on the service's selected push, then cancels that push's pending alarm.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.alarm.DaysChangeListener;

final class AlarmListener implements DaysChangeListener {

    private AlarmClockService service;

    AlarmListener(AlarmClockService service) {
        this.service = service;
    }

    @Override
    public final void onDaysChanged(byte days) {
        this.service.selectedPush.setRepeatDays(days);
        this.service.selectedPush.cancelAlarm();
    }
}
