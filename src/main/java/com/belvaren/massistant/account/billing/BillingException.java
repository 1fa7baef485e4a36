/*
 * Checked exception for billing failures; its constructors accept an underlying cause, a message,
 * a BillingErrorType, or a combination of these, and hand the cause or message to Exception.
 */
package com.belvaren.massistant.account.billing;

public final class BillingException extends Exception {
    public BillingException(Throwable throwable, BillingErrorType billingErrorType) {
        super(throwable);
    }

    public BillingException(BillingErrorType billingErrorType) {
    }

    public BillingException(Throwable throwable) {
        super(throwable);
        BillingErrorType billingErrorType = BillingErrorType.UNDEFINED;
    }

    public BillingException(String message, BillingErrorType type) {
        super(message);
    }

}
