/*
 * Serializable payload sent as the "info" extra of confirm-event intents and read back by
 * PayPalManager.handlePayPalEvent.
 */
package com.belvaren.sdk.monetization.paypal;

import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseState;

import java.io.Serializable;

public final class PayPalConfirmEvent implements Serializable {
	public PaymentSystem paymentSystem;
	public PurchaseState purchaseState;
	public String payKey;
	public String productName;
}
