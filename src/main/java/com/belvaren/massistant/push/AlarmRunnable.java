/*
 * Adapts an AlarmClockPush to AlarmCheck. Calling isReady fires the alarm as a side effect and
 * reports fireAlarm's result.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.service.AlarmCheck;

/**
 * The check that AlarmController runs to start an alarm: it fires the wrapped alarm push, and is
 * ready unless a pending skip-next used this firing up.
 */
final class AlarmRunnable implements AlarmCheck {

    private final AlarmClockPush push;

    AlarmRunnable(AlarmClockPush push) {
        this.push = push;
    }

    @Override
    public final boolean isReady() {
        // Passes the push's own name, so each check fires that push and no other.
        return push.fireAlarm(push.getPushName());
    }
}
