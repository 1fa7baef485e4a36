/*
 * Merges a freshly read list of events into the EventStore. syncEvents first drops duplicate
 * birthdays within the source list. It then compares the rest with the stored rows by identity and
 * content, and pairs near-identical events through matchEvents. Finally it deletes stored rows
 * that are stale or superseded and inserts the new or changed events.
 */
package com.belvaren.massistant.service.events;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.util.CyrillicMatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventSynchronizer
{

	public EventSynchronizer(Context context)
	{
		store = new EventStore(context);
	}

	public final void syncEvents(List sourceEvents)
	{
		if (sourceEvents == null)
		{
			return;
		}

		List eventsToDelete = new ArrayList();
		// Every ordered pair of birthdays with the same start and similar titles is checked. The
		// side that loses hasHigherPriorityThan hands on its missing phone and URI and is queued
		// for removal.
		for (int i = 0; i < sourceEvents.size(); i++)
		{
			for (int j = 0; j < sourceEvents.size(); j++)
			{
				if (i != j)
				{
					CalendarEvent e1 = (CalendarEvent)sourceEvents.get(i);
					CalendarEvent e2 = (CalendarEvent)sourceEvents.get(j);
					boolean duplicate = TextUtils.equals(e1.getType(), e2.getType()) && TextUtils.equals("birthday", e1.getType()) && e1.getDateStart() == e2.getDateStart() && CyrillicMatcher.isSimilar(e1.getTitle(), e2.getTitle());
					if (duplicate)
					{
						if (e1.hasHigherPriorityThan(e2))
						{
							mergeFields(e1, e2);
							eventsToDelete.add(e2);
						} else
						{
							mergeFields(e2, e1);
							eventsToDelete.add(e1);
						}
					}
				}
			}

		}

		// removeAll goes by equals, so every entry with the same id and source as a queued event
		// is dropped.
		sourceEvents.removeAll(eventsToDelete);
		List storedEvents = loadEvents();
		if (storedEvents == null || storedEvents.isEmpty())
		{
			store.insertEvents(sourceEvents);
		} else
		{
			List eventsToInsert;
			List eventsUnchanged;
			List eventsToMove;
			eventsToInsert = new ArrayList();
			eventsUnchanged = new ArrayList();
			for (int i = 0; i < sourceEvents.size(); i++)
			{
				CalendarEvent ie = (CalendarEvent)sourceEvents.get(i);
				int idx = storedEvents.indexOf(ie);
				if (idx != -1)
				{
					CalendarEvent oldEvent = (CalendarEvent)storedEvents.get(idx);
					if (!ie.hasSameContent(oldEvent))
					{
						// changed events are re-inserted after the stored copy is deleted
						eventsToInsert.add(ie);
					} else
					{
						eventsUnchanged.add(oldEvent);
					}
				} else
				{
					eventsToInsert.add(ie);
				}
			}

			// Pairs new events with unchanged stored ones for the same occasion; the result holds
			// whichever event of each pair is dropped.
			eventsToMove = matchEvents(eventsToInsert, eventsUnchanged);
			eventsToInsert.removeAll(eventsToMove);
			eventsUnchanged.removeAll(eventsToMove);
			eventsUnchanged.removeAll(eventsToInsert);
			// After the removals above, eventsUnchanged holds only the rows to keep. Everything
			// else still in storedEvents is deleted before the inserts, including the old copies
			// of changed events.
			storedEvents.removeAll(eventsUnchanged);
			if (!storedEvents.isEmpty())
			{
				store.deleteEvents(storedEvents);
			}
			if (!eventsToInsert.isEmpty())
			{
				store.insertEvents(eventsToInsert);
			}
		}
	}

	/**
	 * For each event to insert, finds the first stored event with the same three Calendar fields
	 * of its start in the default time zone, a blank or equal place and a similar title. A longer
	 * source on the new event takes over the stored event's slot and the stored event is returned
	 * for deletion. Otherwise the stored event absorbs the new event's fields and the new event is
	 * returned, so it is not inserted.
	 */
	private List matchEvents(List eventsToInsert, List storedEvents)
	{
		List result = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		for (CalendarEvent e : (List<CalendarEvent>) eventsToInsert)
		{
			String title = e.getTitle();
			String place = e.getPlace();
			int source = ArrayUtils.length(e.getEventSource());
			calendar.setTimeInMillis(e.getDateStart());
			int day = calendar.get(5);
			int month = calendar.get(2);
			int year = calendar.get(1);
			for (CalendarEvent storedEvent : (List<CalendarEvent>) storedEvents)
			{
				calendar.setTimeInMillis(storedEvent.getDateStart());
				if (day == calendar.get(5) && month == calendar.get(2) && year == calendar.get(1) && (place.equals("") || storedEvent.getPlace().equals("") || place.equals(storedEvent.getPlace())) && CyrillicMatcher.isSimilar(title, storedEvent.getTitle()))
				{
					if (source > ArrayUtils.length(storedEvent.getEventSource()))
					{
						mergeFields(e, storedEvent);
						storedEvents.add(e);
						storedEvents.remove(storedEvent);
						result.add(storedEvent);
					} else
					{
						mergeFields(storedEvent, e);
						result.add(e);
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Fills only a blank phone number and URI in inEvent from outEvent; values already present are
	 * kept.
	 */
	private static void mergeFields(CalendarEvent inEvent, CalendarEvent outEvent)
	{
		if (ArrayUtils.isBlank(inEvent.getPhoneNumber()))
		{
			inEvent.setPhoneNumber(outEvent.getPhoneNumber());
		}
        if (ArrayUtils.isBlank(inEvent.getUri()))
        {
            inEvent.setUri(outEvent.getUri());
        }
	}

	/**
	 * Null is ignored; otherwise the stored row with the same id and source is overwritten.
	 */
	public final void saveEvent(CalendarEvent v)
	{
		if (v != null)
		{
			store.updateEvent(v);
		}
	}

	public final List loadEvents()
	{
		return store.queryEvents(null, null);
	}

	public final void clearEvents()
	{
		store.clear();
	}

	private static final String TAG = EventSynchronizer.class.getSimpleName();
	private final EventStore store;

}
