/*
 * Registered as a CallStateCallback for one named alarm. When the call ends, it stops the push's
 * shared waiter and launches the alarm activity for that name.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.util.CallStateCallback;

/**
 * Holds an alarm while the phone is in a call and rings it once the call is over.
 */
final class AlarmSignalCallback implements CallStateCallback {

    private final AlarmClockPush push;
    private final String pushName;

    AlarmSignalCallback(AlarmClockPush push, String pushName) {
        this.push = push;
        this.pushName = pushName;
    }

    @Override
    public final void onCallEnded() {
        // The waiter is unregistered before the activity starts, so this callback ends its wait at
        // the first call end.
        push.callStateWaiter.unregister();
        push.launchAlarmActivity(pushName);
    }
}
