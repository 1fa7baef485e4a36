/*
 * Entry point for PayPal billing. startCheckout records the title and memo in static fields, then
 * starts an initializer thread if needed and a checkout thread. PayPal outcomes come back as
 * intents addressed to BillingService, and handlePayPalEvent dispatches on their action names. It
 * records charged transactions, informs the listener and starts a server status check. The
 * context, listener, locks and flags are static, so every thread uses whatever the most recently
 * constructed instance stored.
 */
package com.belvaren.sdk.monetization.paypal;

import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseInfo;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.errors.BillingException;

public class PayPalManager {
	/**
	 * Null until a PayPalManager is constructed; read by every thread and callback in this
	 * package.
	 */
	static Context appContext;
	static PurchaseListener listener;
	DeviceInfo deviceConfig;
	static String liveRecipient = "merchant@shop.example";
	static String sandboxRecipient = "sandbox-seller@shop.example";
	final static Object initLock = new Object();
	final static Object checkoutLock = new Object();
	/**
	 * Null until an initializer finishes, then the library's reported state; the checkout thread
	 * proceeds only once it is true.
	 */
	static Boolean libraryInitialized = null;
	/**
	 * True only while PayPalInitializer is inside its initialization attempt.
	 */
	static Boolean initializing = false;
	
	public static Context getContext() {
		return appContext;
	}

