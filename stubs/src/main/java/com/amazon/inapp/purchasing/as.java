// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// as = Receipt.
package com.amazon.inapp.purchasing;

public final class as {

	private final String sku;
	private final k itemType;
	private final be subscriptionPeriod;

	as(String sku, k itemType, be subscriptionPeriod) {
		this.sku = sku;
		this.itemType = itemType;
		this.subscriptionPeriod = subscriptionPeriod;
	}

	/** getSku */
	public String a() {
		return sku;
	}

	/** getItemType */
	public k b() {
		return itemType;
	}

	/** getSubscriptionPeriod */
	public be c() {
		return subscriptionPeriod;
	}
}
