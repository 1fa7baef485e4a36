// Stand-in for the Tapjoy SDK's connect/action class (obfuscated name a_2, as the code calls it).
// Tapjoy is an ad network: connecting and reporting actions do nothing here.
package com.tapjoy;

import android.content.Context;

public final class a_2 {

	private a_2() {
	}

	/** Connects the app (app id, secret key); does nothing. */
	public static void a(Context context, String appId, String secretKey) {
	}

	/** Enables action reporting; does nothing. */
	public static void a() {
	}

	/** Reports a completed action; does nothing. */
	public static void a(String actionId) {
	}
}
