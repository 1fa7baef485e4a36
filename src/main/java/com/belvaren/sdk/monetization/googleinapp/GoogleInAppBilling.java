/*
 * Wraps BillingService for the app. The constructor registers one process-wide purchase listener,
 * makes itself the service's response handler, probes billing support and requires a promotion id.
 * Purchases start with requestPurchase, which stores the developer payload, and for test products
 * the caller's notification id, in static fields; the service later calls back through
 * PurchaseResponseHandler. A charged purchase is saved and marked charged through
 * PaymentTransaction, then verified on a PurchaseThread, and the listener hears each state change
 * and later the confirmation result.
 */
package com.belvaren.sdk.monetization.googleinapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseInfo;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkMode;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.donate.ServerSettingsManager;
import com.belvaren.sdk.monetization.errors.PromotionException;

public class GoogleInAppBilling implements PurchaseResponseHandler
{
	private Context context;
	/**
	 * Taken by PurchaseThread, so purchase verifications run one at a time.
	 */
	static final Object purchaseLock = new Object();
	/**
	 * Notification id from the last requestPurchase whose product contains "android.test",
	 * otherwise null; callbacks report it for orders whose id contains
	 * "transactionId.android.test".
	 */
	static String testTransactionId;
	private boolean billingSupported = false;
	private BillingService billingService;
	private static final Object listenerLock = new Object();

	String promotionId;
	
	/**
	 * Shared by every instance: the constructor replaces it and unregisterListener clears it, both
	 * under listenerLock.
	 */
	private static volatile PurchaseListener listener = null;
	public static String developerPayload = null;
	
	private static final Object restoreLock = new Object();
	/**
	 * Volatile so the unlocked first check in restoreTransactions sees a restore finished on
	 * another thread.
	 */
	private static volatile boolean restoreDone = false;

	public GoogleInAppBilling() {
		
	}
	
	/**
	 * Registration happens before the promotion id check, so when PromotionException is thrown the
	 * new listener is still installed and this object is still the service's response handler.
	 */
	public GoogleInAppBilling(final Context context, final PurchaseListener listener)
			throws PromotionException {
		if(listener != null) {
			synchronized(listenerLock) {
				// A listener that was never unregistered is only logged and then overwritten, not
				// rejected.
				if(GoogleInAppBilling.listener != null) {
					DebugLog.logUnspecifiedTransaction(context, "Your previous listener is not empty. Please call unregisterListener method before creating new Monetization object", true);
				}
				GoogleInAppBilling.listener = listener;
			}
		}
		
		this.context = context;
		
		billingService = new BillingService();
		billingService.setContext(context);
		BillingService.setResponseHandler(this);

		billingSupported = billingService.checkBillingSupported();
		
		this.promotionId = new DeviceInfo(context).getPromotionId();
		
		if(this.promotionId == null || this.promotionId.trim().length() == 0) {
			throw new PromotionException("com.belvaren.sdk.monetization.PROMOTION_ID cannot be empty");
		}
	}
	
	/**
	 * In test mode this reports support without touching the service; otherwise it builds a
	 * throwaway BillingService just for the check.
	 */
	public static boolean checkBillingSupport(Context context) {
		boolean result = false;
		if(SdkMode.isTestMode()) {
			result = true;
		}
		else {
			BillingService billingService = new BillingService();
			billingService.setContext(context);
			result = billingService.checkBillingSupported();
		}

		return result;
	}
	
