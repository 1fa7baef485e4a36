/*
 * SMS purchase option for a refill card: a currency, a price value and a lower and upper bound,
 * all validated on construction.
 */
package com.belvaren.massistant.account.billing;

import android.text.TextUtils;

public final class SmsPurchase extends Purchase {
    private String currency;
    private int value, loBound, hiBound;

    public SmsPurchase(final long cardId, final String currency,
                       final int value, final int loBound, final int hiBound) {
        super(cardId, PaymentMethod.SMS);
        if (TextUtils.isEmpty(currency))
            throw new RuntimeException("currency can't be empty or null");
        // Each number is checked on its own, so zero passes and any single negative, e.g. a
        // loBound of -1, rejects the whole option with a RuntimeException.
        if (value < 0 || loBound < 0 || hiBound < 0)
            throw new RuntimeException("price, lower range or upperRange can't be less than zero");
        this.value = value;
        this.loBound = loBound;
        this.hiBound = hiBound;
        this.currency = currency;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getLoBound() {
        return this.loBound;
    }

    public final int getHiBound() {
        return this.hiBound;
    }

    public final String getCurrency() {
        return this.currency;
    }
}
