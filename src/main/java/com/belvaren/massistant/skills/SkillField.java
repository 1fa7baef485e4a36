/*
 * Mutable holder of a key, a value, an active flag and a message, with plain getters and setters
 * and no validation; a new instance starts with null strings and active false.
 */
package com.belvaren.massistant.skills;

public final class SkillField {
    private String key;
    private String value;
    private boolean active;
    private String message;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
