/*
 * Callback that PreferenceChangeRelay calls with the key of each changed preference.
 */
package com.belvaren.massistant.model;

public interface PreferenceListener
{
    public void onKeyChanged(String s);
}
