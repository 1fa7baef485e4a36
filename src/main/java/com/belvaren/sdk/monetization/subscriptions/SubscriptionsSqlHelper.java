package com.belvaren.sdk.monetization.subscriptions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class for SQL-storage
 */
public final class SubscriptionsSqlHelper extends SQLiteOpenHelper {

    /**
     * filename of sqLite database
     */
    private static String dbName = "subscriptions_storage.db";

    /**
     * The first constructor opens this and later instances reuse it; close() clears it, so the
     * next constructor reopens it.
     */
    private static SQLiteDatabase database; //shared by all helper instances

    /**
     * Constructor of SQLite storage
     *
     * @param context - context
     */
    public SubscriptionsSqlHelper (Context context) {
        // The schema version is 20; a new version must be matched by a step in onUpgrade.
        super(context, dbName, null, 20);
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    /**
     * Get the database
     *
     * @return link to SqLite database
     */
    static SQLiteDatabase getDatabase () {
        return database;
    }

    /**
     * Closes up and link to database
     */
    @Override
    public final void close () {
        if (database != null) {
            database.close();
            database = null;
        }
        super.close();
    }

    /**
     * When storage is creating
     *
     * @param database - link to database
     */
    @Override
    public final void onCreate (SQLiteDatabase database) {
        // Creation reuses the upgrade path from version 0, so a fresh install runs the same DDL as
        // old installs.
        onUpgrade(database, 0, 20);
    }

    /**
     * Upgrade database to actual state
     *
     * @param database   - database
     * @param oldVersion - as it was called version
     * @param upTo       - to latest version of migration file
     */
    @Override
    public final void onUpgrade (SQLiteDatabase database, int oldVersion, int upTo) {
        // The parameter shadows the static field; the DDL runs on the database passed in.
        String l = "SubscriptionsSQLHelper.onUpgrade: oldVersion: " + oldVersion + ", newVersion=" + upTo;

        // The table is created only when coming from below 19; going from 19 to 20 changes
        // nothing.
        if (oldVersion < 19) { //creation
            StringBuilder sb = new StringBuilder();
            String sql = "CREATE TABLE sms_subscriptions_list" +
                    " ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "start_date LONG, "
                    + "subscription_name TEXT, "
                    + "subscription_id TEXT, "
                    + "currency TEXT, "
                    + "price INTEGER, "
                    + "subscription_period INTEGER, "
                    + "subscription_period_type INTEGER, "
                    + "subscription_period_ends LONG, "
                    + "next_action_date TEXT, "
                    + "state INTEGER, "     //state of subscription

                    //info about our latest transaction
                    + "latest_transaction_id TEXT, "
                    + "latest_transaction_date LONG, "
                    + "latest_transaction_is_ok INTEGER" //1 - ok, 0 - error
                    + ")";

            sb.append("SubscriptionsSQLHelper, upgradeToVersion19: ").append(sql);
            sb.toString();
            database.execSQL(sql);
        }
    }

}
