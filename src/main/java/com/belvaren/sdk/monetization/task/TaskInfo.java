/*
 * Mutable holder for one async_http_task_list row as built by AsyncHttpTaskStore.fromCursor. It
 * holds the row id, URL, worker class name, active flag and notification id. Setters store values
 * without validation.
 */
package com.belvaren.sdk.monetization.task;

public final class TaskInfo {
    private String url;
    private String className;
    private int id;
    private boolean active;
    /**
     * Absolute time in epoch milliseconds after which processAllTasks may run the task. It is not
     * the delay passed to scheduleTask.
     */
    private long startAfter;
    private int notificationId;

    public final void setId(int paramInt) {
        this.id = paramInt;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String paramString) {
        this.url = paramString;
    }

    public final void setActive(boolean paramBoolean) {
        this.active = paramBoolean;
    }

    public final String getClassName() {
        return this.className;
    }

    public final void setNotificationId(int paramInt) {
        this.notificationId = paramInt;
    }

    public final void setClassName(String paramString) {
        this.className = paramString;
    }

    public final int getId() {
        return this.id;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final long getStartAfter() {
        return this.startAfter;
    }

    public final void setStartAfter(long paramLong) {
        this.startAfter = paramLong;
    }
}
