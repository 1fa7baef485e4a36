/*
 * Records and reads service usage in the statistics database. recordUsage keeps one statistics row
 * per service within a Calendar-derived range, incrementing its count, and stamps the service's
 * last_used row with the current time. getLastUsed reads that stamp back, and loadStatistics
 * returns every statistics row as UsageRecord objects. All three methods are synchronized on the
 * store, so calls through one instance never interleave. When the database fails to open they
 * return early, with nothing recorded, 0 or null.
 */
package com.belvaren.massistant.service.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UsageStore
{

    public UsageStore(Context ctx)
    {
        helper = new StatisticsDbHelper(ctx);
    }

    public final synchronized void recordUsage(String service)
    {
        SQLiteDatabase db;
        try {
            // If the database cannot be opened, nothing is recorded.
            db = helper.getWritableDatabase();
        }
        catch(SQLException ignored) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        c.set(14, 0);
        // min and max are the two Calendar instants above as millisecond strings; the statistics
        // query matches a row dated at or after min and before max.
        String min = String.valueOf(c.getTimeInMillis());
        c.add(5, 1);
        String max = String.valueOf(c.getTimeInMillis());
        Cursor cursor = db.query("statistics", null, "service = ? AND date >= ? AND date < ?", new String[] {
            service, min, max
        }, null, null, null, null);
        ContentValues values = new ContentValues();
        // When no row is in the range, a new one starts with count 1 and the current time as its
        // date.
        if(cursor.getCount() == 0)
        {
            values.put("service", service);
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            values.put("count", Integer.valueOf(1));
            db.insert("statistics", null, values);
        } else
        {
            // Only the first matching row is updated, with its count read and written back one
            // higher, e.g. 4 becomes 5; any failure here leaves the count as it was.
            cursor.moveToFirst();
            try
            {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                count++;
                values.put("count", Integer.valueOf(count));
                db.update("statistics", values, "id = ?", new String[] {
                    String.valueOf(id)
                });
            }
            catch(Exception ignored) {
            }
        }
        cursor.close();
        // update last used
        cursor = db.query("last_used", null, "service = ?", new String[] {service}, null, null, null);
        values = new ContentValues();
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        if(cursor.getCount() == 0)
        {
            values.put("service", service);
            db.insert("last_used", null, values);
        } else
        {
            cursor.moveToFirst();
            try
            {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                db.update("last_used", values, "id = ?", new String[] {
                    String.valueOf(id)
                });
            } catch(IllegalArgumentException ignored) {
            }
        }
        cursor.close();
    }

    /**
     * Returns the stored time in milliseconds, or 0 when the database cannot be opened, the
     * service has no row, or the column is missing.
     */
    public final synchronized long getLastUsed(String service)
    {
        SQLiteDatabase db;
        try {
            db = helper.getReadableDatabase();
        }
        catch(SQLException ignored) {
            return 0L;
        }
        long lastUsed = 0L;
        Cursor cursor = db.query("last_used", new String[] {
            "service", "date"
        }, "service = ?", new String[] {
            service
        }, null, null, null);
        if(cursor == null || cursor.getCount() == 0)
        {
            cursor.close();
        } else
        {
            try {
                int dateColumn = cursor.getColumnIndexOrThrow("date");
                cursor.moveToFirst();
                lastUsed = cursor.getLong(dateColumn);
            } catch(IllegalArgumentException ignored) {
            }
            cursor.close();
        }
        return lastUsed;
    }

    /**
     * Returns null only when the database cannot be opened and an empty list when the table has no
     * rows; the database is closed before returning.
     */
    public final synchronized List loadStatistics()
    {
        SQLiteDatabase db;
        try {
            db = helper.getReadableDatabase();
        }
        catch(SQLException ignored) {
            return null;
        }
        ArrayList usage = new ArrayList();
        Cursor cursor = db.query("statistics", new String[] {
            "service", "date", "count"
        }, null, null, null, null, null);
        try
        {
            if(cursor == null || cursor.getCount() == 0)
            {
                cursor.close();
                db.close();
                return usage;
            }
            int serviceColumn = cursor.getColumnIndexOrThrow("service");
            int dateColumn = cursor.getColumnIndexOrThrow("date");
            int countColumn = cursor.getColumnIndexOrThrow("count");
            // A fresh cursor sits before its first row, so moveToNext visits row one on the first
            // pass and ends the loop after the last row.
            do
            {
                if(!cursor.moveToNext())
                    break;
                String service = cursor.getString(serviceColumn);
                long date = cursor.getLong(dateColumn);
                Date d = new Date(date);
                int count = cursor.getInt(countColumn);
                UsageRecord rec = new UsageRecord();
                rec.setName(service);
                rec.setDate(d);
                rec.setCount(count);
                usage.add(rec);
            } while(true);
        } catch(IllegalArgumentException ignored) {
        } catch(Exception ignored) {
        }
        cursor.close();
        db.close();
        return usage;
    }

    private static final String TAG;
    /**
     * The database is opened through getWritableDatabase or getReadableDatabase on each call.
     */
    private final StatisticsDbHelper helper;

    static
    {
        TAG = UsageStore.class.getSimpleName();
    }
}
