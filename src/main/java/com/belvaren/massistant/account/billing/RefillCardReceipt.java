/*
 * Result of registering a refill card purchase, keeping the server's meta info string; a null meta
 * info makes the constructor throw IllegalArgumentException.
 */
package com.belvaren.massistant.account.billing;

final class RefillCardReceipt {
    private String metaInfo;

    public RefillCardReceipt(final long refillCardId,
                             final PaymentMethod paymentMethod, final String metaData) {
        if (metaData == null)
            throw new IllegalArgumentException("metaData can't be null");
        this.metaInfo = metaData;
    }

    public final String getMetaInfo() {
        return this.metaInfo;
    }
}
