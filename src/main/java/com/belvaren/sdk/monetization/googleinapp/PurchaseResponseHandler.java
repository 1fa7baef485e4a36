/*
 * Callbacks BillingService calls back through: launching the purchase UI, delivering a purchase
 * state change and delivering the confirmation result.
 */
package com.belvaren.sdk.monetization.googleinapp;

import android.app.Activity;
import android.app.PendingIntent;

import com.belvaren.sdk.monetization.PurchaseInfo;

public interface PurchaseResponseHandler
{
	public void startPurchaseIntent(final PendingIntent pendingIntent, final Activity activity);
	public void handlePurchaseResponse(PurchaseInfo responseData);
	public void handleConfirmation(boolean result, PurchaseInfo responseData);
}
