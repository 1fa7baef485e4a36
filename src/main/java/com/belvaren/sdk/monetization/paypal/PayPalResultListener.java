/*
 * PayPal callback delegate handed to checkout. Each outcome becomes a service intent with the
 * received-event action that handlePayPalEvent matches, carrying a PurchaseInfo, and is sent
 * through BillingService. Failures and cancellations both report CANCELLED, and only success
 * reports MONEY_CHARGED with an invoice id. Each callback relies on PayPalManager.getContext()
 * having been set before PayPal calls back.
 */
package com.belvaren.sdk.monetization.paypal;

import android.content.Intent;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseInfo;
import com.belvaren.sdk.monetization.PurchaseState;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

//----------------------------------------------------------------------------
// Object and callback for async processing in PayPalManager
//----------------------------------------------------------------------------
public final
class PayPalResultListener implements PayPalResultDelegate, Serializable
{
    @Override
    public final void onPaymentCanceled(String paymentStatus)
    {
        Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL_EVENT_RECEIVED");
        serviceIntent.setClass(PayPalManager.getContext(), BillingService.class);
        serviceIntent.putExtra("successful", false);
        // The BillingService instance is built here, and attachContext runs on it before
        // startService, the same order used in all three callbacks.
        BillingService billingService = new BillingService();
        PurchaseInfo info = new PurchaseInfo();
        info.paymentSystem = PaymentSystem.PAYPAL;
        info.purchaseState = PurchaseState.CANCELLED;
        // No payKey extra is set, so handlePayPalEvent reads null for it; the cancellation path
        // only uses the state.
        serviceIntent.putExtra("info", info);
        billingService.attachContext(PayPalManager.getContext());
        billingService.startService(serviceIntent);
    }

    @Override
    public final void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage)
    {
        Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL_EVENT_RECEIVED");
        serviceIntent.setClass(PayPalManager.getContext(), BillingService.class);
        serviceIntent.putExtra("successful", false);
        PurchaseInfo info = new PurchaseInfo();
        info.paymentSystem = PaymentSystem.PAYPAL;
        // A failure reports the same CANCELLED state as a user cancel, and none of the error
        // parameters are put on the intent.
        info.purchaseState = PurchaseState.CANCELLED;
        serviceIntent.putExtra("info", info);
        BillingService billingService = new BillingService();
        billingService.attachContext(PayPalManager.getContext());
        billingService.startService(serviceIntent);
        String eMsg = "failed, error=" + errorMessage + ", errorID=" + errorID;
        if ("ANDROID_580027".equals(errorMessage)){
        }
    }

	@Override
	public final void onPaymentSucceeded(String payKey, String status) {
        Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL_EVENT_RECEIVED");
        serviceIntent.setClass(PayPalManager.getContext(), BillingService.class);
        serviceIntent.putExtra("successful", true);
        // The pay key gets an "invoice." prefix, so key K becomes invoice.K; this value keys the
        // saved transaction and the later server status check.
        String invoiceId = "invoice." + payKey;
        serviceIntent.putExtra("payKey", invoiceId);
        BillingService billingService = new BillingService();
        PurchaseInfo info = new PurchaseInfo();
        info.paymentSystem = PaymentSystem.PAYPAL;
        info.purchaseState = PurchaseState.MONEY_CHARGED;
        // The same invoice id travels on the PurchaseInfo as well as in the payKey extra.
        info.invoiceId = invoiceId;
        serviceIntent.putExtra("info", info);
        billingService.attachContext(PayPalManager.getContext());
        billingService.startService(serviceIntent);
        String successMessage = "successful payment, paykey: " + payKey;
	}

}