	/**
	 * Overwrites the static context and listener, so the newest instance decides where all PayPal
	 * results are delivered.
	 */
	public PayPalManager(Context appContext, PurchaseListener listener) {
		PayPalManager.appContext = appContext;
		PayPalManager.listener = listener;
		this.deviceConfig = new DeviceInfo(appContext);
	}

	
	/**
	 * Checks if paypal library is present on class path and may be used.
	 * PayPal is supported when all of the following conditions are met:
	 * 
	 * 1) PayPal Live ID is defined in configuration
	 * 2) com.paypal.android.MEP.PayPal class exists
	 * 
	 * Otherwise false will be returned.
	 * 
	 * @param context
	 * @return true if paypal is available
	 */
	public static boolean isPayPalAvailable(Context context) {
		DeviceInfo deviceConfig = new DeviceInfo(context);
		// check that liveClientId is specified
		if (deviceConfig.getPaypalLiveId() == null) {
			return false;
		}
		
		// check if com.paypal.android.MEP.PayPal class exists
		try {
			// Besides returning false on ClassNotFoundException, any linkage error raised while
			// loading the class propagates to the caller.
			Class.forName("com.paypal.android.MEP.PayPal");
		} catch (ClassNotFoundException cnfe) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true when eventName is one of the two PayPal actions and false otherwise, so a
	 * caller can try other handlers. The received branch handles charges and cancellations from
	 * PayPalResultListener. The confirm branch relays a final state from the checkout thread or
	 * the status checker.
	 */
	public static boolean handlePayPalEvent(Context context, String eventName, Intent serviceIntent) {
		boolean processed = true;
		if ("com.belvaren.sdk.monetization.PAYPAL_EVENT_RECEIVED".equals(eventName)) {
			boolean successful = serviceIntent.getBooleanExtra("successful", false);
			String description = serviceIntent.getStringExtra("description");
			String payKey = serviceIntent.getStringExtra("payKey");
			// Every sender of this action puts a PurchaseInfo under "info"; the state checks below
			// depend on it.
			PurchaseInfo info = (PurchaseInfo) serviceIntent.getSerializableExtra("info");
			// The product name comes from the static merchantName set by the latest startCheckout,
			// not from the intent.
			String productName = merchantName;
			String transactionMessage = "transactionId: " + payKey;
			if (info.purchaseState == PurchaseState.MONEY_CHARGED) {
				PaymentTransaction ptos = new PaymentTransaction(context, PaymentSystem.PAYPAL);
				// Saves a row keyed by the invoice pay key, keeps its row id on info, and then
				// marks that row as charged.
				info.rowId = ptos.saveTransaction(payKey, productName, memo, productName);
				ptos.setMoneyCharged(payKey);
				// inform main application about purchase state
				try {
					if (listener != null) {
						listener.onPaymentResult(info.paymentSystem, info.purchaseState, payKey, productName);
						// Marked as informed only when a listener exists and onPaymentResult
						// returned without throwing.
						ptos.setApplicationInformed(payKey, true, false);
					}
				} catch (Exception e) {
					SdkUtils.logError(context, "tryToProcessPayPalMessage, onPurchaseEventReceive error: " + e.toString());
				}

				// start server check
				startStatusCheck(context, payKey, previousMemo, productName);
				
			} else if (info.purchaseState == PurchaseState.CANCELLED) {
				
				// A cancellation only notifies the listener; no transaction row is written.
				try {
					if (listener != null) {
						listener.onPaymentResult(info.paymentSystem, info.purchaseState, payKey, productName);
					}
				} catch (Exception e) {
					SdkUtils.logError(context, "tryToProcessPayPalMessage, onPurchaseEventReceive (cancelled) error: " + e.toString());
				}
			}
			
		} else if ("com.belvaren.sdk.monetization.PAYPAL.CONFIRM_EVENT".equals(eventName)) {
			boolean successful = serviceIntent.getBooleanExtra("successful", false);
			String description = serviceIntent.getStringExtra("description");
			String payKey = serviceIntent.getStringExtra("payKey");
			// Uses the payKey stored in the event object, which is null for cancellations sent by
			// the checkout thread.
			PayPalConfirmEvent info = (PayPalConfirmEvent) serviceIntent.getSerializableExtra("info");
			String confirmMessage = "paypal payment confirmed! for " + info.payKey;
			// inform main application about purchase state
			try {
				if (listener != null) {
					listener.onPaymentResult(info.paymentSystem, info.purchaseState, info.payKey, info.productName);
					String stateMessage = "application informed about payment state: " + info.purchaseState;
					// Only PURCHASE_CONFIRMED updates the stored transaction; other states, such
					// as UNABLE_TO_RECEIVE_CONFIRM, are only relayed.
					if (info.purchaseState.equals(PurchaseState.PURCHASE_CONFIRMED)) {
						PaymentTransaction ptos = new PaymentTransaction(context, PaymentSystem.PAYPAL);
						ptos.setApplicationInformed(info.payKey, false, true);
					}
				}
			} catch (Exception e) {
				SdkUtils.logError(context, "on paypal server confirmation, onPurchaseEventReceive error: " + e.toString());
			}
		} else {
			processed = false;
		}
		return processed;
	}

	/**
	 * Asks a waiting checkout to stop waiting for library initialization.
	 */
	public static boolean cancelInit() {
		// Seen by a waiting checkout thread after its next sleep, but a checkout started later
		// clears it again; this method returns false in every case.
		abortRequested = true;
		return false;
	}
	
	//-------------------------------------------------------------------------
	// Start PayPal checkout. This is required to buy in app-version
	//-------------------------------------------------------------------------
	public static String merchantName = null;
	public static String previousMemo = null;
	private static String memo = null;
	public final String startCheckout(int priceCents, String currency, String title, final String productName,
			String proposedMemo) {
		merchantName = title;
		// Order matters, because previousMemo must capture memo before it is replaced: checkouts
		// with memos A then B leave previousMemo A and memo B.
		previousMemo = memo;
		memo = proposedMemo;
		if (!isPayPalAvailable(appContext)) {
			// sneakyThrow throws the BillingException itself, so the outer throw only satisfies
			// the method's return type.
			throw PayPalManager.<RuntimeException>sneakyThrow(new BillingException("PayPal is not available"));
		}

		// start initialization thread
		if (this.deviceConfig.getPaypalLiveId() != null) {
			// Skips starting an initializer only while one is running and a result is already set;
			// an extra initializer returns early once a result exists.
			if ((!initializing)||(libraryInitialized == null)) {
				PayPalInitializer initializer = new PayPalInitializer(this);
				initializer.start();
			}
		}

		// start checkout
		PayPalCheckoutThread co = new PayPalCheckoutThread(this.deviceConfig, priceCents, currency, title, productName, proposedMemo);
		// The checkout thread waits for the initializer by itself, so this returns null at once
		// and results arrive later through handlePayPalEvent.
		co.start();
		return null;
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets any Throwable escape from a method that declares no checked
		// exception.
		throw (T) thrown;
	}

	/**
	 * Set by cancelInit and cleared by each checkout thread under checkoutLock.
	 */
	static boolean abortRequested = false; 

	//-------------------------------------------------------------------------
	// Check if paypal is paid
	//-------------------------------------------------------------------------
	private static void startStatusCheck(Context context, final String payKey, final String productName, final String price) {
		// The caller passes previousMemo as productName and the checkout title as price; the
		// checker keeps price as its customId.
		PayPalStatusChecker statusChecker = new PayPalStatusChecker(context, payKey, productName, price);
		new Thread(statusChecker).start();
	}
	
	
}
