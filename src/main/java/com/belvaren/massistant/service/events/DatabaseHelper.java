/*
 * Opens events.db through one process-wide SQLiteOpenHelper that the first instance creates, using
 * the application context. Every instance shares that helper, and the static lock serializes both
 * its creation and writes such as clear.
 */
package com.belvaren.massistant.service.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database events.db with its "events" table, opened once for the process. Subclasses
 * read and write through readDb and writeDb while holding lock.
 */
public class DatabaseHelper
{
	private static final String SCHEMA = "CREATE TABLE events (id TEXT, source TEXT, type TEXT, title TEXT, "
			+ "dateStart INTEGER, dateEnd INTEGER, place TEXT, uri TEXT, notified INTEGER, allday INTEGER, "
			+ "phoneNumber TEXT)";

	/**
	 * Created once under lock and reused by every later instance, whatever context they pass.
	 */
	private static OpenHelper helper;

	protected static final Object lock = new Object();
	protected final SQLiteDatabase readDb;
	protected final SQLiteDatabase writeDb;

	public DatabaseHelper(Context context)
	{
		synchronized (lock)
		{
			if (helper == null)
				helper = new OpenHelper(context.getApplicationContext());
			writeDb = helper.getWritableDatabase();
			readDb = helper.getReadableDatabase();
		}
	}

	/**
	 * Deletes every stored event.
	 */
	public final void clear()
	{
		synchronized (lock)
		{
			writeDb.delete("events", null, null);
		}
	}

	private static final class OpenHelper extends SQLiteOpenHelper
	{
		OpenHelper(Context context)
		{
			super(context, "events.db", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db)
		{
			db.execSQL(SCHEMA);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the table, so stored events are discarded and the table
			// starts empty.
			db.execSQL("DROP TABLE IF EXISTS events");
			db.execSQL(SCHEMA);
		}
	}
}
