/*
 * Outcomes that WalletManager.pay returns; awaitResult picks the constant from the SDK's
 * PurchaseState, and pay logs its string to statistics.
 */
package com.belvaren.massistant.account.wallet;

/**
 * Outcome of a refill card payment, as the wallet dialog reads it through getValue().
 */
public enum PaymentResult {
    /** The payment system reported the money charged or the purchase confirmed. */
    OK("ok"),
    /** The user cancelled the payment. */
    CANCEL("cancel"),
    /** The money was charged but the confirmation did not arrive. */
    PENDING("pending"),
    /** The payment could not be started, failed, was refunded or got no answer in time. */
    FAILURE("failure");

    /**
     * Lowercase text returned by getValue, e.g. "pending" for PENDING.
     */
    private final String value;

    private PaymentResult(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
