/*
 * Maps three push priority levels to the strings "2", "1" and "0", which toString returns.
 */
package com.belvaren.massistant.push.priority;

public enum Priority {
    CRITICAL("2"),
    NON_CRITICAL("1"),
    NONE("0");

    private String value;
    private Priority(final String v) {
        this.value = v;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
