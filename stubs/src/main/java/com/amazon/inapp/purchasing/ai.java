// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// ai = PurchaseResponse.PurchaseRequestStatus (name chosen here; the code never names it).
package com.amazon.inapp.purchasing;

public enum ai {
	SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
}
