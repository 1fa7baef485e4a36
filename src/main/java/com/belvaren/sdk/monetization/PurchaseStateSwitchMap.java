/*
 * Holds a lookup table indexed by MarketPurchaseState ordinal: PURCHASED maps to 1, CANCELED to 2
 * and REFUNDED to 3, and every other ordinal stays 0.
 */
package com.belvaren.sdk.monetization;

import com.belvaren.sdk.monetization.googleinapp.MarketPurchaseState;

/**
 * Maps market purchase states to switch case indexes
 *
 */
final class PurchaseStateSwitchMap {
	static final int[] $SwitchMap$com$ifree$sdk$monetization$googleinapp$MarketPurchaseState = new int[MarketPurchaseState.values().length];
	
	static {
		// Each assignment is wrapped so that a missing enum constant leaves its slot at 0 instead
		// of failing class initialization.
		try { $SwitchMap$com$ifree$sdk$monetization$googleinapp$MarketPurchaseState[MarketPurchaseState.PURCHASED.ordinal()] = 1; } catch (NoSuchFieldError ex) {}
		try { $SwitchMap$com$ifree$sdk$monetization$googleinapp$MarketPurchaseState[MarketPurchaseState.CANCELED.ordinal()]  = 2; } catch (NoSuchFieldError ex) {}
		try { $SwitchMap$com$ifree$sdk$monetization$googleinapp$MarketPurchaseState[MarketPurchaseState.REFUNDED.ordinal()]  = 3; } catch (NoSuchFieldError ex) {}
	}

}
