/*
 * Wraps a mutable count of seconds, orders times by that count and prints it as hours and minutes.
 */
package com.belvaren.massistant.skills.variables.types;

/**
 * A time of day as seconds since midnight. Its text form is "HH:mm".
 */
public class Time implements Comparable<Time> {

    private long totalSeconds;

    public Time(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public final long getTotalSeconds() {
        return totalSeconds;
    }

    public final void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public final int compareTo(Time other) {
        return Long.compare(totalSeconds, other.totalSeconds);
    }

    @Override
    public final String toString() {
        // Seconds are dropped, not rounded: 3725 seconds gives 3725 / 3600 = 1 and (3725 / 60) %
        // 60 = 2, so "01:02".
        return String.format("%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60);
    }
}
