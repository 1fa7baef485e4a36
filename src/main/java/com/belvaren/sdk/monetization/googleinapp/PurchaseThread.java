/*
 * Background thread that verifies one charged purchase with PurchaseVerifier while holding
 * GoogleInAppBilling.purchaseLock, so verifications run one at a time.
 */
package com.belvaren.sdk.monetization.googleinapp;

import android.content.Context;

import com.belvaren.sdk.monetization.PurchaseInfo;

final class PurchaseThread extends Thread
{
	private final Context context;
	private PurchaseInfo response;
	private GoogleInAppBilling manager = null;
	
	public PurchaseThread(GoogleInAppBilling manager, Context context, PurchaseInfo response) {
		super();
		this.manager = manager;
		this.response = response;
		this.context = context;
	}
	
	@Override
	public final void run() {
		synchronized (GoogleInAppBilling.purchaseLock) {
			// testTransactionId is read when the thread runs, not when it was created, so a
			// requestPurchase in between changes what the verifier gets.
			PurchaseVerifier verifier = new PurchaseVerifier(context, response, GoogleInAppBilling.testTransactionId, manager.promotionId);
			verifier.verify();
		}
	}
}
