/*
 * Gives the tests the phone's side of the alarm clock. A content provider serves fixed media rows,
 * and helpers find the alarms the app has scheduled across every AlarmManager instance. Alarms are
 * fired by sending their saved intents to startService with the current time. fireNext walks the
 * alarms in trigger order through next, using a set of already fired actions, so an alarm the app
 * sets again from its unmoving clock fires only once per walk. slideOff feeds raw touch events to
 * the alarm screen.
 */
package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The phone's part for the alarm clock, shared by the launcher and AlarmClockTest: its media
 * store (two ringtones, two songs), the alarms the app has set with the phone, firing one as the
 * phone does at its time, and a finger sliding the alarm screen's slider off.
 */
final class AlarmPhone {
	/**
	 * The category carried by the scheduler's intents; next keeps such alarms as candidates even
	 * after their action has fired.
	 */
	static final String SCHEDULER = "com.belvaren.massistant.MAssistantService.CATEGORY_SCHEDULER";
	/** The alarm clock's alarms, by the scheduler's names. */
	static final String[] RINGS = { "com.belvaren.massistant.ACTION_ALARM_PUSH1", "com.belvaren.massistant.ACTION_ALARM_PUSH2" };
	/** The ringtones (internal audio) and the songs (external audio), ids from 5 on. */
	static final String[] RINGTONES = { "Morning Bells", "Birdsong" };
	static final String[] SONGS = { "Sunrise Song", "Rain" };

	private AlarmPhone() {
	}

