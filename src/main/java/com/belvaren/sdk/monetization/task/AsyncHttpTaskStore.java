/*
 * Keeps pending HTTP tasks in the SQLite table async_http_task_list through TaskDatabaseHelper.
 * Each public method takes the AsyncHttpTaskStore class lock, opens a helper, works on its static
 * database and closes it in a finally block. As a result, no connection stays open between calls,
 * and separate store instances never use the database at the same time. No method deletes rows;
 * deactivation sets active to 0, and findActive returns rows with active > 0, newest id first.
 */
package com.belvaren.sdk.monetization.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvaren.sdk.monetization.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AsyncHttpTaskStore {
    private Context context;
    private TaskDatabaseHelper dbHelper;

    public AsyncHttpTaskStore(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Maps the cursor's current row, so the caller must have positioned it. The https column is
     * read but not kept, and event_date and name are not read.
     */
    private static TaskInfo fromCursor(Cursor paramCursor) {
        TaskInfo localTaskInfo = new TaskInfo();
        localTaskInfo.setId(paramCursor.getInt(paramCursor.getColumnIndex("id")));
        localTaskInfo.setUrl(paramCursor.getString(paramCursor.getColumnIndex("url")));
        paramCursor.getInt(paramCursor.getColumnIndex("https"));
        localTaskInfo.setClassName(paramCursor.getString(paramCursor.getColumnIndex("class_name")));
        boolean bool;
        // Any positive stored value counts as active.
        if (paramCursor.getInt(paramCursor.getColumnIndex("active")) > 0)
            bool = true;
        else
            bool = false;
        localTaskInfo.setActive(bool);
        localTaskInfo.setNotificationId(paramCursor.getInt(paramCursor.getColumnIndex("notification_id")));
        localTaskInfo.setStartAfter(paramCursor.getLong(paramCursor.getColumnIndex("start_after")));
        return localTaskInfo;
    }

    private void open() {
        this.dbHelper = new TaskDatabaseHelper(this.context);
    }

    /**
     * Closing the helper also closes and clears the static database. That is why open and close
     * are only called inside the class lock.
     */
    private void close() {
        this.dbHelper.close();
        this.dbHelper = null;
    }

    /**
     * Returns the first row for the URL, active or not, or null when none exists. Without an ORDER
     * BY, SQLite does not define which duplicate comes first; duplicates are only logged.
     */
    public final TaskInfo findByUrl(String str) {
        synchronized (AsyncHttpTaskStore.class) {

            open();
            try {
                Cursor localCursor = TaskDatabaseHelper.getDatabase().rawQuery("SELECT * FROM async_http_task_list WHERE url = ?", new String[] { str });
                try {
                    if (localCursor.getCount() > 1)
                        SdkUtils.logError(this.context, "findHttpTaskByUrl: not unique url in db: " + str);
                    if (localCursor.getCount() <= 0) {
                        return null;
                    }
                    localCursor.moveToFirst();
                    TaskInfo localTaskInfo = fromCursor(localCursor);
                    return localTaskInfo;
                } finally {
                    if (localCursor != null && !localCursor.isClosed()) {
                        localCursor.close();
                    }
                }
            } finally {
                close();
            }

        }
    }

    public final List<TaskInfo> findActive() {
        synchronized (AsyncHttpTaskStore.class) {

            open();
            try {
                Cursor localCursor = TaskDatabaseHelper.getDatabase().rawQuery("SELECT * FROM async_http_task_list WHERE active > 0 order by id desc", new String[0]);
                try {
                    ArrayList localArrayList = new ArrayList();
                    if (localCursor.getCount() > 0) {
                        localCursor.moveToFirst();
                        while (!localCursor.isAfterLast()) {
                            localArrayList.add(fromCursor(localCursor));
                            localCursor.moveToNext();
                        }
                    }
                    return localArrayList;
                } finally {
                    if (localCursor != null && !localCursor.isClosed()) {
                        localCursor.close();
                    }
                }
            } finally {
                close();
            }

        }
    }

    /**
     * Sets active to 0 for the row with this id; no row changes if the id is unknown.
     */
    public final void deactivateById(int taskId) {
        synchronized (AsyncHttpTaskStore.class) {

            open();
            try {
                SQLiteStatement localSQLiteStatement = TaskDatabaseHelper.getDatabase().compileStatement("UPDATE async_http_task_list set active = 0 where id = ?");
                try {
                    localSQLiteStatement.bindLong(1, taskId);
                    localSQLiteStatement.executeInsert();
                } finally {
                    localSQLiteStatement.close();
                }
            } finally {
                close();
            }

        }
    }

    public final void insert(String url, int notificationId, String workerClassName, long startAfter) {
        boolean isHttps = (url == null) ? false : url.startsWith("https://");
        // Called before this method takes the lock, because findByUrl takes the same lock and
        // opens its own connection.
        TaskInfo taskInfo = findByUrl(url);
        if (taskInfo != null && taskInfo.isActive()) return;

        synchronized (AsyncHttpTaskStore.class) {

            open();
            try {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("url", url);
                localContentValues.put("https", Integer.valueOf(isHttps ? 1 : 0));
                localContentValues.put("active", Integer.valueOf(1));
                localContentValues.put("class_name", workerClassName);
                // Records the insert time in the device's local time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = format.format(new Date());
                localContentValues.put("event_date", dateStr);
                localContentValues.put("notification_id", Integer.valueOf(notificationId));
                // Stores an absolute time: a delay of 60000 inserted at time T becomes T+60000,
                // which processAllTasks compares with the current time.
                localContentValues.put("start_after", Long.valueOf(System.currentTimeMillis() + startAfter));
                // Throws android.database.SQLException if the row cannot be inserted.
                TaskDatabaseHelper.getDatabase().insertOrThrow("async_http_task_list", null, localContentValues);
            } finally {
                close();
            }

        }
    }

    /**
     * Deactivates every row with this URL, including duplicates.
     */
    public final void deactivateByUrl(String url) {
        synchronized (AsyncHttpTaskStore.class) {

            open();
            try {
                SQLiteStatement localSQLiteStatement = TaskDatabaseHelper.getDatabase().compileStatement("UPDATE async_http_task_list set active = 0 where url = ?");
                try {
                    localSQLiteStatement.bindString(1, url);
                    localSQLiteStatement.executeInsert();
                } finally {
                    localSQLiteStatement.close();
                }
            } finally {
                close();
            }

        }
    }

}
