/*
 * Asks the monetization server whether one Google in-app purchase is genuine and reports the
 * outcome. verify builds a get_payment_status URL from device data and the purchase's signed data
 * and signature, then reads the answer over HTTP. It records the verdict on the stored
 * PaymentTransaction and finally calls BillingService.responseHandler, once per verify, whatever
 * happened.
 */
package com.belvaren.sdk.monetization.googleinapp;

import android.content.Context;

import com.belvaren.sdk.monetization.BillingService;
import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.HttpContentReader;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PaymentTransaction;
import com.belvaren.sdk.monetization.PurchaseInfo;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.encoding.ParamEncoder;

/**
 * Has the monetization server check one charged Google purchase (its signed data and signature)
 * and hands the result to BillingService's response handler: confirmed only when the server
 * answers "confirmed".
 */
final class PurchaseVerifier {

    private final Context context;
    private final PurchaseInfo purchaseInfo;
    private final String testTransactionId;
    private final String promotionId;

    PurchaseVerifier(Context context, PurchaseInfo purchaseInfo, String testTransactionId, String promotionId) {
        this.context = context;
        this.purchaseInfo = purchaseInfo;
        this.testTransactionId = testTransactionId;
        this.promotionId = promotionId;
    }

    final void verify() {
        boolean confirmed = false;
        try {
            DeviceInfo deviceInfo = new DeviceInfo(context);
            // Order ids containing "transactionId.android.test" are swapped for testTransactionId,
            // so the server is asked about the test id; a null order id is sent as the text
            // "null".
            String eventId = purchaseInfo.orderId != null && purchaseInfo.orderId.indexOf("transactionId.android.test") >= 0
                    ? testTransactionId : purchaseInfo.orderId;
            // Only the signed data, signature and product name go through ParamEncoder; the other
            // values are appended as returned. A null signed data or signature is encoded from an
            // empty string, so the parameter is still sent.
            String url = deviceInfo.getServerUrl() + "/api1/billing/get_payment_status?event_id=" + eventId
                    + "&android_account=" + deviceInfo.getAccountName("")
                    + "&MNC=" + deviceInfo.getMnc()
                    + "&MCC=" + deviceInfo.getMcc()
                    + "&imei=" + deviceInfo.getDeviceId2()
                    + "&promotion=" + promotionId
                    + "&signed_data=" + ParamEncoder.encode((purchaseInfo.signedData != null ? purchaseInfo.signedData : "").getBytes())
                    + "&signature=" + ParamEncoder.encode((purchaseInfo.signature != null ? purchaseInfo.signature : "").getBytes());
            // product_name is left out entirely when the purchase has no name.
            if (purchaseInfo.productName != null) {
                url += "&product_name=" + ParamEncoder.encode(purchaseInfo.productName.getBytes());
            }
            String answer = new HttpContentReader().readHttpContent(url);
            // Comparing from the constant side means a null answer gives false rather than an
            // exception; any text other than exactly "confirmed" counts as not confirmed.
            confirmed = "confirmed".equals(answer);
            // The transaction is marked as reported, with the verdict, only when there is an order
            // id to find it by.
            if (purchaseInfo.orderId != null) {
                new PaymentTransaction(context, PaymentSystem.GOOGLE_APP_IN).setServerInformed(purchaseInfo.orderId, true, confirmed);
            }
        } catch (Exception e) {
            // confirmed keeps the value it had when the exception hit: false if the request
            // failed, true if only the transaction update failed after a confirmed answer.
            SdkUtils.logError(context, "google purchase verification failed: " + e.toString(), e);
        }
        // Runs after the try, so the handler also hears about failures; with no handler set, the
        // result is dropped.
        if (BillingService.responseHandler != null) {
            BillingService.responseHandler.handleConfirmation(confirmed, purchaseInfo);
        }
    }
}
