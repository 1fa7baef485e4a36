/*
 * Wraps TransactionStorage inserts and updates for one payment system, given at construction, so
 * callers can record a new transaction and later change its status flags by transaction id. Each
 * method opens its own TransactionStorage and finds the record with findByTransactionId. When no
 * record exists, it logs an error through SdkUtils instead of throwing. saveTransaction must
 * therefore run before the setters for the same id, or those setters only log.
 */
package com.belvaren.sdk.monetization;

import android.content.Context;

import com.belvaren.massistant.alarm.AlarmController;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.donate.DonateDatabaseHelper;
import com.belvaren.sdk.monetization.transaction.TransactionRecord;
import com.belvaren.sdk.monetization.transaction.TransactionStorage;

/**
 * Store and retrieve information about payment transactions through 
 * different payment systems
 * 
 */
public final class PaymentTransaction
{
	private Context context;
	private PaymentSystem source;
	
	public PaymentTransaction(Context context, PaymentSystem source){
		this.context = context;
		this.source = source;
	}
	
	/**
	 * Stores the transaction and writes a sms log record for it.
	 */
	public Long saveTransaction(String transactionId, String sign, String orderId, String tariff){
		
		//insert to transaction storage
		TransactionStorage storage = new TransactionStorage(context);
		// The five boolean arguments start false and the last argument is null; the row id
		// returned here becomes the method's result.
		long id = storage.insertTransaction(
				source,  
				transactionId, 
				orderId, 
				sign, 
				false, 
				false, 
				false, 
				false, 
				false,  
				null
				);
		
		
		
		//insert sms log record
		String log = "saveTransactionToDatabase for " + transactionId;
		DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
		try{
			// A second record goes to the SMS log with an empty first field, the signature and the
			// tariff, and the debug line repeats those values.
			dbh.insertSmsLog("", sign, tariff);
			DebugLog.logPaymentTransaction(
				context, 
				source, 
				"", 
				source + " transaction inserted to database with tariff="+tariff+", transactionId="+transactionId+" and metainfo="+sign, 
				false
			);
		}finally{
			dbh.getSharedDatabase();
		}
		return id;
	}
	
	public void setApplicationInformed(String transactionId, boolean informed, boolean applicationInformed)
	{
		TransactionStorage storage = new TransactionStorage(context);
		TransactionRecord record = storage.findByTransactionId(transactionId);
		if(record != null){
			storage.markAndroidInformed(record.getId(), informed, applicationInformed);
		}else{
			String log = "InAppBillingManagerImpl.setApplicationInformed for " + source + ": record with transactionId " + transactionId + " not found";
			SdkUtils.logError(context, log);
		}
		
	}
	
	/**
	 * Set money charged flag
	 * 
	 * @return true if the transaction was already informed
	 */
	public boolean setMoneyCharged(String transactionId)
	{
		TransactionStorage storage = new TransactionStorage(context);
		
		TransactionRecord record = storage.findByTransactionId(transactionId);
		if(record != null){
			// An already informed record is left unchanged and reported with true. Otherwise it is
			// marked charged, its stored text is passed to AlarmController.logPayment, and false
			// is returned, as it also is when no record exists.
			if(record.getTransactionData().isInformed()){
				return true;
			}else{
				storage.markMoneyCharged(record.getId());
				
				//show information alarm
				AlarmController alarmController = new AlarmController(context);
				alarmController.logPayment(record.getTransactionData().getText());
			}
		}else{
			String log = "InAppBillingManagerImpl.setMoneyCharged for " + source + ": record with transactionId " + transactionId + " not found";
			SdkUtils.logError(context, log);
		}
		
		return false;
	}
	
	
	/**
	 * 
	 * @param orderId transaction id of the record
	 * @param monetizationServerInformed
	 * @param applicationServerInformed also mark the application server as informed
	 */
	public void setServerInformed(String orderId, boolean monetizationServerInformed, boolean applicationServerInformed){
		
		// The order id is looked up as the transaction id, so the record must have been saved with
		// that same string passed as transactionId.
		String transactionId = orderId;

		TransactionStorage storage = new TransactionStorage(context);
		
		TransactionRecord record = storage.findByTransactionId(transactionId);
		if(record != null){
			
			Integer id = record.getId();
			
			storage = new TransactionStorage(context);
			
			// Once a record with an id is found, the monetization server flag is always set; the
			// application server flag is added only when applicationServerInformed is true.
			if(id != null){
				storage.markMonetizationServerInformed(id);
				
				if(applicationServerInformed){
					storage.markApplicationServerInformed(id);
				}
			}else{
				String log = "InAppBillingManagerImpl.setServerInformed: record with id " + id + " not found";
				SdkUtils.logError(context, log);
			}
			
		}else{
			String log = "InAppBillingManagerImpl.setServerInformed: record with order id " + orderId + " not found";
			SdkUtils.logError(context, log);
		}
		
		
	}
}
