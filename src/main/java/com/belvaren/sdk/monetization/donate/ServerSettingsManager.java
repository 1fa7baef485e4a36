/*
 * Reads and writes name/value rows of the server_settings table. Each access opens a
 * DonateDatabaseHelper and hands it back with getSharedDatabase in a finally block. Values are
 * stored as strings; setFlag writes true or false, which getBooleanSetting parses back.
 * updateSettingsFromServer copies every pair from the server's JSON reply into the table, one name
 * at a time.
 */
package com.belvaren.sdk.monetization.donate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.HttpContentReader;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Name/value settings in the server_settings table of donate.db: settings sent by the server and
 * the SDK's own flags (MARKET_IS_UNAVAILABLE, PENDING_TRANSACTIONS_RESTORED, ...).
 */
public final class ServerSettingsManager {

    private final Context context;

    public ServerSettingsManager(Context context) {
        this.context = context;
    }

    /**
     * "true" or "1" (any case) is true, any other stored value false; defValue when the name is
     * not stored.
     */
    public final boolean getBooleanSetting(String name, Boolean defValue) {
        String value = getSetting(name);
        if (value == null) {
            // Example: with no row and a null defValue the result is false; a stored "TRUE" gives
            // true, and "yes" gives false.
            return defValue != null && defValue.booleanValue();
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public final void setFlag(String name, boolean value) {
        putSetting(name, String.valueOf(value));
    }

    /**
     * Fetches the server's settings (a JSON object of names and values) and stores each one,
     * replacing only the names the server sent.
     */
    public final void updateSettingsFromServer() throws Exception {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        String url = deviceInfo.getServerUrl() + "/api1/update/get_server_settings?ver=20"
                + "&MNC=" + deviceInfo.getMnc()
                + "&MCC=" + deviceInfo.getMcc()
                + "&imei=" + deviceInfo.getDeviceId2()
                + "&promotion=" + deviceInfo.getPromotionId();
        JSONObject settings = new JSONObject(new HttpContentReader().readHttpContent(url));
        Iterator names = settings.keys();
        while (names.hasNext()) {
            String name = (String) names.next();
            // getString turns numbers and booleans from the server into text. Each name is written
            // on its own, so a failure part-way leaves the earlier names already updated.
            putSetting(name, settings.getString(name));
        }
    }

    private String getSetting(String name) {
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        Cursor cursor = null;
        try {
            // LIMIT 1 returns a single row even if the name were stored twice.
            cursor = dbh.getDatabase().rawQuery("SELECT value FROM server_settings WHERE name=? LIMIT 1", new String[] {name});
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // getSharedDatabase is called on every exit, after the cursor is closed.
            dbh.getSharedDatabase();
        }
    }

    private void putSetting(String name, String value) {
        DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
        try {
            // Deleting any row with this name before inserting keeps one row per name.
            dbh.getDatabase().delete("server_settings", "name=?", new String[] {name});
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("value", value);
            dbh.insert("server_settings", values);
        } finally {
            dbh.getSharedDatabase();
        }
    }
}
