// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// an = PurchasingManager. With no Amazon Appstore on the device no purchase is made: a purchase
// request is answered at once, on the main thread as the SDK answers, with FAILED (unpaid). Only a
// test's own call to setPaidForTest makes the next answers SUCCESSFUL with the item's receipt.
// Registering an observer is answered, as the SDK does, with onSdkAvailable (not sandbox mode). The
// user-id request is answered SUCCESSFUL with the "user_id" of the account the run supplies
// (standin.SuppliedAccounts, -Dstandin.account.amazon=...), else FAILED as a store with nobody
// signed in. The other requests get an id and no answer.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class an {

	private static a_2 observer;
	private static volatile boolean paid;

	private an() {
	}

	/** Only a test calls this: the purchases that follow are answered as paid. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** registerObserver */
	public static void a(final a_2 purchasingObserver) {
		observer = purchasingObserver;
		if (purchasingObserver != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					purchasingObserver.a(false);
				}
			});
		}
	}

	/** initiatePurchaseRequest; returns the request id. */
	public static String a(String sku) {
		final String requestId = UUID.randomUUID().toString();
		final a_2 listener = observer;
		final boolean isPaid = paid;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// The user id here is always "standin-user", and a paid receipt is always
					// CONSUMABLE with no subscription period, whatever the SKU. The SDK instead
					// reports the signed-in user and the item's own type.
					listener.a(new ah(requestId, "standin-user",
							isPaid ? new as(sku, k.CONSUMABLE, null) : null, isPaid ? ai.SUCCESSFUL : ai.FAILED));
				}
			});
		}
		return requestId;
	}

	/** initiateGetUserIdRequest; returns the request id. */
	public static String c() {
		final String requestId = UUID.randomUUID().toString();
		final a_2 listener = observer;
		final String userId = standin.SuppliedAccounts.field("amazon", "user_id", "");
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.a(userId.length() > 0 ? new d(requestId, e.SUCCESSFUL, userId) : new d(requestId, e.FAILED, null));
				}
			});
		}
		return requestId;
	}

	/** initiatePurchaseUpdatesRequest; returns the request id. */
	public static String a(ae offset) {
		return UUID.randomUUID().toString();
	}
}
