// Stand-in for the GetJar SDK's PurchaseResponse (not on any public registry). The stand-in
// GetJarPage never sends one: no purchase succeeds.
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseResponse implements Serializable {

	private long amount;
	private String productId;
	private String productName;
	private String transactionId;

	public long getAmount() {
		return amount;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
