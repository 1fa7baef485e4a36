/*
 * Opens the statistics database at version 2 and creates its two tables on first creation:
 * per-service usage counts with a date, and each service's last-used time.
 */
package com.belvaren.massistant.service.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatisticsDbHelper extends SQLiteOpenHelper
{

    public StatisticsDbHelper(Context context)
    {
        // Version 2 is what makes databases created at a lower version go through onUpgrade.
        super(context, "statistics.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        String as[];
        int j = (as = SCHEMA).length;
        for(int i = 0; i < j; i++)
        {
            String sql = as[i];
            db.execSQL(sql);
        }

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade runs only SCHEMA[1], creating last_used; the statistics table and its rows
        // are kept as they are.
        db.execSQL(SCHEMA[1]);
    }

    private static final String SCHEMA[] = {
        "CREATE TABLE statistics (id INTEGER PRIMARY KEY AUTOINCREMENT, service TEXT, date NUMERIC, count NUMERIC)", 
        "CREATE TABLE last_used (id INTEGER PRIMARY KEY AUTOINCREMENT, service TEXT, date NUMERIC)"
    };

}
