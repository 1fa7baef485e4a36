/*
 * Holds one shared, mutable request id that starts at -1.
 */
package com.belvaren.sdk.monetization.googleinapp;

public final class BillingRequestIds {
	public static long defaultRequestId = -1;
}
