// Stand-in for the PayPal Mobile Payments Library (MPL) entry class; the MPL jar is on no public
// registry. As a payment stand-in it takes no money: checkout gives an intent for the stand-in
// PayPalActivity, which reports the payment as canceled.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	public static final int ENV_SANDBOX = 0;
	public static final int ENV_LIVE = 1;

	private static PayPal instance;

	/** The delegate of the checkout in progress, told the result by PayPalActivity. */
	static PayPalResultDelegate delegate;

	private final String appId;
	private final int environment;
	private String language;
	private int feesPayer;
	private boolean shippingEnabled;
	private boolean dynamicAmountCalculationEnabled;

	private PayPal(String appId, int environment) {
		this.appId = appId;
		this.environment = environment;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public static synchronized PayPal initWithAppID(Context context, String appId, int environment) {
		instance = new PayPal(appId, environment);
		return instance;
	}

	public boolean isLibraryInitialized() {
		// Always true here, while the PayPal library reports false until its initialization has
		// finished.
		return true;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
		this.dynamicAmountCalculationEnabled = enabled;
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate resultDelegate) {
		delegate = resultDelegate;
		return new Intent(context, PayPalActivity.class);
	}
}
