/*
 * Supplies a list of CalendarEvent objects from some event source.
 */
package com.belvaren.massistant.service.events;

import java.util.List;

public interface EventProvider
{
		List<CalendarEvent> getEvents();
}
