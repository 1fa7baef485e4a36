/*
 * A boolean flag in the variable_store preferences, the same file VariableStore uses, carries a
 * session reset across process restarts. scheduleReset sets it, and registerReset clears SESSION
 * variables of all scopes and then drops it. Dialog resets need no flag and go straight to the
 * store.
 */
package com.belvaren.massistant.skills.variables;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Resets variables by their reset mode: DIALOG variables when their dialog closes, SESSION
 * variables when the assistant starts again after its screen was closed.
 */
public class VariableResetHandler {

    private static VariableResetHandler instance;

    private final VariableStore store;
    private final SharedPreferences preferences;

    public static synchronized VariableResetHandler getInstance(Context context) {
        if (instance == null) {
            instance = new VariableResetHandler(context.getApplicationContext());
        }
        return instance;
    }

    private VariableResetHandler(Context context) {
        store = VariableStore.getInstance(context);
        preferences = context.getSharedPreferences("variable_store", Context.MODE_PRIVATE);
    }

    /**
     * The session ends: its variables are reset when the next one starts.
     */
    public final void scheduleReset() {
        preferences.edit().putBoolean("session_reset_pending", true).commit();
    }

    /**
     * A session starts: carries out the reset that the last one scheduled.
     */
    public final void registerReset() {
        // The reset runs before the flag is removed, so if it throws, the flag stays and the next
        // start tries again.
        if (preferences.getBoolean("session_reset_pending", false)) {
            store.reset(VariableMode.SESSION, null);
            preferences.edit().remove("session_reset_pending").commit();
        }
    }

    public final void dispatchDialogVariables(String dialogName) {
        // Clears only DIALOG variables whose names start with dialogName followed by a dot.
        store.reset(VariableMode.DIALOG, dialogName);
    }
}
