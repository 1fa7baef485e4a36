/*
 * Purchase states indexed by ordinal, with fromIndex turning a numeric state into a constant.
 */
package com.belvaren.sdk.monetization.googleinapp;

public enum MarketPurchaseState
{
	PURCHASED,
	CANCELED,
	REFUNDED,
	USER_CANCELLED;
	
	// unknown indexes map to CANCELED
    public static MarketPurchaseState fromIndex(int index) {
        MarketPurchaseState[] values = MarketPurchaseState.values();
        // For example, index 3 gives USER_CANCELLED, while 4 falls past the four constants.
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return CANCELED;
    }

}
