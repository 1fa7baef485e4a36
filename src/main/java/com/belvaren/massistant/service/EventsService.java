/*
 * Exposes calendar events to scripts as the "events" module. syncAllEvents gathers events from the
 * device calendar, the local store and logged-in social profiles and hands them to an
 * EventSynchronizer, which stores them. fillEvents loads the stored events and sorts them by date
 * into a queue; each nextEvent pops the head into the current event, marks it notified and saves
 * it. The currentEvent properties read that event, and format2 turns its raw millisecond values
 * into text. onStart must run first, because it creates the push and the synchronizer and
 * registers this module and the push with RegistrySync.
 */
package com.belvaren.massistant.service;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.push.EventPush;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.service.events.CalendarEvent;
import com.belvaren.massistant.service.events.EventSynchronizer;
import com.belvaren.massistant.service.events.local.LocalEventSource;
import com.belvaren.massistant.service.events.calendar.CalendarEventSource;
import com.belvaren.massistant.service.social.Account2;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Module giving access to the events kept by {@link EventSynchronizer}.
 * 
 */
public class EventsService extends ServiceBase implements TextFormatter {

	private static final String TAG = EventsService.class.getSimpleName();

	/**
	 * Queue filled by fillEvents and consumed from the front by advanceToNext; null before the
	 * first fill.
	 */
	private List<CalendarEvent> upcoming;
	private EventSynchronizer synchronizer;
	/**
	 * Event last taken from the queue; null when none has been taken yet or the queue ran out.
	 */
	private CalendarEvent current;
	private EventPush eventPush;

	public EventsService(MAssistantService service) {
		super(service);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Created here rather than in the constructor, so getDependencies and push-prefixed names
		// see null until onStart has run.
		eventPush = new EventPush(this, assistantService);
		synchronizer = new EventSynchronizer(context);
		RegistrySync sync = RegistrySync.getInstance(context);
		sync.addRegistry(this);
		sync.addRegistry(eventPush);
	}

	@Override
	public final void onInit() {
		super.onInit();
	}

	@Override
	public final void onDisable() {
		super.onDisable();
		RegistrySync sync = RegistrySync.getInstance(context);
		sync.removeRegistry(this);
		sync.removeRegistry(eventPush);
		synchronizer.clearEvents();
	}

	@Override
	public final Object invoke(String name, Object params) {
		boolean reason = true;
		Object result;
		if ("syncEvents".equals(name)) {
			result = syncAllEvents();
		} else if ("fillEvents".equals(name)) {
			// load all synchronized events, sorted by date
			upcoming = synchronizer.loadEvents();
			if (upcoming == null || upcoming.isEmpty()) {
				reason = false;
			} else {
				Collections.sort(upcoming, new EventDateComparator(this));
				if (upcoming.isEmpty())
					reason = false;
			}
			result = reason;
		} else if (name.startsWith("push")) {
			// substring(5) drops "push" and the character after it, so "push.show" reaches the
			// push as "show".
			result = eventPush.invoke(name.substring(5), params);
		} else if ("nextEvent".equals(name)) {
			// Marking the event notified and saving it lets pruneExpired treat it as done later.
			if (!advanceToNext()) {
				result = Boolean.FALSE;
			} else {
				if (current != null) {
					current.setNotified(true);
					synchronizer.saveEvent(current);
				}
				result = Boolean.TRUE;
			}
		} else {
			result = super.invoke(name, params);
		}
		return result;
	}

	@Override
	public final Object getProperty(String name) {

		// Only dotted names can reach currentEvent or push; a single name other than count goes to
		// the base class.
		String[] parts = name.split("\\.");
		if (parts.length > 1) {
			if ("currentEvent".equals(parts[0])) {
				if (current == null) {
					return "";
				}
				// name is reassigned here, so an unmatched field such as "currentEvent.foo"
				// reaches the base class as "foo".
				name = parts[1];
				if ("title".equals(name)) {
					return current.getTitle();
				} else if ("date".equals(name)) {
					// date and time both give the raw start in milliseconds as text for format2 to
					// render; time is "" for all-day events.
					return String.valueOf(current.getDateStart());
				} else if ("time".equals(name)) {
					if (current.isAllDay())
						return "";
					return String.valueOf(current.getDateStart());
				} else if ("place".equals(name)) {
					return current.getPlace();
				} else if ("type".equals(name)) {
					return current.getType();
				} else if ("phoneNumber".equals(name)) {
					return current.getPhoneNumber();
				} else if ("url".equals(name)) {
					return current.getUri();
				}
			} else if ("push".equals(parts[0])) {
				// Passes everything after "push.", so "push.a.b" arrives as "a.b", unlike
				// setProperty.
				return eventPush.getProperty(name.substring(5));
			}
		} else {
			if ("count".equals(name)) {
				// Gives "" rather than "0" when the queue is empty or was never filled.
				return upcoming == null || upcoming.isEmpty() ? "" : String.valueOf(upcoming.size());
			}
		}
		return super.getProperty(name);
	}

	@Override
	public final void setProperty(String name, Object value) {

		String[] parts = name.split("\\.");
		if (parts.length > 1) {
			String reason = parts[0];
			if ("push".equals(reason)) {
				// Only the second segment is passed, so "push.a.b" sets "a"; dotted names with any
				// other prefix are ignored.
				eventPush.setProperty(parts[1], value);
			}
		} else {
			super.setProperty(name, value);
		}
	}

