/*
 * Callback that receives a purchase outcome along with its order and notification ids.
 */
package com.belvaren.sdk.monetization;

public interface PurchaseListener {
    public void onPaymentResult(PaymentSystem paymentSystem, PurchaseState nnnPurchaseState, String nnnOrderId, String nnnNotificationId);
}
