package com.belvaren.massistant.util;

import android.content.Context;

import java.util.Calendar;

/**
 * Provides access to test settings
 */
public class SharedSettings {
    /** Singleton */
    private static SharedSettings instance;
    
    /** Application storage for necessary settings */
    private ConnectionUtil store;
    
    /** Flag indicates if settings are enabled */
    private boolean enabled;
    
    /**
     * Basic constructor
     * @param context Application context
     */
    private SharedSettings(Context context) {
        // Settings are read only when the app is debuggable; otherwise every getter returns its
        // fallback.
        store = ConnectionUtil.getInstance(context);
        enabled = ConnectionUtil.isDebuggable(context);
    }
    
    /**
     * Provide access for test settings singleton
     * @param context Application context
     * @return Reference for test settings
     */
    public static SharedSettings getInstance(Context context) {
        // Double-checked lock. The context passed on the first call fixes the store for the life
        // of the process.
        if (instance == null) {
            synchronized (SharedSettings.class) {
                if (instance == null) {
                    instance = new SharedSettings(context);
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Return integer setting
     * @param name Setting name
     * @param defVal Default value
     * @return Desired setting
     */
    public final int getInt(String name, int defVal) {
        // defVal is returned when disabled and is also passed to the store as its
        // default.
        return enabled ? store.getInt(name, defVal) : defVal;
    }
    
    /**
     * Return string setting
     * @param name Setting name
     * @param defVal Default value
     * @return Desired setting
     */
    public final String getString(String name, String defVal) {
        // This getter honours defVal.
        return enabled ? store.getString(name, defVal) : defVal;
    }
    
    /**
     * Return boolean setting
     * @param name Setting name
     * @param defVal Default value
     * @return Desired setting
     */
    public final boolean getBoolean(String name, boolean defVal) {
        // defVal is returned when disabled and is also passed to the store as
        // its default.
        return enabled ? store.getBoolean(name, defVal) : defVal;
    }
    
    /**
     * Return scheduler time
     * @param commandName Command name
     * @param defCal Default calendar
     * @return Desired setting
     */
    public final Calendar getSchedulerTime(String commandName, Calendar defCal) {
        // The key is "<commandName>.scheduler.time". defCal is returned when
        // disabled and is also passed to the store as its default.
        return enabled ? store.getCalendar(String.format("%s.scheduler.time", commandName), defCal) : defCal;
    }
}
