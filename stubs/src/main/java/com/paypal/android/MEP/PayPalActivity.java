// Stand-in for the PayPal Mobile Payments Library (MPL) checkout screen; the MPL jar is on no
// public registry. It takes no payment: it reports the checkout as canceled and closes. Only a
// test's own call to setPaidForTest makes the next checkouts report success.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	private static volatile boolean paid;

	/** Only a test calls this: the checkouts that follow report the payment as made. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate resultDelegate = PayPal.delegate;
		PayPal.delegate = null;
		if (resultDelegate != null) {
			if (paid) {
				// The pay key and status are fixed here, while the PayPal library passes the pay
				// key issued for this payment.
				resultDelegate.onPaymentSucceeded("standin-paykey", "COMPLETED");
			} else {
				resultDelegate.onPaymentCanceled("CANCELED");
			}
		}
		finish();
	}
}
