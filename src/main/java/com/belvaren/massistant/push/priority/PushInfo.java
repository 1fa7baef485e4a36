/*
 * Holds a push message, its Priority and a URL as plain mutable fields with getters and setters;
 * no field is checked or given a default, so each is null until it is set.
 */
package com.belvaren.massistant.push.priority;

public final class PushInfo {
    private String message;
    private Priority priority;
    private String url;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final void setPriority(final Priority priority) {
        this.priority = priority;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }
}
