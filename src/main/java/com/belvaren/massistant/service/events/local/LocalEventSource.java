/*
 * Reads birthday rows from the contacts provider's Data table, parses each date and builds a
 * birthday event per row. Only events inside a GMT range from today's start to the end of the day
 * a month ahead are kept. Each kept event gets a phone number from a second query and a lookup uri
 * for the contact card. A missing contacts permission ends the scan with whatever was collected so
 * far.
 */
package com.belvaren.massistant.service.events.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.util.DateRange;
import com.belvaren.massistant.service.events.EventProvider;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Birthdays of the phone's own contacts within a month from today, with source "local", each with
 * the contact's phone number and card uri. Without the contacts permission the list is empty.
 */
public final class LocalEventSource implements EventProvider
{
	private final Context context;

	public LocalEventSource(Context context)
	{
		this.context = context;
	}

	@Override
	public final List<CalendarEvent> getEvents()
	{
		List<CalendarEvent> result = new ArrayList<CalendarEvent>();
		Calendar start = TimeFormatter.startOfDay(TimeFormatter.newGmtCalendar());
		Calendar end = TimeFormatter.newGmtCalendar();
		end.add(Calendar.MONTH, 1);
		// Unlike CalendarEventSource, the end runs to the end of that day, so a birthday anywhere
		// on the last day still counts.
		DateRange range = new DateRange(start.getTime(), TimeFormatter.endOfDay(end).getTime());
		String[] projection = {
			ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Event.START_DATE, ContactsContract.Data.LOOKUP_KEY
		};
		// Only event rows of the birthday type are selected; other contact events are left out.
		String selection = ContactsContract.Data.MIMETYPE + "=? AND "
				+ ContactsContract.CommonDataKinds.Event.TYPE + "=?";
		String[] args = {
			ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
			String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
		};
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
					selection, args, null);
			while (cursor != null && cursor.moveToNext())
			{
				// Stored as yyyy-MM-dd, or --MM-dd without a year.
				Date date = TimeFormatter.parseDate(cursor.getString(2), "yyyy-MM-dd", "--MM-dd");
				// A date in neither format is skipped rather than failing the whole scan.
				if (date == null)
					continue;
				String contactId = cursor.getString(0);
				CalendarEvent event = CalendarEvent.createBirthday(contactId, "local", cursor.getString(1), date);
				// Filtering happens before the phone lookup, so the extra query runs only for
				// birthdays in range.
				if (!range.contains(event))
					continue;
				// This is one extra query per kept birthday, and it gives null when the contact
				// has no number.
				event.setPhoneNumber(findPhone(contactId));
				// The contact id is the text of a numeric column, and the lookup key lets the uri
				// find the contact even if its id changes.
				event.setUri(ContactsContract.Contacts.getLookupUri(Long.parseLong(contactId),
						cursor.getString(3)).toString());
				result.add(event);
			}
		} catch (SecurityException e)
		{
			// no contacts permission
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	private String findPhone(String contactId)
	{
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { contactId }, null);
		if (cursor == null)
			return null;
		try
		{
			// Only the first row is read; with several numbers, which comes first depends on the
			// provider's default order.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally
		{
			cursor.close();
		}
	}
}
