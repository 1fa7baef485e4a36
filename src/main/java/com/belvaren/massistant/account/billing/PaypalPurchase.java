/*
 * PayPal purchase option for a refill card, holding a currency and an integer value; unlike the
 * SMS and store options, neither is validated on construction.
 */
package com.belvaren.massistant.account.billing;

public final class PaypalPurchase extends Purchase {
    private String currency;
    private int value;

    public PaypalPurchase(final long cardId, final String currency, final int value) {
        super(cardId, PaymentMethod.PAYPAL);
        this.currency = currency;
        this.value = value;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final int getValue() {
        return this.value;
    }

}
