/*
 * Runs on its own thread to persist the MARKET_IS_UNAVAILABLE flag as true through
 * ServerSettingsManager, using the billing service's application context. The response code passed
 * in is used only in the message text built after the flag is stored.
 */
package com.belvaren.sdk.monetization;

import com.belvaren.sdk.monetization.donate.ServerSettingsManager;
import com.belvaren.sdk.monetization.googleinapp.ResponseCode;

/**
 * As google market is unavailable we must store flag about it. 
 *
 */
final class MarketUnavailableThread extends Thread{
	
	private BillingService billingService;
	private ResponseCode responseCode;
	
	MarketUnavailableThread(BillingService billingService, ResponseCode responseCode){
		super();
		this.billingService = billingService;
		this.responseCode = responseCode;
	}
	
	@Override
	public void run(){
		ServerSettingsManager ssm = new ServerSettingsManager(billingService.getApplicationContext());
		ssm.setFlag("MARKET_IS_UNAVAILABLE", true);
					
		String log = "market is unavailable because unable to check previous transactions. responseCode=" + responseCode;
	}
}
