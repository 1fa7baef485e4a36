/*
 * Confirms one successful Amazon purchase with the SDK's backend as a ServerTask. prepareRequest
 * builds the notification URL from purchase and device data, handleResponse fetches it and acts on
 * the answer, and onFailure reports that no confirmation could be obtained. url is set only in
 * prepareRequest, so handleResponse relies on it having run first. Outcomes are sent by starting
 * BillingService with the SDK_SERVER_NOTIFICATION_INFO action that
 * AmazonBilling.handleNotificationIntent handles, with the PurchaseInfo as the "info" extra.
 * Unavailable-server and unrecognised answers are rescheduled through AsyncHttpTaskManager.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.encoding.ParamEncoder;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.errors.PromotionException;
import com.belvaren.sdk.monetization.task.ServerTask;
import com.belvaren.sdk.monetization.task.AsyncHttpTaskManager;

public final class ServerConfirmationTask extends ServerTask {
    private PurchaseInfo purchaseInfo;
    private Context context;
    /**
     * Built by prepareRequest and reused both for the fetch and for any rescheduled retry.
     */
    private String url;

    public ServerConfirmationTask(Context context, PurchaseInfo purchaseInfo) {
        super(context, purchaseInfo.transactionId);
        this.purchaseInfo = purchaseInfo;
        this.context = context;
    }

    private boolean confirmWithServer(String url) {
        Intent intent = new Intent("com.belvaren.sdk.monetization.amazon.SDK_SERVER_NOTIFICATION_INFO");
        intent.setClass(getContext(), BillingService.class);
        try {
            // A null recordId gives -1 as the log id.
            int loggerId = purchaseInfo.recordId != null ? purchaseInfo.recordId.intValue() : -1;
            String answer = null;
            try {
                answer = AsyncHttpTaskManager.getInstance(getContext()).fetchUrl(getContext(), url, AmazonBilling.class, loggerId, timeout);
            } catch (Exception ex) {
                String msg = "tryToInformServer (amazon) error: " + ex.toString();
            }
            PaymentSystem paymentSystem = PaymentSystem.AMAZON;
            PaymentTransaction paymentTransaction = new PaymentTransaction(getContext(), paymentSystem);
            // The body must match exactly, including the surrounding double quotes, so a bare
            // confirmed without quotes does not count.
            if ("\"confirmed\"".equals(answer)) {
                String msg = "ServerConfirmationThread received answer: " + answer;
                DebugLog.log(getContext(), paymentSystem, purchaseInfo.transactionId, msg, false);
                purchaseInfo.state = PurchaseState.PURCHASE_CONFIRMED;
                intent.putExtra("successful", true);
                paymentTransaction.setServerInformed(purchaseInfo.transactionId, true, true);
                intent.putExtra("info", purchaseInfo);
                getContext().startService(intent);
                // Only this branch notifies the app and returns true; the fraud,
                // unavailable-server and other answers return false without starting the service.
                return true;
            } else if ("\"fraud\"".equals(answer)) {
                intent.putExtra("false", true);
                intent.putExtra("description", "FRAUD");
            } else if ("\"unavailable_app_server\"".equals(answer)) {
                String msg = "ServerConfirmationThread received answer: " + answer;
                DebugLog.log(getContext(), paymentSystem, purchaseInfo.transactionId, msg, false);
                intent.putExtra("false", true);
                intent.putExtra("description", "Invalid server answer: " + answer);
                // Retried later with the same URL and log id. The transaction is marked with
                // setServerInformed(id, true, false), unlike the (true, true) used for a confirmed
                // answer.
                AsyncHttpTaskManager.getInstance(getContext()).scheduleTask(getContext(), url, loggerId, AmazonBilling.class, timeout);
                paymentTransaction.setServerInformed(purchaseInfo.transactionId, true, false);
            } else {
                AsyncHttpTaskManager.getInstance(getContext()).scheduleTask(getContext(), url, loggerId, AmazonBilling.class, timeout);
            }
        } catch (Exception ex) {
            // Any exception, including one from startService, ends here and the method returns
            // false.
            SdkUtils.logError(getContext(), "ServerConfirmationThread error: " + ex, ex);
        }
        return false;
    }

    @Override
    protected final void prepareRequest() {
        DeviceInfo deviceInfo = new DeviceInfo(getContext());
        final String accountId = deviceInfo.getAccountName("");
        // Null meta-info is encoded as empty bytes; getBytes() with no argument uses the platform
        // default charset.
        final String meta = ParamEncoder.encode(purchaseInfo.metaInfo != null ? purchaseInfo.metaInfo.getBytes() : "".getBytes());
        url = (SdkUtils.getBaseUrl() + "/api1/amazon_notifier/in_app_notification" + ("?transaction_id=" + this.purchaseInfo.transactionId + "&amazonuserid=" + purchaseInfo.userId + "&imei=" + deviceInfo.getDeviceId2() + "&mcc=" + deviceInfo.getMcc() + "&android_account=" + accountId + "&mnc=" + deviceInfo.getMnc() + "&product_id=" + purchaseInfo.productId + "&meta=" + meta));
        // sandboxMode is the value last reported to the observer.
        if (AmazonPurchaseObserver.sandboxMode) {
            url += "&debug=true";
        }
        try {
            // If the promotion id cannot be read, the method returns with the URL built so far,
            // which has no promotion_id parameter.
            url += "&promotion_id=" + deviceInfo.getPromotionId();
        } catch (PromotionException ex) {
            DebugLog.log(context, PaymentSystem.AMAZON, null, "transaction getter for amazon, unable to get promotion id: " + ex.toString(), true);
            return;
        }
        PurchaseInfo info = purchaseInfo;
    }

    @Override
    protected final boolean handleResponse() {
        return confirmWithServer(url);
    }

    @Override
    protected final void onFailure() {
        Intent intent = new Intent("com.belvaren.sdk.monetization.amazon.SDK_SERVER_NOTIFICATION_INFO");
        intent.setClass(getContext(), BillingService.class);
        // Gives the listener a state distinct from PURCHASE_CONFIRMED when no confirmation could
        // be obtained.
        purchaseInfo.state = PurchaseState.UNABLE_TO_RECEIVE_CONFIRM;
        intent.putExtra("info", purchaseInfo);
        getContext().startService(intent);
    }

    @Override
    public final PaymentSystem getPaymentSystem() {
        return PaymentSystem.AMAZON;
    }
}