	@Override
	public final void startPurchaseIntent(final PendingIntent pendingIntent, final Activity activity) {
		// Without an activity the pending intent is sent directly.
		if (activity != null) {
			try {
				activity.startIntentSender(pendingIntent.getIntentSender(), new Intent(), 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				SdkUtils.logError(context, "google start intent error: " + e.toString());
			}
		} else {
			try {
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				// a cancelled intent is ignored
			}
		}
	}
	
	@Override
	public final void handlePurchaseResponse(PurchaseInfo purchaseInfo) {
		final PurchaseState state = purchaseInfo.purchaseState;
		String notificationId = purchaseInfo.notificationId;
		
		// Orders from test products report the notification id saved by requestPurchase instead of
		// the one in the response.
		if(purchaseInfo.orderId != null && purchaseInfo.orderId.indexOf("transactionId.android.test") >= 0) {
			notificationId = testTransactionId;
		}
		
		PaymentTransaction paymentTransaction = new PaymentTransaction(context, PaymentSystem.GOOGLE_APP_IN);
		
		// Only MONEY_CHARGED saves a row; its row id is written back into purchaseInfo before that
		// object is handed to PurchaseThread.
		if(state == PurchaseState.MONEY_CHARGED) {
			purchaseInfo.rowId = paymentTransaction.saveTransaction(purchaseInfo.orderId, notificationId, purchaseInfo.productName, purchaseInfo.metaInfo);
			paymentTransaction.setMoneyCharged(purchaseInfo.orderId);
			
			// Verification runs off the calling thread, and the listener below is notified without
			// waiting for it.
			Thread thread = new PurchaseThread(this, context, purchaseInfo);
			thread.start();
		}
		
		if(listener != null) {
			try {
				// FAILED with a null order id is the one case not reported; FAILED with an order
				// id, or any other state even with a null order id, reaches the listener.
				if(!PurchaseState.FAILED.equals(state) || purchaseInfo.orderId != null) {
					listener.onPaymentResult(PaymentSystem.GOOGLE_APP_IN, state, purchaseInfo.orderId, notificationId);
				}
				
				if(purchaseInfo.orderId != null) {
					paymentTransaction.setApplicationInformed(purchaseInfo.orderId, true, false);
				}
			} catch (Exception e) {
				SdkUtils.logError(context, "InApp, listener.onPurchaseEventReceive for " + 
						state + 
						" for order id: " + 
						purchaseInfo.orderId + 
						": " + 
						e.toString());
			}
		}
	}

	@Override
	public final void handleConfirmation(boolean result, PurchaseInfo purchaseInfo) {
		final PurchaseListener listener = getListener();
		if(listener != null) {
			String notificationId = purchaseInfo.notificationId;
			
			if(purchaseInfo.orderId != null && purchaseInfo.orderId.indexOf("transactionId.android.test") >= 0) {
				notificationId = testTransactionId;
			}
			
			if(result) {
				listener.onPaymentResult(PaymentSystem.GOOGLE_APP_IN, PurchaseState.PURCHASE_CONFIRMED, purchaseInfo.orderId, notificationId);
				
				PaymentTransaction paymentTransaction = new PaymentTransaction(context, PaymentSystem.GOOGLE_APP_IN);
				paymentTransaction.setApplicationInformed(purchaseInfo.orderId, false, true);
			} else {
				listener.onPaymentResult(PaymentSystem.GOOGLE_APP_IN, PurchaseState.UNABLE_TO_RECEIVE_CONFIRM, purchaseInfo.orderId, notificationId);
			}
		}
	}


	public final boolean isBillingSupported() {
		return billingSupported;
	}
	
	/**
	 * testTransactionId is reset on each request, so it reflects only the latest one. The payload
	 * sits in a static field, so a later request overwrites it for all instances.
	 */
	public final boolean requestPurchase(String productName, String developerPayload, String notificationId, Activity activity) {
		if(productName != null && productName.indexOf("android.test") >= 0) {
			testTransactionId = notificationId;
		} else {
			testTransactionId = null;
		}
		
		GoogleInAppBilling.developerPayload = developerPayload;
		return billingService.requestPurchase(productName, notificationId, activity);
	}
	
	private static PurchaseListener getListener() {
		synchronized(listenerLock) {
			return listener;
		}
	}
	
	/**
	 * Also drops this instance's billingService, so requestPurchase and a restoreTransactions that
	 * still needs the service must not be called on this instance afterwards.
	 */
	public final boolean unregisterListener() {
		synchronized(listenerLock) {
			listener = null;
		}
		
		billingService = null;

		return true;
	}

	/**
	 * Double-checked: once restoreDone is set, later calls skip the lock, and the check inside
	 * stops two threads from both restoring.
	 */
	public final void restoreTransactions() {
		if (!restoreDone) {
			synchronized (restoreLock) {
				if (!restoreDone) {
					final ServerSettingsManager settingsDb = new ServerSettingsManager(context);
					// Reloads the market-unavailable mode from stored settings, only on the first
					// pass through this block in the process.
					SdkMode.marketUnavailable = settingsDb.getBooleanSetting("MARKET_IS_UNAVAILABLE", false);
					boolean pendingTransactionsRestored = settingsDb.getBooleanSetting("PENDING_TRANSACTIONS_RESTORED", false);
					if (pendingTransactionsRestored) {
						restoreDone = true;
					} else {
						// The persisted flag is written only after the restore call returns, so an
						// exception there leaves both flags unset and allows another attempt.
						billingService.restoreTransactions();
						settingsDb.setFlag("PENDING_TRANSACTIONS_RESTORED", true);
						restoreDone = true;
					}
				}
			}
		}
	}
	
}
