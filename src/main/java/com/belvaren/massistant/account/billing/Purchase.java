/*
 * Base for the per-method purchase options, holding the refill card id returned by getId.
 */
package com.belvaren.massistant.account.billing;

public class Purchase {
    private long id;

    public Purchase(final long id, final PaymentMethod paymentMethod) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }
}
