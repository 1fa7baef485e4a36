// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// j = Item.
package com.amazon.inapp.purchasing;

public final class j {

	private final String sku;
	private final k itemType;
	private final String price;
	private final String title;
	private final String description;

	j(String sku, k itemType, String price, String title, String description) {
		this.sku = sku;
		this.itemType = itemType;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	/** getSku */
	public String a() {
		return sku;
	}

	/** getItemType */
	public k b() {
		return itemType;
	}

	/** getPrice */
	public String c() {
		return price;
	}

	/** getTitle */
	public String d() {
		return title;
	}

	/** getDescription */
	public String e() {
		return description;
	}
}
