/*
 * Calls DonateDataService.sendAsyncSms and then trackSmsForHundredSent for one message on a
 * background thread. On an Exception it logs the error and frees the queue slot for the message's
 * uuid. It then starts DonateDataService with a FAILED TransactionEvent carrying that message's
 * details.
 */
package com.belvaren.sdk.monetization;

import android.content.ContentValues;
import android.content.Intent;

import com.belvaren.sdk.monetization.donate.DebugLog;

/**
 * Sends sms in a separate thread
 * 
 *
 */
final class SendSmsThread extends Thread{

	private DonateDataService service;
	private Object values;
	private PurchaseListener listener;
	
	SendSmsThread(DonateDataService service, Object values, PurchaseListener listener){
		super();
		this.service = service;
		this.values = values;
		this.listener = listener;
	}
	
	@Override
	public void run(){
		try{
			service.sendAsyncSms(values, listener);
		
			// Tracking runs only when sendAsyncSms returns normally.
			service.trackSmsForHundredSent(values, listener);		
		
		}catch(Exception e){
			String log = "sendAsyncSms exception: " + e.toString();
			DebugLog.logUnspecifiedTransaction(service.getApplicationContext(), "sendAsyncSms exception: " + e.toString(), true);
				
			// The failure path reads uuid, meta_info and product_name, so values must be a
			// ContentValues here.
			ContentValues v = (ContentValues) this.values;
				
			String monetization_line = v.getAsString("uuid");
			String sign = v.getAsString("meta_info");
			String product_name = v.getAsString("product_name");
				
			DonateDataService.smsQueue.release(monetization_line);
				
			//error event
			TransactionEvent event = new TransactionEvent();
			event.source = PaymentSystem.SMS;
			event.status = PurchaseState.FAILED;
			event.uuid = monetization_line;
			event.metaInfo = sign;
			event.productName = product_name;
				
			Intent local_intent = new Intent("com.belvaren.sdk.monetization.SMS.CONFIRM_EVENT");
			local_intent.setClass(service.getApplicationContext(), DonateDataService.class);
			local_intent.putExtra("info", event);
			service.startService(local_intent);
		}catch(Throwable e){
			String log = "sendAsyncSms throwable: " + e.toString();
		}
	}	
}
