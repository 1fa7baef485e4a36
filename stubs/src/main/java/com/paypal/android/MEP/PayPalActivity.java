// Stand-in for the PayPal Mobile Payments Library (MPL) checkout screen; the MPL jar is on no
// public registry. It takes no payment: it reports the checkout as canceled and closes.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate resultDelegate = PayPal.delegate;
		PayPal.delegate = null;
		if (resultDelegate != null) {
			resultDelegate.onPaymentCanceled("CANCELED");
		}
		finish();
	}
}
