/*
 * BillingException subtype that the PayPal checkout thread catches to cancel the payment.
 */
package com.belvaren.sdk.monetization.errors;

public final 
class PromotionException extends BillingException
{
	public PromotionException(String message) {
		super(message);
	}
}
