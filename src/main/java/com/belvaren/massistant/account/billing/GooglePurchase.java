/*
 * Holds the store product id for a refill card's Google purchase option; a null or empty product
 * id makes the constructor throw an unchecked RuntimeException.
 */
package com.belvaren.massistant.account.billing;

import android.text.TextUtils;

public final class GooglePurchase extends Purchase {
    private String productId;

    public GooglePurchase(final long cardId, final String productId) {
        super(cardId, PaymentMethod.GOOGLE);
        if (TextUtils.isEmpty(productId))
            throw new RuntimeException("Product Id can't be empty or null");
        this.productId = productId;
    }

    public final String getProductId() {
        return this.productId;
    }

}
