// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// l = ItemDataResponse.
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public final class l {

	private final String requestId;
	private final Set<String> unavailableSkus;
	private final m status;
	private final Map<String, j> itemData;

	l(String requestId, Set<String> unavailableSkus, m status, Map<String, j> itemData) {
		this.requestId = requestId;
		this.unavailableSkus = unavailableSkus;
		this.status = status;
		this.itemData = itemData;
	}

	/** getRequestId */
	public String a() {
		return requestId;
	}

	/** getUnavailableSkus */
	public Set<String> b() {
		return unavailableSkus;
	}

	/** getItemDataRequestStatus */
	public m c() {
		return status;
	}

	/** getItemData */
	public Map<String, j> d() {
		return itemData;
	}
}
