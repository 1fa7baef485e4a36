/*
 * Creates and migrates the SQLite file that DonateDatabaseHelper works on, and keeps one static
 * writable connection to it for the whole process. The constructor opens that connection only when
 * none is held, which runs onCreate or onUpgrade, and close drops it so a later construction
 * reopens the file. A fresh install is built by running every upgrade step from version 0, so the
 * steps must stay cumulative.
 */
package com.belvaren.sdk.monetization.donate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DonateOpenHelper extends SQLiteOpenHelper {
    /**
     * Static, so every helper object and every DonateDatabaseHelper share one connection until
     * close.
     */
    private static SQLiteDatabase database;
    private static String databaseName = "donate.db";

    public DonateOpenHelper(Context context) {
        // 20 is the schema version given to SQLiteOpenHelper; onCreate passes the same number as
        // the upgrade target.
        super(context, databaseName, null, 20);
        if (database == null) {
            // getWritableDatabase creates or upgrades the schema when needed, so construction can
            // run the table creation SQL.
            database = getWritableDatabase();
        }
    }

    static SQLiteDatabase getSharedDatabase() {
        return database;
    }

    /**
     * Closes the static connection before the base helper's own close so a later constructor
     * starts from a fresh open.
     */
    public final void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.close();
    }

    public final void onCreate(SQLiteDatabase db) {
        // An old version of 0 makes every block in onUpgrade run, so new and upgraded installs end
        // with the same tables.
        onUpgrade(db, 0, 20);
    }

    /**
     * Each block runs when the stored version is below its threshold, and none drops or alters
     * existing tables. Example: from version 5 it creates server_settings, clears
     * last_tariffs_update and creates super_tariffs; from 19 upward it does nothing.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String logMsg = "onUpgrade: oldVersion: " + oldVersion + ", newVersion=" + newVersion;
        if (oldVersion <= 0) {
            String msg = "DatabaseHelper, onCreate sql 1: " + "CREATE TABLE currencies ( id INTEGER PRIMARY KEY AUTOINCREMENT,  source_currency TEXT,source_value NUMERIC,destination_currency TEXT,destination_value NUMERIC)";
            db.execSQL("CREATE TABLE currencies ( id INTEGER PRIMARY KEY AUTOINCREMENT,  source_currency TEXT,source_value NUMERIC,destination_currency TEXT,destination_value NUMERIC)");

            msg = "DatabaseHelper, onCreate sql 2: " + "CREATE TABLE tariffs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  prefix TEXT,amount INTEGER,currency TEXT,service_number TEXT)";
            db.execSQL("CREATE TABLE tariffs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  prefix TEXT,amount INTEGER,currency TEXT,service_number TEXT)");

            db.execSQL("CREATE TABLE last_tariffs_update(mnc TEXT,mcc TEXT,date_update TEXT)");

            msg = "DatabaseHelper, onCreate sql 2: " + "CREATE TABLE sms_logs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  guid TEXT,meta_info TEXT,product_id TEXT, is_received INTEGER,is_confirmed INTEGER,  date_create TEXT,date_modify TEXT)";
            db.execSQL("CREATE TABLE sms_logs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  guid TEXT,meta_info TEXT,product_id TEXT, is_received INTEGER,is_confirmed INTEGER,  date_create TEXT,date_modify TEXT)");
        }

        if (oldVersion < 2) {
            String msg = "DatabaseHelper, upgradeToVersion2: " + "CREATE TABLE payment_methods ( id INTEGER PRIMARY KEY AUTOINCREMENT,  payment_method TEXT)";
            db.execSQL("CREATE TABLE payment_methods ( id INTEGER PRIMARY KEY AUTOINCREMENT,  payment_method TEXT)");
        }

        if (oldVersion < 8) {
            String msg = "DatabaseHelper, upgradeToVersion8: " + "CREATE TABLE server_settings ( id INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT,  value TEXT)";
            db.execSQL("CREATE TABLE server_settings ( id INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT,  value TEXT)");
            // Emptying the refresh record makes isDateForUpdate report tariffs as due for every
            // network code.
            db.execSQL("DELETE from last_tariffs_update");
        }

        if (oldVersion < 19) {
            String msg = "DatabaseHelper, upgradeToVersion19: " + "CREATE TABLE super_tariffs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  tariff_id TEXT,  title TEXT,  sms_enabled integer,  sms_price integer,  sms_currency text,  google_enabled integer,  google_price integer,  google_currency text,  google_product_id text,  paypal_enabled integer,  paypal_price integer,  paypal_currency text,  amazon_enabled integer,  amazon_price integer,  amazon_currency text,  amazon_product_id text,  default_meta_info text)";
            db.execSQL("CREATE TABLE super_tariffs ( id INTEGER PRIMARY KEY AUTOINCREMENT,  tariff_id TEXT,  title TEXT,  sms_enabled integer,  sms_price integer,  sms_currency text,  google_enabled integer,  google_price integer,  google_currency text,  google_product_id text,  paypal_enabled integer,  paypal_price integer,  paypal_currency text,  amazon_enabled integer,  amazon_price integer,  amazon_currency text,  amazon_product_id text,  default_meta_info text)");
        }
    }
}
