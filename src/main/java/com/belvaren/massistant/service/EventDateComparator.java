/*
 * Orders calendar events by start time, except that on the same calendar day an all-day event
 * comes before a timed one. Days are matched by year and day of year on the calendars
 * TimeFormatter.newGmtCalendar returns.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Calendar;
import java.util.Comparator;

final class EventDateComparator implements Comparator {

    EventDateComparator(EventsService service) {}

    @Override
    public final int compare(Object ev1, Object ev2) {
        int comp = 0;
        CalendarEvent event1 = (CalendarEvent) ev1;
        CalendarEvent event2 = (CalendarEvent) ev2;

        // Day boundaries follow the calendar that TimeFormatter.newGmtCalendar supplies.
        Calendar st1 = TimeFormatter.newGmtCalendar();
        st1.setTimeInMillis(event1.getDateStart());
        Calendar st2 = TimeFormatter.newGmtCalendar();
        st2.setTimeInMillis(event2.getDateStart());

        // Example: an all-day event starting at midnight and a timed one at 09:00 that day give
        // -1, all-day first. Two timed events on that day, or events on different days, fall
        // through to plain start order.
        if (st1.get(Calendar.YEAR) == st2.get(Calendar.YEAR)
            && st1.get(Calendar.DAY_OF_YEAR) == st2.get(Calendar.DAY_OF_YEAR)
        ) {
            // on the same day an all-day event goes before a timed one
            if (event1.isAllDay() && event2.isAllDay()) {
                // Two all-day events on the same day compare equal even if their start times
                // differ.
                return comp;
            } else {
                if (event1.isAllDay()) {
                    return -1;
                } else if (event2.isAllDay()) {
                    return 1;
                }
            }
        }

        if (event1.getDateStart() == event2.getDateStart()) {
            comp = 0;
        } else if (event1.getDateStart() > event2.getDateStart()) {
            comp = 1;
        } else {
            comp = -1;
        }

        return comp;
    }
}
