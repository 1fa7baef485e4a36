/*
 * Polls the server for a PayPal charge on its own thread after a MONEY_CHARGED event, using the
 * invoice pay key as the event id. prepareRequest builds the status query into statusUrl, and
 * handleResponse reads it, so prepareRequest must run first. A "confirmed" reply sends a
 * PURCHASE_CONFIRMED confirm event and marks the transaction. Every other reply returns false and
 * schedules the same URL again through AsyncHttpTaskManager. onFailure sends
 * UNABLE_TO_RECEIVE_CONFIRM through the same confirm action.
 */
package com.belvaren.sdk.monetization.paypal;

import android.content.Context;
import android.content.Intent;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseState;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.encoding.ParamEncoder;
import com.belvaren.sdk.monetization.task.AsyncHttpTaskManager;
import com.belvaren.sdk.monetization.task.ServerTask;

public final
class PayPalStatusChecker extends ServerTask
{
    /**
     * Null until prepareRequest fills it; handleResponse uses it both for the request and for the
     * retry.
     */
    private String statusUrl = null;
    private String customId;
    private String productName;

    /**
     * PayPalManager passes the checkout title as customId, reported to the app as the product
     * name, and the previous memo as productName, used as the optional query value.
     */
    public PayPalStatusChecker(Context context, String payKey, String productName, String customId)
    {
        super(context, payKey);
        this.customId = customId;
        this.productName = productName;
    }

    @Override
    public final PaymentSystem getPaymentSystem()
    {
        return PaymentSystem.PAYPAL;
    }

    @Override
    protected final void prepareRequest()
    {
        DeviceInfo deviceConfig = new DeviceInfo(getContext());
        String androidAccount = deviceConfig.getAccountName("");
        String deviceId2 = deviceConfig.getDeviceId2();
        statusUrl = deviceConfig.getServerUrl();
        // Each step appends one parameter; apart from product_name, values are appended exactly as
        // DeviceInfo returns them.
        statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("/api1/billing/get_payment_status?event_id=").append(getEventId()).toString();
        statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("&android_account=").append(androidAccount).toString();
        statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("&MNC=").append(deviceConfig.getMnc()).toString();
        statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("&MCC=").append(deviceConfig.getMcc()).toString();
        statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("&imei=").append(deviceConfig.getDeviceId2()).toString();
        // product_name is added only for non-blank names, so null or "  " leaves it out.
        if(productName != null && productName.trim().length() > 0)
        {
            String productIdEncoded = ParamEncoder.encode(productName.getBytes());
            statusUrl = (new StringBuilder(String.valueOf(statusUrl))).append("&product_name=").append(productIdEncoded).toString();
        }
    }

    @Override
    protected final boolean handleResponse()
    {
        boolean isSuccessful = true;
        String payKey = getEventId();
        String msg = (new StringBuilder("calling http checking for paypal: ")).append(payKey).toString();
        String response = requestStatus(getEventId(), statusUrl, getRetryCount().intValue(), PayPalManager.class);
        // The reply is matched against three known strings; anything else, including null, falls
        // to the last branch.
        if("confirmed".equals(response))
        {
            Context context = getContext();
            // This local holds the event id, which is the pay key sent to the app; customId
            // becomes the reported product name.
            String productName = getEventId();
            PayPalConfirmEvent paypalConfirmIntent = new PayPalConfirmEvent();
            paypalConfirmIntent.paymentSystem = PaymentSystem.PAYPAL;
            paypalConfirmIntent.purchaseState = PurchaseState.PURCHASE_CONFIRMED;
            paypalConfirmIntent.payKey = productName;
            paypalConfirmIntent.productName = customId;
            Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL.CONFIRM_EVENT");
            serviceIntent.setClass(context, BillingService.class);
            serviceIntent.putExtra("info", paypalConfirmIntent);
            context.startService(serviceIntent);
            PaymentTransaction paymentTransaction = new PaymentTransaction(context, PaymentSystem.PAYPAL);
            // A confirmed reply sets both server-informed flags; the waiting branch sets only the
            // first.
            paymentTransaction.setServerInformed(productName, true, true);
            DebugLog.logPaymentTransaction(getContext(), PaymentSystem.PAYPAL, getEventId(), (new StringBuilder(" paypal confirmed by http: ")).append(response).toString(), false);
        } else
        if("waiting".equals(response))
        {
            // "waiting" records that the server knows of the payment but still schedules a retry.
            PaymentTransaction paymentTransaction = new PaymentTransaction(getContext(), PaymentSystem.PAYPAL);
            paymentTransaction.setServerInformed(getEventId(), true, false);
            isSuccessful = false;
        } else
        if("nothing".equals(response))
        {
            // "nothing" and unknown replies write no record and only retry.
            isSuccessful = false;
        } else
        {
            isSuccessful = false;
        }
        if(!isSuccessful)
        {
            // Reschedules the same URL with the current retry count and the inherited timeout;
            // returning false reports that this check did not succeed.
            AsyncHttpTaskManager.getInstance(getContext()).scheduleTask(getContext(), statusUrl, getRetryCount().intValue(), PayPalManager.class, timeout);
        }
        return isSuccessful;
    }

    @Override
    protected final void onFailure() {
        // handlePayPalEvent relays this state to the listener but does not update the stored
        // transaction, since only PURCHASE_CONFIRMED does.
        PayPalConfirmEvent paypalConfirmIntent = new PayPalConfirmEvent();
        paypalConfirmIntent.paymentSystem = PaymentSystem.PAYPAL;
        paypalConfirmIntent.purchaseState = PurchaseState.UNABLE_TO_RECEIVE_CONFIRM;
        paypalConfirmIntent.payKey = getEventId();
        paypalConfirmIntent.productName = customId;
        Intent serviceIntent = new Intent("com.belvaren.sdk.monetization.PAYPAL.CONFIRM_EVENT");
        serviceIntent.setClass(getContext(), BillingService.class);
        serviceIntent.putExtra("info", paypalConfirmIntent);
        Context context = getContext();
        context.startService(serviceIntent);
	}
}
