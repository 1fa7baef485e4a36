/*
 * Serializable record of one Amazon purchase, filled by AmazonPurchaseObserver and sent to the app
 * as the "info" extra of the server-notification intent.
 */
package com.belvaren.sdk.monetization.amazon;

import com.belvaren.sdk.monetization.PurchaseState;

import java.io.Serializable;

public final class PurchaseInfo implements Serializable {
    public String userId;
    public String transactionId;
    public String productId;
    public String metaInfo;
    /**
     * Null if saveTransaction returned null; ServerConfirmationTask then uses -1 as the log id.
     */
    public Long recordId;
    public PurchaseState state;
}
