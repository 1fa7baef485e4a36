/*
 * A single readiness query that AlarmController and DelayedStopTask call isReady on.
 */
package com.belvaren.massistant.service;

public interface AlarmCheck
{
    public abstract boolean isReady();
}
