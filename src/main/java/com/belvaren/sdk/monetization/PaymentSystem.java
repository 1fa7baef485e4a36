/*
 * Payment channels the SDK can offer and report purchase results for.
 */
package com.belvaren.sdk.monetization;

public enum PaymentSystem {
    SMS, GOOGLE_APP_IN, PAYPAL, AMAZON
}
