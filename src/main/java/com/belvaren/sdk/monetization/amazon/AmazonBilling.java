/*
 * Front door for purchases through the Amazon store. The constructor sets up one shared
 * AmazonPurchaseObserver per process when the Amazon library is available. purchase() passes a
 * product id to an.a and stores the caller's meta-info under the returned transaction id, and
 * getMetaInfo() reads it back later. Results reach the app through the observer's listener, either
 * directly from the observer or through handleNotificationIntent for the server-confirmation
 * intents. The observer is static, so every instance shares it and the listener passed in most
 * recently.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.amazon.inapp.purchasing.an;
import com.belvaren.sdk.monetization.AmazonAvailability;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseListener;
import com.belvaren.sdk.monetization.SdkMode;
import com.belvaren.sdk.monetization.errors.BillingErrorType;
import com.belvaren.sdk.monetization.errors.BillingException;

public class AmazonBilling {
    /**
     * Shared by all instances. It is created by the first constructor call made while Amazon is
     * available and is not replaced afterwards, so later instances only swap its listener.
     */
    private static AmazonPurchaseObserver observer;

    public AmazonBilling() {
    }

    /**
     * Only the two-argument constructor sets this; purchase() needs it to store the meta-info.
     */
    private Context context;

    public AmazonBilling(Context context, PurchaseListener purchaseListener) {
        this.context = context;
        if (AmazonAvailability.isAmazonAvailable()) {
            if (observer == null) {
                observer = new AmazonPurchaseObserver(context, purchaseListener);
                an.a(observer);
            } else {
                // A second instance reuses the existing observer and replaces its listener, so
                // only the latest listener gets results.
                observer.listener = purchaseListener;
            }
        }
    }

    /**
     * Needs Amazon to be available, SDK level 10 or higher, and a user-id response already
     * received by the observer. Outside debug mode it also rejects a sandboxed store: with
     * sandboxMode true it returns false in release but can return true in debug.
     */
    public static boolean isSupportedDevice() {
        if (AmazonAvailability.isAmazonAvailable() == true) {
            String androidIdVersion = "Android version: " + Build.VERSION.SDK_INT;
            // sandbox purchases are accepted only in debug mode
            if (SdkMode.isDebugMode()) {
                return (Build.VERSION.SDK_INT >= 10) && AmazonPurchaseObserver.userIdReceived;
            } else {
                boolean isSandbox = AmazonPurchaseObserver.sandboxMode;
                return (Build.VERSION.SDK_INT >= 10) && AmazonPurchaseObserver.userIdReceived && !AmazonPurchaseObserver.sandboxMode;
            }
        }
        return false;
    }

    /**
     * Returns false when no observer exists or when the given listener is not the current one.
     */
    public static boolean unregisterListener(PurchaseListener purchaseListener) {
        return observer != null ? observer.removeListener(purchaseListener) : false;
    }

    /**
     * Returns true for the server-notification action whether or not a listener was present, and
     * false for any other action.
     */
    public static boolean handleNotificationIntent(String action, Intent intent) {
        boolean handled = false;
        if ("com.belvaren.sdk.monetization.amazon.SDK_SERVER_NOTIFICATION_INFO".equals(action)) {
            PurchaseInfo info = (PurchaseInfo) intent.getSerializableExtra("info");
            PurchaseListener listener = (observer != null) ? observer.listener : null;
            if (listener != null) {
                // The state here was set by ServerConfirmationTask before it put the info into the
                // intent.
                listener.onPaymentResult(PaymentSystem.AMAZON, info.state, info.transactionId, info.metaInfo);
            } else {
                String msg = "tryToProcessAmazonMessage: listener is null, application will be not informed about state "
                        + info.state + " for AMAZON";
            }
            handled = true;
        }
        return handled;
    }

    final public String purchase(String productId, String contentEdited, String metaInfo) throws BillingException {
        if (!AmazonAvailability.isAmazonAvailable()) {
            throw new BillingException(BillingErrorType.CONFIGURATION_ERROR, "Amazon payment failed because amazon library is not found");
        }

        String msg = "Purchasing via amazon with product id: " + productId + ", productName: " + contentEdited + ", with metaInfo=" + metaInfo;
        // The returned value becomes the transaction id and the key under which the meta-info is
        // stored below, so getMetaInfo can find it by that id.
        String transactionId = an.a(productId);
        msg = "received amazon request id: " + transactionId;

        //saving request meta-info
        SharedPreferences.Editor editor = context.getSharedPreferences("amazon.meta-info.collection", Context.MODE_PRIVATE).edit();
        editor.putString(transactionId, metaInfo);
        // commit() writes synchronously, so the entry exists before the caller gets the id back.
        editor.commit();
        return transactionId;
    }

    public static String getMetaInfo(Context context, String transactionId) {
        SharedPreferences preferences = context.getSharedPreferences("amazon.meta-info.collection", Context.MODE_PRIVATE);
        // An unknown id gives an empty string rather than null.
        return preferences.getString(transactionId, "");
    }
}
