/*
 * Plain holder for one purchase as the market reports it: its state, product, developer payload,
 * notification id, purchase time and the signed data it came from, all public and mutable.
 */
package com.belvaren.sdk.monetization.googleinapp;

public final class MarketPurchase
{
	public MarketPurchaseState state;
	
	public String productId;
	
	public String developerPayload;
	
	public String notificationId;
	
	public long purchaseTime;
	
	public String signedData;
	
	public MarketPurchase(MarketPurchaseState state, String productId, String developerPayload, String notificationId, long purchaseTime, String signedData)
	{
		this.state = state;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.notificationId = notificationId;
		this.purchaseTime = purchaseTime;
		this.signedData = signedData;
	}
}
