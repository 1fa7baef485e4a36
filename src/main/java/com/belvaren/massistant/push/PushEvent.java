/*
 * Lists the triggers a push definition can name and maps the attribute text to one of them, with
 * TIMER as the fallback.
 */
package com.belvaren.massistant.push;

/**
 * What starts a push or task: its timer, or the install or removal of the app named by its
 * targetApp.
 */
public enum PushEvent {
    TIMER,
    APP_INSTALLED,
    APP_UNINSTALLED;

    /**
     * The event named by the "event" attribute, in any letter case; TIMER when it is absent or
     * unknown.
     */
    public static PushEvent fromName(String name) {
        if (name != null) {
            for (PushEvent event : values()) {
                // The input is trimmed, so " app_installed " matches APP_INSTALLED, while
                // "install" falls through to TIMER.
                if (event.name().equalsIgnoreCase(name.trim())) {
                    return event;
                }
            }
        }
        return TIMER;
    }
}
