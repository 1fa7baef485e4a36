/*
 * Persists CalendarEvent objects in the "events" table, using the database handles and lock from
 * DatabaseHelper. toContentValues maps an event to a row and queryEvents maps rows back. Updates
 * and deletes find rows by the id and source columns, the same pair CalendarEvent.equals uses.
 * Each public method here holds the lock for all of its database work.
 */
package com.belvaren.massistant.service.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;


import java.util.ArrayList;
import java.util.List;

public class EventStore extends DatabaseHelper
{

	public EventStore(Context context)
	{
		super(context);
	}

	public final List queryEvents(String cond, String args[])
	{
		synchronized (lock)
		{
			// Reads every row of the table, with no filter.
			Cursor cursor = readDb.query("events", null, null, null, null, null, null);
			List result = new ArrayList();
			if (cursor != null && cursor.getCount() != 0)
			{
				while (cursor.moveToNext())
				{
					String eventId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					String eventSource = cursor.getString(cursor.getColumnIndexOrThrow("source"));
					String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
					String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					long dateStart = cursor.getLong(cursor.getColumnIndexOrThrow("dateStart"));
					long dateEnd = cursor.getLong(cursor.getColumnIndexOrThrow("dateEnd"));
					String place = cursor.getString(cursor.getColumnIndexOrThrow("place"));
                    String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
					// Only the stored text "1" counts as true for the two flag columns.
					boolean notified = cursor.getString(cursor.getColumnIndexOrThrow("notified")).equals("1");
					boolean allDay = cursor.getString(cursor.getColumnIndexOrThrow("allday")).equals("1");
					String phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber"));
					CalendarEvent event = new CalendarEvent(eventId, eventSource, type, title, dateStart, dateEnd);
					event.setPlace(place);
					event.setUri(uri);
					event.setNotified(notified);
					event.setAllDay(allDay);
					event.setPhoneNumber(phoneNumber);
					result.add(event);
				}

			}
			cursor.close();
			return result;
		}
	}

	private static ContentValues toContentValues(CalendarEvent e)
	{
		ContentValues values = new ContentValues();
		values.put("id", e.getEventId());
		values.put("source", e.getEventSource());
		values.put("type", e.getType());
		values.put("title", e.getTitle());
		values.put("dateStart", Long.valueOf(e.getDateStart()));
		values.put("dateEnd", Long.valueOf(e.getDateEnd()));
		values.put("place", e.getPlace());
        values.put("uri", e.getUri());
		// Flags go in as Boolean values, which queryEvents reads back as text and compares with
		// "1".
		values.put("notified", Boolean.valueOf(e.isNotified()));
		values.put("allday", Boolean.valueOf(e.isAllDay()));
		values.put("phoneNumber", e.getPhoneNumber());
		return values;
	}

	public final void insertEvents(List<CalendarEvent> data)
	{
		synchronized (lock)
		{
			// The whole batch runs in one transaction, committed by setTransactionSuccessful
			// before endTransaction.
			writeDb.beginTransaction();
			for(CalendarEvent event : data)
			{
				long rowId = writeDb.insert("events", null, toContentValues(event));
				// insert returns the new row id, or -1 when the row could not be written.
				System.out.println(rowId);
			}
			writeDb.setTransactionSuccessful();
			writeDb.endTransaction();
		}
	}

	public final void updateEvent(CalendarEvent e)
	{
		synchronized (lock)
		{
			// Rewrites every column, notified included, of the row with this id and source.
			writeDb.update("events", toContentValues(e), "id=? AND source=?", new String[] {
				e.getEventId(), e.getEventSource()
			});
		}
	}

	public final void deleteEvents(List<CalendarEvent> events)
	{
		synchronized (lock)
		{
			writeDb.beginTransaction();
			// The inner synchronized block uses the same lock and is reentrant, so the monitor
			// already held does not block it.
			for (CalendarEvent event : events)
				synchronized (lock)
				{
					writeDb.delete("events", "id=? AND source=?", new String[] {
						event.getEventId(), event.getEventSource()
					});
				}

			writeDb.setTransactionSuccessful();
			writeDb.endTransaction();
		}
	}

	private static final String TAG = EventStore.class.getSimpleName();
}