	/** The phone's media store answers content://media/{internal,external}/audio/media[/id]. */
	public static final class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// With no projection, the four default columns are returned.
			String[] columns = projection != null ? projection : new String[] { "_id", "title", "artist", "_data" };
			MatrixCursor cursor = new MatrixCursor(columns);
			List<String> path = uri.getPathSegments();
			// Only volume/audio/media paths get rows; any other Uri gets an empty cursor. The
			// internal volume serves the ringtones, and every other volume serves the songs.
			if (path.size() >= 3 && path.get(1).equals("audio") && path.get(2).equals("media")) {
				boolean internal = path.get(0).equals("internal");
				String[] titles = internal ? RINGTONES : SONGS;
				for (int i = 0; i < titles.length; i++) {
					// Example: internal row 1 gives id 6, and external row 0 gives 5 + 2 = 7.
					int id = (internal ? 5 : 5 + RINGTONES.length) + i;
					// Without an id segment every row is returned; with one, only the row with
					// that id.
					if (path.size() == 3 || path.get(3).equals(String.valueOf(id))) {
						cursor.addRow(row(columns, id, titles[i]));
					}
				}
			}
			return cursor;
		}

		private static Object[] row(String[] columns, int id, String title) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// Any column other than _id, title and artist, including _data, gets the path
				// /sdcard/Music/<id>.mp3.
				row[i] = columns[i].equals("_id") ? id : columns[i].equals("title") ? title
						: columns[i].equals("artist") ? "Band" : "/sdcard/Music/" + id + ".mp3";
			}
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void installMedia() {
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** The ringtone n (from 1) of the media store. */
	static Uri ringtone(int n) {
		// Ringtone n is id 4 + n, so ringtone(1) is id 5, Morning Bells.
		return Uri.parse("content://media/internal/audio/media/" + (4 + n));
	}

	/** The phone's alarm managers (Robolectric keeps one for each context that asks). */
	static List<AlarmManager> managers(Phone phone) {
		List<AlarmManager> managers = new ArrayList<AlarmManager>();
		for (Context context : new Context[] { phone.app, phone.service.get() }) {
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The app and the service may return the same manager, and it is listed once so that
			// its alarms are not counted twice.
			if (!managers.contains(manager)) {
				managers.add(manager);
			}
		}
		return managers;
	}

	static List<ShadowAlarmManager.ScheduledAlarm> alarms(Phone phone) {
		List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (AlarmManager manager : managers(phone)) {
			alarms.addAll(shadowOf(manager).getScheduledAlarms());
		}
		return alarms;
	}

	static String action(ShadowAlarmManager.ScheduledAlarm alarm) {
		// The action comes from the intent saved in the alarm's PendingIntent.
		return shadowOf(alarm.operation).getSavedIntent().getAction();
	}

	/**
	 * The app's earliest alarm, null when none: its scheduler's (it sets only its earliest one) or
	 * another not yet fired (the profile's update, which it sets again from its own time).
	 */
	static ShadowAlarmManager.ScheduledAlarm next(Phone phone, Set<String> fired) {
		ShadowAlarmManager.ScheduledAlarm next = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(phone)) {
			// An alarm qualifies if it carries the scheduler category or its action has not fired
			// yet. The earliest trigger time wins, and ties keep the first one found.
			if ((shadowOf(alarm.operation).getSavedIntent().hasCategory(SCHEDULER) || !fired.contains(action(alarm)))
					&& (next == null || alarm.triggerAtTime < next.triggerAtTime)) {
				next = alarm;
			}
		}
		return next;
	}

	/**
	 * The phone fires the alarm as at its time: the app's wall clock can't be moved, so its
	 * PendingIntent is delivered with the current time as its time.
	 */
	static void fire(Phone phone, ShadowAlarmManager.ScheduledAlarm alarm) {
		for (AlarmManager manager : managers(phone)) {
			// The alarm is cancelled on every manager before delivery, so the shadow stops listing
			// it and whatever the app schedules next takes its place.
			manager.cancel(alarm.operation);
		}
		phone.app.startService(new Intent(shadowOf(alarm.operation).getSavedIntent()).putExtra("when", System.currentTimeMillis()));
		phone.settle(Duration.ofSeconds(1));
	}

	/**
	 * The clock moves on to the app's next alarm due by until and the phone fires it, or
	 * returns null when none is due. An alarm rings once on the way (fired holds their actions):
	 * the app's clock does not move, so a run that it sets again from its own time (a daily push
	 * a day from then) comes before until again; the phone delivers it with the time it was set
	 * for, which the app lets go as not yet due.
	 */
	static ShadowAlarmManager.ScheduledAlarm fireNext(Phone phone, long until, Set<String> fired) {
		// The loop takes the earliest candidate due by until, and fires and returns it the first
		// time its action is seen. A repeat is cancelled and its saved intent started unchanged,
		// without when, and the walk looks again. It returns null once nothing is due.
		for (ShadowAlarmManager.ScheduledAlarm next; (next = next(phone, fired)) != null && next.triggerAtTime <= until;) {
			if (fired.add(action(next))) {
				fire(phone, next);
				return next;
			}
			for (AlarmManager manager : managers(phone)) {
				manager.cancel(next.operation);
			}
			phone.app.startService(shadowOf(next.operation).getSavedIntent());
			phone.settle(Duration.ofSeconds(1));
		}
		return null;
	}

	/** When the alarm clock rings next (either alarm, or a snoozed ring), -1 when it is off. */
	static long nextRing(Phone phone) {
		SharedPreferences scheduler = phone.app.getSharedPreferences("scheduler", 0);
		long ring = -1;
		for (String alarm : RINGS) {
			// Reads each alarm's saved time from the scheduler's preferences, with -1 when
			// missing. For example, times 1000 and -1 give 1000.
			long at = scheduler.getLong(alarm, -1);
			if (at != -1 && (ring == -1 || at < ring)) {
				ring = at;
			}
		}
		return ring;
	}

	/** Drags the alarm screen's slider to the right end, which turns the alarm off. */
	static void slideOff(AlarmActivity screen) {
		View track = screen.findViewById(R.id.actionView);
		View slider = screen.findViewById(R.id.slider);
		// The gesture starts at the slider's centre, moves right by the track's full width and
		// lifts. The three events share one down time and are 50 ms apart.
		float x = slider.getLeft() + slider.getWidth() / 2f, y = slider.getTop() + slider.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		track.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + track.getWidth(), y, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + track.getWidth(), y, 0));
	}
}
