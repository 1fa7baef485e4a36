/*
 * Selects which AlarmView subclass AlarmController.create builds.
 */
package com.belvaren.massistant.alarm;

public enum AlarmType {
    TWO_BUTTONS,
    SLIDER
}
