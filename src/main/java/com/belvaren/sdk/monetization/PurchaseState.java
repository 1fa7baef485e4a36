/*
 * States a purchase result can carry, from charged and confirmed through refunded or failed.
 */
package com.belvaren.sdk.monetization;

public enum PurchaseState {
    UNDEFINED, MONEY_CHARGED, PURCHASE_CONFIRMED, UNABLE_TO_RECEIVE_CONFIRM, CANCELLED, REFUNDED, FAILED
}
