/*
 * Queries the calendar provider's Instances table for a span of about a month and turns each row
 * into a CalendarEvent, sorted by begin time. Each occurrence of a repeating event becomes its own
 * event. A SecurityException ends the scan with whatever was collected, and the cursor is always
 * closed.
 */
package com.belvaren.massistant.service.events.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.service.events.EventProvider;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The device calendars' event instances from the start of today to a month later, with source
 * "calendar". Without the calendar permission the list is empty.
 */
public final class CalendarEventSource implements EventProvider
{
	private final Context context;

	public CalendarEventSource(Context context)
	{
		this.context = context;
	}

	@Override
	public final List<CalendarEvent> getEvents()
	{
		List<CalendarEvent> result = new ArrayList<CalendarEvent>();
		// The start is midnight of today in GMT, but the end is the current moment a month later.
		// Called at 14:00 on the 15th, it spans the 15th from 00:00 to the 15th of next month at
		// 14:00.
		Calendar start = TimeFormatter.startOfDay(TimeFormatter.newGmtCalendar());
		Calendar end = TimeFormatter.newGmtCalendar();
		end.add(Calendar.MONTH, 1);
		Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		// The Instances uri takes begin and end as two appended path segments, in that order.
		ContentUris.appendId(builder, start.getTimeInMillis());
		ContentUris.appendId(builder, end.getTimeInMillis());
		String[] projection = {
			CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
			CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
			CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.ALL_DAY
		};
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(builder.build(), projection, null, null,
					CalendarContract.Instances.BEGIN);
			while (cursor != null && cursor.moveToNext())
			{
				// Column indexes follow the projection order: 0 event id, 1 title, 2 begin, 3 end,
				// 4 location, 5 all-day.
				long eventId = cursor.getLong(0);
				long begin = cursor.getLong(2);
				// Event 12 beginning at 1000 ms gets the id "12_1000", so each occurrence of a
				// repeating event has its own id.
				CalendarEvent event = new CalendarEvent(eventId + "_" + begin, "calendar", "event",
						cursor.getString(1), begin, cursor.getLong(3));
				if (cursor.getString(4) != null)
					event.setPlace(cursor.getString(4));
				event.setAllDay(cursor.getInt(5) != 0);
				// The uri names the event itself, not the instance, so all occurrences share it.
				event.setUri(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId).toString());
				result.add(event);
			}
		} catch (SecurityException e)
		{
			// no calendar permission
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
