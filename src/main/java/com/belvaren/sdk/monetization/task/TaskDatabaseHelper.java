/*
 * SQLiteOpenHelper for async_http_task.db at schema version 20. The first constructor call opens a
 * writable database into a static field shared by every helper, and close clears that field so the
 * next constructor reopens it. Table creation and upgrade share one path.
 */
package com.belvaren.sdk.monetization.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TaskDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database = null;
    private static String dbName = "async_http_task.db";

    public TaskDatabaseHelper(Context paramContext) {
        super(paramContext, dbName, null, 20);
        // An already open database is reused instead of being opened again.
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    static SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public final void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // Treats a new database as an upgrade from version 0, so the table is created.
        onUpgrade(paramSQLiteDatabase, 0, 20);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        new StringBuilder("AsyncHttpTaskSQLHelper.onUpgrade: oldVersion: ").append(oldVersion).append(", newVersion=").append(newVersion).toString();
        // Only databases older than version 9 get the table created; upgrades from 9 through 19
        // change nothing.
        if (oldVersion < 9) {
            String createTableSql = "CREATE TABLE async_http_task_list ( id INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT,  url TEXT,  https INTEGER,  active INTEGER,  notification_id INTEGER,  start_after LONG,  event_date TEXT,  class_name TEXT)";
            new StringBuilder("AsyncHttpTaskSQLHelper, upgradeToVersion9: ").append(createTableSql).toString();
            paramSQLiteDatabase.execSQL(createTableSql);
        }
    }
}
