package com.belvaren.massistant.account.billing;

/**
 * List of available payment methods
 */
public enum PaymentMethod {
    /**
     * Names are sent and parsed verbatim, for example "SMS". ResponseParser also compares them as
     * string literals.
     */
    SMS,
    GOOGLE,
    PAYPAL,
    AMAZON
}
