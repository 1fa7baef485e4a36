// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// a_2 = BasePurchasingObserver: the callbacks do nothing unless overridden.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class a_2 {

	private final Context context;

	public a_2(Context context) {
		this.context = context;
	}

	/** onSdkAvailable(isSandboxMode) */
	public void a(boolean sandboxMode) {
	}

	/** onGetUserIdResponse */
	public void a(d response) {
	}

	/** onItemDataResponse */
	public void a(l response) {
	}

	/** onPurchaseResponse */
	public void a(ah response) {
	}

	/** onPurchaseUpdatesResponse */
	public void a(al response) {
	}
}
