/*
 * Serves the app fixed contacts and calendar events under Robolectric through two in-memory
 * content providers registered under the real contacts and calendar authorities. Tests or the
 * launcher fill the two static lists. Each query builds a new MatrixCursor from whatever the lists
 * hold at that moment, so later edits show on the next query. install must run on the application
 * before the app queries, since it both grants the read permissions and registers the providers.
 */
package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts and calendar as their providers answer the app (a test or the launcher
 * fills them): contacts with a birthday and a phone number, calendar events.
 */
public class PhoneBook {
	/** Each contact: id, name, birthday (yyyy-MM-dd or --MM-dd), phone number. */
	public static final List<String[]> contacts = new ArrayList<String[]>();
	/** Each event: title, begin, end (ms), place. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	/** Grants the app the contacts and calendar and registers the two providers. */
	public static void install(Application app) {
		// Both permissions are granted on the application's shadow, so permission checks against
		// the app's context pass before any query is made.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR);
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		Robolectric.buildContentProvider(Calendars.class).create(CalendarContract.AUTHORITY);
	}

	/** The contacts' birthdays and a contact's phone number. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null projection gives a cursor with no columns. The list is still walked, but
			// neither branch can match: an empty column list neither contains START_DATE nor
			// equals the one-element NUMBER list.
			MatrixCursor cursor = new MatrixCursor(projection == null ? new String[0] : projection);
			List<String> columns = Arrays.asList(projection == null ? new String[0] : projection);
			for (String[] contact : contacts) {
				// The birthday query is recognised by START_DATE among exactly four columns.
				// Values are added by position, so the projection must list id, name, birthday and
				// a fourth column in that order. The fourth value is the lowercased name followed
				// by the id: id "7", name "Ann" gives "ann7".
				if (columns.contains(ContactsContract.CommonDataKinds.Event.START_DATE) && columns.size() == 4) {
					cursor.addRow(new Object[] { contact[0], contact[1], contact[2], contact[1].toLowerCase() + contact[0] });
				} else if (columns.equals(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER))
						&& args != null && contact[0].equals(args[0])) {
					// A phone query names only NUMBER and passes a contact id as args[0]. Only the
					// contact whose id equals it adds its number, so an unknown id or null args
					// give an empty cursor.
					cursor.addRow(new Object[] { contact[3] });
				}
			}
			return cursor;
		}
		/**
		 * The provider only answers queries: getType gives null and every write does nothing and
		 * reports nothing changed.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The calendar's instances: event id, title, begin, end, place, all day. */
	public static class Calendars extends Contacts {
		/**
		 * Calendars takes onCreate and the do-nothing writes from Contacts and replaces only
		 * query.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any projection of other than six columns gets an empty cursor.
			if (projection.length != 6) return cursor;
			for (int i = 0; i < events.size(); i++) {
				Object[] event = events.get(i);
				// Ids are made from list positions starting at 11, so the third event gets 13, and
				// all-day is always 0. Values go in by position: id, title, begin, end, place, all
				// day.
				cursor.addRow(new Object[] { 11L + i, event[0], event[1], event[2], event[3], 0 });
			}
			return cursor;
		}
	}
}