	@Override
	public final String getModuleName() {
		return "events";
	}

	@Override
	public final List getDependencies() {
		return Arrays.asList(new Push[] { eventPush });
	}

	@Override
	public final String getTitle() {
		return "events_connect.П";
	}

	/**
	 * Collects events from the calendar, the local store and logged in social
	 * networks and synchronizes them with {@link EventSynchronizer}.
	 * 
	 * @return false if a logged in network failed to return its events
	 */
	public final boolean syncAllEvents() {
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();

		// query native events
		{
			List<CalendarEvent> calEvents = new CalendarEventSource(context).getEvents();
			events.addAll(calEvents);
		}

		// query internal events
		{
			List<CalendarEvent> locals = new LocalEventSource(context).getEvents();
			events.addAll(locals);
		}

		// reset pending errors
		{
			// Pending errors are cleared and a null code is persisted before any network is asked,
			// so this reset stands even when a network later fails.
			ErrorService errors = assistantService.getErrorService();
			if (errors != null) {
				errors.clearEntries();
				errors.saveLastCode(null);
			}
		}
		// consult social networks
		{
			SocialNetworkService snService = (SocialNetworkService) assistantService
					.getService("sn");
			for (Account2 profile : (Collection<Account2>) snService.getProfiles()) {
				if (!profile.isLoggedIn()) {
					continue;
				}
				List<CalendarEvent> socialEvents = profile.fetchEvents();
				if (socialEvents == null) {
					// A null list aborts the whole sync: nothing gathered so far reaches the
					// synchronizer, and false is returned.
					return false;
				}
				events.addAll(socialEvents);
			}
		}
		synchronizer.syncEvents(events);
		return true;
	}

	/**
	 * Drops past and already notified events from the loaded list.
	 * 
	 * @return true if any event remains
	 */
	public final boolean pruneExpired() {
		// Pruning acts on the list returned here; the queue in upcoming is left untouched.
		List<CalendarEvent> events = synchronizer.loadEvents();
		if (events == null || events.isEmpty()) {
			return false;
		}

		// compare with date boundaries only,
		// setting time fields to 0.
		Calendar date = TimeFormatter.newGmtCalendar();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		Iterator<CalendarEvent> eit = events.iterator();
		while (eit.hasNext()) {
			CalendarEvent evt = eit.next();
			Calendar start = (Calendar) date.clone();
			start.setTimeInMillis(evt.getDateStart());

			Calendar end = (Calendar) date.clone();
			end.setTimeInMillis(evt.getDateEnd());

			// An event is dropped only when both its start and end fall before the zeroed
			// boundary, or it is already notified. With the boundary at midnight of day 10, an
			// event running from day 9 to noon on day 10 stays, while one ending at 23:00 on day 9
			// goes.
			if (start.before(date) && end.before(date) || evt.isNotified()) {
				eit.remove();
			}
		}
		return !events.isEmpty();
	}

	private boolean advanceToNext() {
		boolean reason = true;
		if (upcoming == null || upcoming.isEmpty()) {
			current = null;
			reason = false;
		} else {
			try {
				// Taking and removing the head returns each event once; any failure leaves no
				// current event and returns false.
				current = (CalendarEvent) upcoming.get(0);
				upcoming.remove(0);
			} catch (Exception e) {
				current = null;
				reason = false;
			}
		}
		return reason;
	}

	@Override
	public final String format2(String format, Object value) {
		// A null value becomes "null", which passes this check and then makes parseLong throw
		// NumberFormatException.
		String str = String.valueOf(value);
		if (TextUtils.isEmpty(str)) {
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", format, getModuleName()));
		}

		String result;
		if ("time".equals(format)) {
			long time = Long.parseLong(str);
			boolean use24Hour = DateFormat.is24HourFormat(context);
			// "kk" gives hours 1 to 24, while the other pattern is a 12-hour clock with an AM/PM
			// marker; both go through TimeFormatter.createGmtFormat, as the date branch does.
			SimpleDateFormat df = TimeFormatter.createGmtFormat(use24Hour ? "kk:mm" : "hh:mmaa");
			result = df.format(time);
		} else if ("date".equals(format)) {
			long time = Long.parseLong(str);

			String[] labels = context.getResources().getStringArray(R.array.today);
			Calendar today = Calendar.getInstance(); // local timezone
			Calendar whenGmt = TimeFormatter.newGmtCalendar();
			whenGmt.setTimeInMillis(time);

			String dateFormat = "d MMMM yyyy";
			// Today is read in the local zone and the event in GMT. The same year and day gives
			// labels[0]; exactly one day later gives labels[1], so day 100 against day 101 gives
			// the second label. Other days of this year use "d MMMM", and other years keep the
			// year, including 1 January seen from 31 December.
			if (today.get(Calendar.YEAR) == whenGmt.get(Calendar.YEAR)) {
				if (today.get(Calendar.DAY_OF_YEAR) == whenGmt.get(Calendar.DAY_OF_YEAR)) {
					return labels[0];
				}
				if (whenGmt.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 1) {
					return labels[1];
				}
				dateFormat = "d MMMM";
			}

			SimpleDateFormat df = TimeFormatter.createGmtFormat(dateFormat);
			result = df.format(time);
		} else {
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", format, getModuleName()));
		}

		return result;
	}
}
