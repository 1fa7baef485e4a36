/*
 * Calendar event whose identity is the eventId and eventSource pair, which equals uses;
 * hasSameContent compares the editable details instead. createBirthday builds an all-day event on
 * the next occurrence of a birth date. The getters for place, uri and phone number return "" in
 * place of null values, and for place also in place of blank ones.
 */
package com.belvaren.massistant.service.events;

import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Calendar;
import java.util.Date;

public final class CalendarEvent
{
	/**
	 * Together with eventSource, this forms the event's identity in equals and the key that
	 * EventStore uses to update and delete rows.
	 */
	private final String eventId;
	private final String eventSource;
	private       String phoneNumber;
	private String type;
	private String title;
	private long dateStart;
	private long dateEnd;
    private String place;
    private String uri;
	private boolean notified;
	private boolean allDay;

	/**
	 * Place and uri start as "" and both flags start false; callers set them afterwards.
	 */
	public CalendarEvent(String eventId, String eventSource, String type, String title, long start, long end)
	{
		this.eventId = eventId;
		this.eventSource = eventSource;
		this.type = type;
		this.title = title;
		this.dateStart = start;
		this.dateEnd = end;
		place = "";
        uri = "";
		notified = false;
		allDay = false;
	}

	public static CalendarEvent createBirthday(String eventId, String eventSource, String title, Date birthdayDate)
	{
		// Today is taken at the start of the GMT day, so a birthday falling on today is not before
		// it and stays in this year, while one whose day has already passed moves to next year.
		Calendar today = TimeFormatter.startOfDay(TimeFormatter.newGmtCalendar());
		Calendar birthday = TimeFormatter.newGmtCalendar();
		birthday.setTimeInMillis(birthdayDate.getTime());
		birthday.set(Calendar.YEAR, today.get(Calendar.YEAR));
		if (birthday.before(today))
		{
			birthday.set(Calendar.YEAR, today.get(Calendar.YEAR) + 1);
		}

		// The event spans the whole GMT day of that occurrence.
		long beginGmt = TimeFormatter.startOfDay(birthday).getTimeInMillis();
		long endGmt = TimeFormatter.endOfDay(birthday).getTimeInMillis();
		CalendarEvent event = new CalendarEvent(eventId, eventSource, "birthday", title, beginGmt, endGmt);
		event.setAllDay(true);
		return event;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public long getDateStart()
	{
		return dateStart;
	}
	
	public long getDateEnd()
	{
		return dateEnd;
	}
	
	public String getPlace()
	{
		return ArrayUtils.isBlank(place) ? "" : place;
	}
	
	public void setPlace(String value)
	{
		place = value;
	}

    public String getUri()
    {
        return uri == null ? "" : uri;
    }

    public void setUri(String value)
    {
        uri = value;
    }

	public boolean isNotified()
	{
		return notified;
	}
	
	public void setNotified(boolean value)
	{
		notified = value;
	}
	
	public boolean isAllDay()
	{
		return allDay;
	}
	
	public void setAllDay(boolean value)
	{
		allDay = value;
	}

	public String getEventId()
	{
		return eventId;
	}

	public String getEventSource()
	{
		return eventSource;
	}

	public void setPhoneNumber(String value)
	{
		phoneNumber = value;
	}

	public String getPhoneNumber()
	{
		return phoneNumber == null ? "" : phoneNumber;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		if (o instanceof CalendarEvent)
		{
			CalendarEvent event = (CalendarEvent)o;
			// Only identity is compared, and the List.indexOf and removeAll calls in
			// EventSynchronizer rely on this.
			result = eventId.equals(event.eventId) && eventSource.equals(event.eventSource);
		}

		return result;
	}

	public boolean hasSameContent(CalendarEvent other)
	{
		// Leaves out identity, notified and phoneNumber, so a change to any of those still counts
		// as the same content.
		return TextUtils.equals(type, other.type) && TextUtils.equals(title, other.title) && (dateStart == other.dateStart) && (dateEnd == other.dateEnd) && TextUtils.equals(place, other.place) && TextUtils.equals(uri, other.uri) && (allDay == other.allDay);
	}

	public boolean hasHigherPriorityThan(CalendarEvent other)
	{
		// The longer eventSource string wins. Lengths 5 and 3 give true, equal lengths give false,
		// and a null other always gives true.
		return other == null || ArrayUtils.length(eventSource) > ArrayUtils.length(other.eventSource);
	}
}
