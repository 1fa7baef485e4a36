/*
 * Plain value object carrying a purchase's transaction id, stored record id, order id and payload
 * between callers. recordId is an Integer, so it is null until setRecordId gives it a value.
 */
package com.belvaren.sdk.monetization;

public final class PurchaseDetails
{
	private String transactionId;
	private Integer recordId;
	private String orderId;
	private String payload;
	
	
	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public Integer getRecordId() {
		return recordId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderId() {
		return orderId;
	}
	
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public String getPayload() {
		return payload;
	}
	public String getTransactionId() {
		return transactionId;
	}
	
	
}
