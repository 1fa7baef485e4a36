/*
 * Carries one purchase event as public fields. Being Serializable, it can travel as an intent
 * extra, so every field must stay of a serializable type.
 */
package com.belvaren.sdk.monetization;

import java.io.Serializable;

/**
 * One purchase event of the Google In-App and PayPal paths, passed between BillingService, the
 * handlers and the verifier (Serializable, so it can travel as the "info" extra of an intent).
 */
public final class PurchaseInfo implements Serializable {
    public PaymentSystem paymentSystem;
    public PurchaseState purchaseState;
    /** Market notification id, or the PayPal pay key. */
    public String notificationId;
    public String orderId;
    public String productName;
    public String metaInfo;
    public String invoiceId;
    /** Id of the stored transaction_list row. */
    public Long rowId;
    /** Signed purchase data and its signature, as the Market sent them. */
    public String signedData;
    public String signature;
}
