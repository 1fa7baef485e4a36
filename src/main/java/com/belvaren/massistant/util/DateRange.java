/*
 * Holds a pair of dates and tests whether a calendar event starts between them, with a day-level
 * text form.
 */
package com.belvaren.massistant.util;

import com.belvaren.massistant.service.events.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateRange {
    private Date start;
    private Date end;
    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
    public final Date getStart() {
        return start;
    }
    public final Date getEnd() {
        return end;
    }
    /**
     * Both ends are inclusive and only the event's start is compared, against the millisecond
     * values of the stored dates; an event that starts before start is not contained even if it
     * runs into the range.
     */
    public final boolean contains(CalendarEvent event) {
        return event.getDateStart() >= start.getTime() && event.getDateStart() <= end.getTime();
    }
    @Override
    public final String toString() {
        // Formatted in GMT, so the shown days can differ from local ones near midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        sdf.setTimeZone(TimeFormatter.GMT_TIME_ZONE);
        return String.format("[%s, %s]", sdf.format(start), sdf.format(end));
    }
}
