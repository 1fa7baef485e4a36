/*
 * Opens the SQLite file holding transaction_list and keeps one writable connection in a static
 * field shared by all helpers, which TransactionStorage reads through getDatabase.
 */
package com.belvaren.sdk.monetization.transaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TransactionDbHelper extends SQLiteOpenHelper {
	private static String databaseName = "transaction_storage.db";
	private static SQLiteDatabase database;
    private static final int VERSION = 20;
    
	public TransactionDbHelper(Context context) {
		super(context, databaseName, null, VERSION);
		// Only a helper created while no connection is open opens one; later helpers reuse it
		// until close sets it back to null.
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
	public final void onCreate(SQLiteDatabase db) {
		// A new database runs the upgrade path from version 0, so table creation is written in one
		// place.
		onUpgrade(db, 0, VERSION);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades from version 9 or later do nothing; older databases, and new ones, get the
		// table.
		if(oldVersion < 9) {
			db.execSQL(upgradeToVersion9());
		}
	}
	
	private static String upgradeToVersion9() {
		final String query = "CREATE TABLE transaction_list ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					
				//specific
				+ " payment_method INTEGER, "
				+ " meta_info TEXT, "
				+ " transaction_id TEXT, "
				+ " money_charged INTEGER, "
				+ " monetization_server_informed INTEGER, "
				+ " application_server_informed INTEGER,"
				
				//common
				+ " product_name TEXT,"
				+ " android_application_informed_about_money_charged INTEGER,"
				+ " android_application_informed_about_confirmation INTEGER, "
				+ " event_date TEXT)";
		
		return query;
	}

}
