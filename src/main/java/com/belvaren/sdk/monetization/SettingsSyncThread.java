/*
 * Runs a fixed sequence of background updates: restore Google Play transactions, refresh the
 * payment method list when due, update tariffs, then fetch server settings. The first three steps
 * share one try block, so an unexpected exception in an early step skips the rest of them. The
 * server settings step sits in its own try and runs regardless.
 */
package com.belvaren.sdk.monetization;

import android.content.Context;

import com.belvaren.sdk.monetization.donate.DonateDatabaseHelper;
import com.belvaren.sdk.monetization.donate.ServerSettingsManager;
import com.belvaren.sdk.monetization.donate.UpdateTariffs;
import com.belvaren.sdk.monetization.errors.BillingException;
import com.belvaren.sdk.monetization.errors.PromotionException;
import com.belvaren.sdk.monetization.googleinapp.GoogleInAppBilling;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Synchronize payment methods, tariffs and settings from server
 * with local versions inside database  
 *
 */
final class SettingsSyncThread extends Thread{

	private MonetizationInitializer initializer;
	
	SettingsSyncThread(MonetizationInitializer initializer){
		super();
		this.initializer = initializer;
	}
	
	@Override
	public void run(){
		try{
			//google play restore transactions
			try{
				// Only BillingException is ignored here; any other exception reaches the outer
				// handler and skips the payment methods and tariffs.
				new GoogleInAppBilling(initializer.context, null).restoreTransactions();
			}catch(BillingException e){
				//do nothing
			}
					
			//get available payment methods
			new PlaceholderHolder();
			Context context = initializer.context;
			
			DeviceInfo dinfo = new DeviceInfo(context);
			paymentMethods:
			if (dinfo.isUpdateDue("payment_methods")){
				String url = dinfo.getServerUrl() + "/api1/update/get_available_payment_methods?"; 
				url += "ver=20";
				url += "&MNC=" + dinfo.getMnc();
				url += "&MCC=" + dinfo.getMcc();
				url += "&imei=" + dinfo.getDeviceId2();
				try{
					url += "&promotion=" + dinfo.getPromotionId();
				}catch(PromotionException e){
					// Breaking out of the label abandons only the payment method update, and
					// tariffs and settings still run; the same happens when the HTTP read fails.
					break paymentMethods;
				}

				String result = "";
				try{
					result = (new HttpContentReader()).readHttpContent(url);
				}catch(BillingException e){
					String log = "updatePaymentMethods, unable to receive http result: " + e.toString();
					break paymentMethods;
				}

				// Locking on a string literal shares the monitor with any other code that
				// synchronizes on the same interned literal.
				synchronized("SMS_TARIFF_DB_UPDATE_MUTEX"){

					DonateDatabaseHelper dbh = new DonateDatabaseHelper(context);
					try{
						JSONArray methods = new JSONArray(result);
						// The list is cleared only after the JSON parses, and markUpdated runs
						// only after every insert succeeds. A parse failure therefore keeps the
						// old list and leaves the update due for the next run.
						dbh.clearPaymentMethods();
						for(int i=0; i<methods.length(); i++){
							dbh.insertPaymentMethod((String)methods.get(i));
						}

						dinfo.markUpdated("payment_methods");

					}catch(JSONException e){
						String log = "UpdateTariffs, updateCurrencies: " + e.toString();	
					}catch(Exception e){
						String log = "UpdateTariffs, updateCurrencies: " + e.toString();
					}finally{
						dbh.getSharedDatabase();
					}
				}
			}
			
			//update super tariffs, then currencies and tariffs if there are tariffs
			UpdateTariffs uu = new UpdateTariffs(initializer.context);
			uu.updateSuperTariffs();
			
			if (uu.hasTariffs()){
				uu.updateCurrenciesAndTariffs();
			}
			
		}catch(Exception e){
			String log = "syncronizeTariffsAndSettings.updateTariffs exception: " + e.toString();
			SdkUtils.logError(initializer.context, log, e);
		}
		
		//retrieve server settings
		try{			
			ServerSettingsManager settings = new ServerSettingsManager(initializer.context);
			settings.updateSettingsFromServer();
		}catch(Exception e){
			String tt = "ServerSettingsManager.updateSettingsFromServer exception: " + e.toString();
			SdkUtils.logError(initializer.context, tt, e);
		}
	}
}
