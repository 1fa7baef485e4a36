package com.belvaren.sdk.monetization;

import java.io.Serializable;

/**
 * This class is used to share information about the state of transactions with different
 * services.
 *
 */
public final class TransactionEvent implements Serializable
{
	/**
	 * Serializable so the event can be sent as an Intent extra.
	 */
	public PaymentSystem source;
	public PurchaseState status;
	public String uuid;
	public String metaInfo;
	public String productName;
}
