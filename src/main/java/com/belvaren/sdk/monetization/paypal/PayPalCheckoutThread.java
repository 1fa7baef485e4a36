/*
 * Runs one PayPal checkout off the calling thread. Under a shared checkout lock it waits for the
 * initializer thread to report the library ready, then builds a PayPalPayment and launches
 * PayPal's checkout activity with PayPalResultListener as the callback. It gives up and sends a
 * CANCELLED confirm event to BillingService in three cases: the library is not ready in time, a
 * cancel is requested, or building the payment throws PromotionException. Either way the app's
 * listener still hears an outcome. All shared state lives in static PayPalManager fields, and
 * PayPalManager.startCheckout starts this thread right after the initializer.
 */
package com.belvaren.sdk.monetization.paypal;

import android.content.Intent;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.encoding.ParamEncoder;
import com.belvaren.sdk.monetization.errors.PromotionException;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public final
class PayPalCheckoutThread extends Thread
{
	private DeviceInfo config;
	private int amountCents;
	private String currency;
	private String customId;
	private String merchantName;
	private String description;
	
	/**
	 * Stores title as customId, product as merchantName and proposedMemo as description; run
	 * copies them back into locals under the parameter names.
	 */
	public PayPalCheckoutThread(DeviceInfo config, int amountCents, String currency, String title, String product, String proposedMemo) {
		this.config = config;
		this.amountCents = amountCents;
		this.currency = currency;
		this.customId = title;
		this.merchantName = product;
		this.description = proposedMemo;
		
	}
	
    /**
     * Reports a cancellation with a null payKey through the confirm action; handlePayPalEvent's
     * confirm branch passes it to the listener.
     */
    private static void sendCancelEvent(String title) {
        PayPalConfirmEvent pcei = new PayPalConfirmEvent();
        pcei.paymentSystem = PaymentSystem.PAYPAL;
        pcei.purchaseState = PurchaseState.CANCELLED;
        pcei.payKey = null;
        pcei.productName = title;
        Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL.CONFIRM_EVENT");
        serviceIntent.setClass(PayPalManager.appContext, BillingService.class);
        serviceIntent.putExtra("info", pcei);
        PayPalManager.appContext.startService(serviceIntent);    	
    }
	@Override
	public final void run()
	{
		// Holding checkoutLock through the whole wait and launch serializes checkouts: a second
		// thread blocks here until the first has launched or given up.
		synchronized(PayPalManager.checkoutLock) {
			// Cleared first so that an abort requested for an earlier checkout does not cancel
			// this one.
			PayPalManager.abortRequested = false;
			// Each pass sleeps 500 ms and then decrements; the loop gives up once maxWait drops
			// below 0, which happens after 61 sleeps, about 30.5 seconds.
			int maxWait = 60;
			while (true) {
				// Null means the initializer has not finished; a false result also keeps the loop
				// waiting until the timeout.
				if ((PayPalManager.libraryInitialized != null) && (PayPalManager.libraryInitialized)) {
					break;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {				
				}
				--maxWait;
				// The abort flag is only checked after a sleep, so cancelInit takes effect within
				// about half a second.
				if ((maxWait < 0)||(PayPalManager.abortRequested))
				{
					String err = "Unable to initialize paypal library. Maybe you do not have permission ACCESS_WIFI_STATE in ApplicationContext? " +
							"PayPal requires this permission for devices without cellular module.";
					SdkUtils.logError(PayPalManager.appContext, err);
					sendCancelEvent(this.customId);
					return;
				}
			}
			
			try
			{
                DeviceInfo config = this.config;
                int priceInCents = this.amountCents;
                String currency = this.currency;
                String title = this.customId;
                String product = this.merchantName;
                String proposedMemo = this.description;
                
                PayPalPayment payment = new PayPalPayment();
                payment.setCurrencyType(currency);
                // Starts from the live recipient and switches to the sandbox one when DeviceInfo
                // has sandbox mode on.
                String checkoutRecipient = PayPalManager.liveRecipient;
                if(config.isPaypalSandboxEnabled())
                {
                        checkoutRecipient = PayPalManager.sandboxRecipient;
                }

                payment.setRecipient(checkoutRecipient);
                // Converts cents to currency units, for example 250 becomes 2.5.
                payment.setSubtotal(new BigDecimal(priceInCents / 100.0f));
                // Set the payment type--his can be PAYMENT_TYPE_GOODS,
                // PAYMENT_TYPE_SERVICE, PAYMENT_TYPE_PERSONAL, or PAYMENT_TYPE_NONE.
                payment.setPaymentType(3);
                
                // Carry device and promotion data as semicolon-separated key=value pairs, encoded
                // with ParamEncoder into the notification URL next to the encoded title.
                String params = "mcc=" + config.getMcc() + ";mnc=" + config.getMnc() + ";imei=" + config.getDeviceId2() + ";promotion_id=" + config.getPromotionId();
                payment.setMerchantName(product);
                payment.setDescription(proposedMemo);
                // The custom ID is a fixed value; the title reaches the server through the
                // notification URL instead.
                payment.setCustomID("none");
                // String.getBytes() uses the platform default charset, so the encoded title
                // depends on it.
                String notifyUrl = config.getServerUrl() + "/paypal_notification/" + ParamEncoder.encode(params.getBytes()) + "/" + ParamEncoder.encode(title.getBytes()) + "/callback";
                String notifyMessage = "notification url=" + notifyUrl;
                payment.setIpnUrl(notifyUrl);
                payment.setMemo(proposedMemo);
                
                PayPal pp = PayPal.getInstance();
                // checkout only returns the activity intent; the payment outcome arrives later
                // through PayPalResultListener.
                Intent paypalIntent = pp.checkout(payment, PayPalManager.appContext, new PayPalResultListener());
                // Required because startActivity is called on the application context rather than
                // on an Activity.
                paypalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PayPalManager.appContext.startActivity(paypalIntent);
			}
			 catch (PromotionException e2)
	            {
	                SdkUtils.logError(PayPalManager.appContext, "paypal payment error: " + e2.toString());
	                // Only PromotionException leads here; any other runtime exception ends the
	                // thread without sending a cancel event.
	                sendCancelEvent(this.customId);
	            }
			
		}

	}

}
