// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// an = PurchasingManager. With no Amazon Appstore on the device nothing ever answers: requests
// get an id and no response, so no purchase is made.
package com.amazon.inapp.purchasing;

import java.util.UUID;

public final class an {

	private static a_2 observer;

	private an() {
	}

	/** registerObserver */
	public static void a(a_2 purchasingObserver) {
		observer = purchasingObserver;
	}

	/** initiatePurchaseRequest; returns the request id. */
	public static String a(String sku) {
		return UUID.randomUUID().toString();
	}

	/** initiateGetUserIdRequest; returns the request id. */
	public static String c() {
		return UUID.randomUUID().toString();
	}

	/** initiatePurchaseUpdatesRequest; returns the request id. */
	public static String a(ae offset) {
		return UUID.randomUUID().toString();
	}
}
