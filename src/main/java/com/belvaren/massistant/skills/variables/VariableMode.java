/*
 * NONE doubles as the fallback for any text that names no mode.
 */
package com.belvaren.massistant.skills.variables;

/**
 * When a variable loses its value (the Reset attribute of a skill variable): never, when its
 * dialog closes, or when the next session of the assistant starts.
 */
public enum VariableMode {

    NONE,
    DIALOG,
    SESSION;

    /**
     * A missing or unknown mode is NONE.
     */
    public static VariableMode fromString(String text) {
        // Case is ignored and null matches nothing: "session" gives SESSION, while "weekly" or
        // null gives NONE.
        for (VariableMode mode : values()) {
            if (mode.name().equalsIgnoreCase(text)) {
                return mode;
            }
        }
        return NONE;
    }
}
