/*
 * Mutable holder of one push or task definition. The XML handler fills it through setters, and
 * Push reads its name, priority, lifetime and notification texts. Every field starts at Java's
 * defaults until set, so an empty PushInfo, as Push builds when its XML has none, holds null
 * texts, zero numbers and enabled false.
 */
package com.belvaren.massistant.push;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Definition of a push or skill task as read from a <Push> or <Task> element (see
 * xml.PushElementHandler): when it runs and what it shows.
 */
public class PushInfo implements Serializable {

    /** Name of the push, also the prefix of its settings keys. */
    private String name;
    /** Priority of its notification and its place among pushes; 0 when not given. */
    private int priority;
    /** Seconds its notification stays queued; 0 for the queue's default. */
    private long lifetime;
    /** "dialog.state" that sets the push up. */
    private String configDialog;
    /** Start of the daily window (time of day). */
    private Calendar timeStart;
    /** End of the daily window (time of day). */
    private Calendar timeEnd;
    /** 0 = once, 1 = daily, n = every n days. */
    private int frequency;
    /** How many times the push may run; 0 for no limit. */
    private int count;
    /** Seconds between two runs. */
    private long pause;
    /** Seconds to wait before each further run, in order; see IntervalSerializer. */
    private List intervals;
    /** Title shown in the notepad. */
    private String title;
    /** Description shown under the title in the notepad. */
    private String description;
    /** Initial enabled state. */
    private boolean enabled;
    /** Day before which the push does not run. */
    private Calendar dateStart;
    /** What triggers the push. */
    private PushEvent event;
    /** Package the APP_INSTALLED/APP_UNINSTALLED events watch. */
    private String targetApp;
    /** Notification ticker text. */
    private String ticker;
    /** Notification title. */
    private String notificationTitle;
    /** Notification text. */
    private String notificationText;

    /**
     * Push.readInfo fills a null name from the resource entry name, so a definition it builds
     * never has a null name.
     */
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Push.showNotification copies this value onto each notification.
     */
    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Push.showNotification copies this onto each notification as its life time.
     */
    public final long getLifetime() {
        return lifetime;
    }

    public final void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    public final String getConfigDialog() {
        return configDialog;
    }

    public final void setConfigDialog(String configDialog) {
        this.configDialog = configDialog;
    }

    /**
     * Returns the stored Calendar itself, so a caller that moves it also moves this definition's
     * window.
     */
    public final Calendar getTimeStart() {
        return timeStart;
    }

    /**
     * Keeps the given Calendar object, not a copy, so later changes by the caller show up here.
     */
    public final void setTimeStart(Calendar timeStart) {
        this.timeStart = timeStart;
    }

    public final Calendar getTimeEnd() {
        return timeEnd;
    }

    public final void setTimeEnd(Calendar timeEnd) {
        this.timeEnd = timeEnd;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final long getPause() {
        return pause;
    }

    public final void setPause(long pause) {
        this.pause = pause;
    }

    /**
     * Returns the stored list itself; when it comes from IntervalSerializer.parse its entries are
     * Long seconds, and it is null until set.
     */
    public final List getIntervals() {
        return intervals;
    }

    /**
     * Stored as given, not copied.
     */
    public final void setIntervals(List intervals) {
        this.intervals = intervals;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Defaults to false, so a definition that never sets it starts disabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final Calendar getDateStart() {
        return dateStart;
    }

    public final void setDateStart(Calendar dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Null until setEvent is called, so a bare PushInfo has no event even though
     * PushEvent.fromName falls back to TIMER.
     */
    public final PushEvent getEvent() {
        return event;
    }

    public final void setEvent(PushEvent event) {
        this.event = event;
    }

    public final String getTargetApp() {
        return targetApp;
    }

    public final void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    /**
     * Ticker, title and text are stored raw; Push expands them with VariableExpander each time it
     * shows a notification.
     */
    public final String getTicker() {
        return ticker;
    }

    public final void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public final String getNotificationTitle() {
        return notificationTitle;
    }

    public final void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public final String getNotificationText() {
        return notificationText;
    }

    public final void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
}
