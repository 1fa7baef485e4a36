/*
 * Relays the three billing broadcasts it recognises to BillingService by starting that service
 * with an explicit intent carrying the same extras, so the receiver itself does no billing work. A
 * purchase-state change passes on the signed data and signature. A notification passes on its
 * notification id under a different action string. A response code passes on the request id and
 * the numeric code, and any other action is dropped.
 */
package com.belvaren.sdk.monetization.googleinapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.BillingService;

public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();
		
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) 
		{
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			
			Intent intentToService = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
			intentToService.setClass(context, BillingService.class);
			intentToService.putExtra("inapp_signed_data", signedData);
			intentToService.putExtra("inapp_signature", signature);
			context.startService(intentToService);
		} 
		else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) 
		{
			String notifyId = intent.getStringExtra("notification_id");
			
			Intent intentToService = new Intent("com.example.dungeons.GET_PURCHASE_INFORMATION");
			intentToService.setClass(context, BillingService.class);
			intentToService.putExtra("notification_id", notifyId);
			context.startService(intentToService);
		}
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) 
		{
			// A missing request id arrives as -1, the same value
			// BillingRequestIds.defaultRequestId starts with.
			long requestId = intent.getLongExtra("request_id", -1);
			// A missing response code defaults to RESULT_ERROR's ordinal, 6, which
			// ResponseCode.fromIndex maps back to RESULT_ERROR.
			int responseCodeIndex = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());

			Intent intentToService = new Intent("com.android.vending.billing.RESPONSE_CODE");
			intentToService.setClass(context, BillingService.class);
			intentToService.putExtra("request_id", requestId);
			intentToService.putExtra("response_code", responseCodeIndex);
			context.startService(intentToService);
		} 
		else 
		{
			// other actions are ignored
		}
	}
}
