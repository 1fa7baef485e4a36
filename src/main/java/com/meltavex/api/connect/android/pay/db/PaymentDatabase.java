/*
 * Keeps a single SQLiteOpenHelper for the database rrsdk_db, whose schema is one table,
 * rrsdk_payment, keyed by orderNumber and rebuilt empty on any version upgrade.
 */
package com.meltavex.api.connect.android.pay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavex.api.connect.android.pay.bean.PayOrder;

import java.util.List;

/*
 * 记录下订单、成功的支付流水
 * */
public final class PaymentDatabase extends SQLiteOpenHelper {
	private boolean opened = false;
	private static PaymentDatabase instance;

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls share one
	 * object; later calls return that same object whatever context they pass.
	 */
	public static synchronized PaymentDatabase getInstance(Context context){
		if ( instance == null ) {
			instance = new PaymentDatabase(null);
			
		}
		return instance;
	}
	
	
	private PaymentDatabase(Context context){
		super(context, "rrsdk_db", null, 12);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rrsdk_payment ( orderNumber varchar(21) primary key , appId varchar(11) NOT NULL , "
				+ "amount integer unsigned NOT NULL , userId integer unsigned NOT NULL , payment varchar(255), "
				+ "bid varchar(32), descr varchar(255), payResultEncode varchar(32), payStatusCode integer NOT NULL, "
				+ "dealTime bigint, orderTime bigint NOT NULL, "
				+ " serverState tinyint NOT NULL, sandBox boolean NOT NULL, "
				+ "localEncode varchar(32) NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all its stored rows before recreating it, so raising the
		// version above 12 discards existing orders on the device.
		db.execSQL(" DROP TABLE IF EXISTS rrsdk_payment");
		
		this.onCreate(db);
	}
	
	public long insertOrder(PayOrder order){
		return -1;
	}
	
	@SuppressWarnings("rawtypes")
	public List queryOrders(int state,int size){
		return null;
	}
	
	public void deleteOrder(int id){
		
	}

}
