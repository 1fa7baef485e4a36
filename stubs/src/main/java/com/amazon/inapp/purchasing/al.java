// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// al = PurchaseUpdatesResponse.
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class al {

	private final String requestId;
	private final String userId;
	private final am status;
	private final Set<as> receipts;
	private final Set<String> revokedSkus;
	private final ae offset;
	private final boolean isMore;

	al(String requestId, String userId, am status, Set<as> receipts, Set<String> revokedSkus, ae offset, boolean isMore) {
		this.requestId = requestId;
		this.userId = userId;
		this.status = status;
		this.receipts = receipts;
		this.revokedSkus = revokedSkus;
		this.offset = offset;
		this.isMore = isMore;
	}

	/** getRequestId */
	public String a() {
		return requestId;
	}

	/** getUserId */
	public String b() {
		return userId;
	}

	/** getPurchaseUpdatesRequestStatus */
	public am c() {
		return status;
	}

	/** getReceipts */
	public Set<as> d() {
		return receipts;
	}

	/** getRevokedSkus */
	public Set<String> e() {
		return revokedSkus;
	}

	/** getOffset */
	public ae f() {
		return offset;
	}

	/** isMore */
	public boolean g() {
		return isMore;
	}
}
