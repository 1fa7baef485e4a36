// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// m = ItemDataResponse.ItemDataRequestStatus (name chosen here).
package com.amazon.inapp.purchasing;

public enum m {
	SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
}
