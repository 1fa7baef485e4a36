/*
 * Reads and writes rows of transaction_list. Every public operation takes the class-wide lock,
 * opens a TransactionDbHelper, works on the shared connection from TransactionDbHelper.getDatabase
 * and closes the helper in a finally block. No connection stays open between calls, and concurrent
 * callers run one after another. Flags are set one column at a time through updateFlag, keyed by
 * the row id.
 */
package com.belvaren.sdk.monetization.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvaren.sdk.monetization.ConsumptionState;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.SdkUtils;

import java.util.Date;

public class TransactionStorage {
	/**
	 * The class object is the monitor, so all instances share one lock around open, query and
	 * close.
	 */
	private static Class lock = TransactionStorage.class;
	private TransactionDbHelper dbHelper;
	private Context context;
	
	/**
	 * Only the context is kept; the database is opened on each call.
	 */
	public TransactionStorage(Context context) {
		if (context == null) {
			throw new RuntimeException("TransactionStorageDbAdapter constructor received null instead of context");
		}
		
		this.context = context;
	}
	
	private void openDatabase() {
		if (context == null) {
			throw new RuntimeException("TransactionStorageDbAdapter received null instead of context");
		}
		
		// A new helper reopens the static connection, since the previous call's close set it to
		// null.
		dbHelper = new TransactionDbHelper(context);
	}
	
	/**
	 * Updates one column of one row; an id with no matching row changes nothing and raises no
	 * error.
	 */
	private void updateFlag(long id, String flagName, boolean flagValue) {
		synchronized (lock) {
			openDatabase();
			try {
				final ContentValues args = new ContentValues();
				args.put(flagName, true);
				TransactionDbHelper.getDatabase().update("transaction_list", args, "id=?", new String[] { Long.toString(id) });
			} finally {
				closeDatabase();
			}
		}
	}
	
	private void closeDatabase() {
		// Closing the helper also closes and clears the shared connection, so the next call opens
		// a new one.
		dbHelper.close();
		dbHelper = null;
	}
	
	public final long insertTransaction(
			final PaymentSystem paymentSystem,
			final String transactionId, 
			final String productName, 
			final String metaInfo,
			final boolean moneyCharged, 
			final boolean monetizationServerInformed,
			final boolean applicationServerInformed, 
			final boolean androidInformedAboutMoneyCharged,
			final boolean androidInformedAboutConfirmation, 
			final Date eventDate) {
		synchronized (lock) {
			openDatabase();
			try {
				// payment_method stores the 0-based ordinal, so the first PaymentSystem constant
				// is stored as 0.
				final ContentValues args = new ContentValues();
				
				//specific
				args.put("payment_method", paymentSystem.ordinal());
				args.put("transaction_id", transactionId);
				// Booleans are stored as 1 or 0, which findByTransactionId reads back with "> 0".
				args.put("money_charged", moneyCharged);
				args.put("meta_info", metaInfo);
				args.put("application_server_informed", applicationServerInformed);
				args.put("monetization_server_informed", monetizationServerInformed);
				
				//common
				args.put("product_name", productName);
				args.put("android_application_informed_about_money_charged", false);
				args.put("android_application_informed_about_confirmation", false);
				
				// A null event date falls back to the current time, stored as GMT text from
				// Date.toGMTString.
				Date date = eventDate != null ? eventDate : new Date();
				args.put("event_date", date.toGMTString());				
				
				// insertOrThrow returns the new row id and throws SQLException on failure instead
				// of returning -1.
				return TransactionDbHelper.getDatabase().insertOrThrow("transaction_list", null, args);
			} finally {
				closeDatabase();
			}
		}
	}
	
	public final TransactionRecord findByTransactionId(final String transactionId) { 
		synchronized (lock) {
			openDatabase();
			Cursor c = null;
			try {
				c = TransactionDbHelper.getDatabase().rawQuery(
						"SELECT * FROM transaction_list WHERE transaction_id = ?", 
						new String[] {transactionId});
				// Duplicate transaction ids are logged, not rejected; the first row the cursor
				// returns is used.
				if(c.getCount() > 1) {
					SdkUtils.logError(context, "findByTransactionId for " + transactionId + " found more than one record");
				}
				
				if(c.getCount() > 0) {
					c.moveToFirst();
					
					final TransactionRecord result = new TransactionRecord();
					result.setId(c.getInt(c.getColumnIndex("id")));
					
					ConsumptionState inAppTransactionData = result.getTransactionData();
					
					// columns other than transaction id and the two flags are read but not kept
					//specific
					PaymentSystem.values();
					c.getInt(c.getColumnIndex("payment_method"));
					inAppTransactionData.setText(c.getString(c.getColumnIndex("transaction_id")));					
					c.getString(c.getColumnIndex("meta_info"));
					inAppTransactionData.setInformed(c.getInt(c.getColumnIndex("android_application_informed_about_money_charged")) > 0);
					c.getInt(c.getColumnIndex("android_application_informed_about_confirmation"));
					c.getInt(c.getColumnIndex("monetization_server_informed"));
					c.getInt(c.getColumnIndex("application_server_informed"));
					
					//common
					c.getString(c.getColumnIndex("product_name"));
					final String eventDate = c.getString(c.getColumnIndex("event_date"));
					
					Date date = new Date(Date.parse(eventDate));
					
					inAppTransactionData.setCharged(c.getInt(c.getColumnIndex("money_charged")) > 0);
					
					return result;
				} else {
					return null;
				}
			} finally {
				// The nested finally closes the helper even if closing the cursor throws.
				try {
					if(c != null && !c.isClosed()) {
						c.close();
					}
				} finally {
					closeDatabase();
				}
			}
		}
	}
	
	public final void markMoneyCharged(final int id) {
		updateFlag(id, "money_charged", true);
	}
	
	/**
	 * Each true argument becomes its own update, so passing both true writes the row twice under
	 * two separate lock holds; a false leaves that column as it is rather than clearing it.
	 */
	public final void markAndroidInformed(final int id, 
			final boolean androidInformedAboutMoneyCharged, 
			final boolean androidInformedAboutConfirmation) {
		if(androidInformedAboutMoneyCharged) {
			updateFlag(id, "android_application_informed_about_money_charged", true);
		}
		if(androidInformedAboutConfirmation) {
			updateFlag(id, "android_application_informed_about_confirmation", true);
		}
	}
	
	public final void markMonetizationServerInformed(final long id) {
		updateFlag(id, "monetization_server_informed", true);
	}
	
	public final void markApplicationServerInformed(final long id) {
		updateFlag(id, "application_server_informed", true);
	}

}
