/*
 * Callback invoked once the call state returns to idle.
 */
package com.belvaren.massistant.util;

/**
 * Told by PhoneStateMonitor when the phone call in progress has ended.
 */
public interface CallStateCallback {

    public void onCallEnded();
}
