/*
 * Downloads this device's past transactions from the server and merges them into
 * TransactionStorage. The request carries the account, device id and promotion id as query
 * parameters. Each returned transaction is inserted as charged and server-informed when it is
 * unknown, or has its flags set when a row already exists. Success is remembered in a static flag
 * for this process and in a persisted setting, so later calls return at once.
 */
package com.belvaren.sdk.monetization.transaction;

import android.content.Context;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.HttpContentReader;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.donate.ServerSettingsManager;
import com.belvaren.sdk.monetization.errors.PromotionException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TransactionRestorer {
	/**
	 * Static, so one successful restore covers every instance until the process restarts.
	 */
	private static boolean restored = false;
	private final Context context;
	
	public TransactionRestorer(Context context) {
		this.context = context;
	}
	
	public final void restoreFromServer() {
		if (!restored) {
			final ServerSettingsManager settingsDb = new ServerSettingsManager(context);
			
			boolean transactionListGotFromTheServer = settingsDb.getBooleanSetting("transaction_list_got_from_the_server", false);
			if(!transactionListGotFromTheServer) {
				DeviceInfo deviceInfo = new DeviceInfo(context);
				
				String url = deviceInfo.getServerUrl(); 
				// Each parameter is appended with a leading "&", so the URL reads like
				// ".../get_transactions?&account=a&imei=d&promotion=p".
				url += "/api1/transaction_list/get_transactions?";
				
				String account = deviceInfo.getAccountName(null);
				// A blank account or device id is left out of the query rather than sent empty.
				if(account != null && !"".equals(account.trim())) {
					url += "&account=" + account;			
				}
				
				String imei = deviceInfo.getDeviceId2();
				if(imei != null && !"".equals(imei.trim())) {
					url += "&imei=" + imei;
				}
				try {
					url += "&promotion=" + deviceInfo.getPromotionId();
				} catch (PromotionException e) {
					return;
				}
				
				final String urlUtf8 = url;
				int i = 0;
				int total = 0;
				
				try {

					String content = (new HttpContentReader()).readHttpContent(urlUtf8);
					
					// A null body also leaves both flags unset, so the next call retries.
					if(content != null) {
						JSONObject transactionListObject = new JSONObject(content);
						
						final Object error = transactionListObject.get("error");
						// Only an integer 0 in "error" counts as success; any other value returns
						// without marking the restore done, and a missing key throws
						// JSONException, which the catch below logs.
						if(!Integer.valueOf(0).equals(error)) {
							return;
						}
						
						JSONArray result = transactionListObject.getJSONArray("transactions");
						total = result.length();
						
						for(i = 0; i < result.length(); ++i) {
							
							JSONObject transactionInfo = result.getJSONObject(i);
							
							final String transactionId = transactionInfo.getString("transaction_id");
							// The server's payment_method is 1-based: 1 maps to the first
							// PaymentSystem constant, and 0 or a value past the end throws and
							// ends the loop.
							final PaymentSystem paymentSystem = PaymentSystem.values()[transactionInfo.getInt("payment_method") - 1];
							final String metaInfo = transactionInfo.getString("meta_info");
							final String productName = transactionInfo.getString("product_name");
							final String eventDateString = transactionInfo.getString("event_date");
							final boolean applicationServerInformed = transactionInfo.getBoolean("app_server_informed");
							
							TransactionStorage transactionStorage = new TransactionStorage(context);
							TransactionRecord transactionRecord = transactionStorage.findByTransactionId(transactionId);

							// Anything the server lists is stored as charged and already known to
							// the monetization server.
							final boolean moneyCharged = true;
							final boolean monetizationServerInformed = true;
							final boolean androidInformedAboutMoneyCharged = false;
							final boolean androidInformedAboutConfirmation = false;
							
							if (transactionRecord == null) {
								final Date date;
								// The date is parsed with this pattern in the default time zone; a
								// string that does not match throws ParseException, which ends the
								// loop.
								final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
								date = formatter.parse(eventDateString);
								transactionStorage.insertTransaction(
										paymentSystem, 
										transactionId, 
										productName, 
										metaInfo,
										moneyCharged, 
										monetizationServerInformed,
										applicationServerInformed, 
										androidInformedAboutMoneyCharged,
										androidInformedAboutConfirmation, 
										date);
							} else {
								Integer id = transactionRecord.getId();
								transactionStorage.markMonetizationServerInformed(id);
								// Existing rows only gain flags here; a false from the server does
								// not clear application_server_informed.
								if(applicationServerInformed) {
									transactionStorage.markApplicationServerInformed(id);
								}
							}
						}
						
						// Reached only after every entry is processed. Rows are written one at a
						// time, so after a failure part-way the next call starts the list again,
						// and entries already stored take the update branch instead of being
						// inserted twice.
						restored = true;
						settingsDb.setFlag("transaction_list_got_from_the_server", true);
					}
				} catch (Exception e) {
					// i and total locate the failing entry, for example "for i=3 of 10".
					SdkUtils.logError(context, "restoreTransactionsFromServer exception: " + e.toString() + " for i=" + i + " of " + total, e);
				}
			}
		}
	}

}
