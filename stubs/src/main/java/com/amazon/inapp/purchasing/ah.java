// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// ah = PurchaseResponse.
package com.amazon.inapp.purchasing;

public final class ah {

	private final String requestId;
	private final String userId;
	private final as receipt;
	private final ai status;

	ah(String requestId, String userId, as receipt, ai status) {
		this.requestId = requestId;
		this.userId = userId;
		this.receipt = receipt;
		this.status = status;
	}

	/** getRequestId */
	public String a() {
		return requestId;
	}

	/** getUserId */
	public String b() {
		return userId;
	}

	/** getReceipt */
	public as c() {
		return receipt;
	}

	/** getPurchaseRequestStatus */
	public ai d() {
		return status;
	}
}
