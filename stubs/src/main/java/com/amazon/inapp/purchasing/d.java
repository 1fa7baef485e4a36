// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// d = GetUserIdResponse.
package com.amazon.inapp.purchasing;

public final class d {

	private final String requestId;
	private final e status;
	private final String userId;

	d(String requestId, e status, String userId) {
		this.requestId = requestId;
		this.status = status;
		this.userId = userId;
	}

	/** getRequestId */
	public String a() {
		return requestId;
	}

	/** getUserIdRequestStatus */
	public e b() {
		return status;
	}

	/** getUserId */
	public String c() {
		return userId;
	}
}
