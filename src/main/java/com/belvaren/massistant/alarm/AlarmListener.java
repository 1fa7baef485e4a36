/*
 * Callback pair an AlarmView fires when the user snoozes or cancels.
 */
package com.belvaren.massistant.alarm;

public interface AlarmListener {
    void onSnooze();
    void onCancel();
}
