/*
 * Background thread that initializes the PayPal library and publishes the outcome in
 * PayPalManager.libraryInitialized, which the checkout thread polls. It runs under initLock, so
 * concurrent initializers run one after another, and later ones see the stored result and return.
 * The initializing flag is raised only while an attempt runs and is cleared in the finally block,
 * even if initialization throws.
 */
package com.belvaren.sdk.monetization.paypal;

import com.paypal.android.MEP.PayPal;

final
class PayPalInitializer extends Thread
{
	private PayPalManager context;
	
	PayPalInitializer(PayPalManager context)
	{
			super();
			this.context = context;
	}

	@Override
	public final void run()
	{
        synchronized (PayPalManager.initLock) {
            // Library is already initialized
            if (PayPalManager.libraryInitialized != null){
            	return;
            }
            PayPalManager.initializing = true;
            try {
                com.paypal.android.MEP.PayPal p = null;
                // Creates and configures the singleton only when none exists; otherwise the
                // existing instance is reused and only its state is read.
                if (PayPal.getInstance() == null) {
                    int paypalEnv = this.context.deviceConfig.isPaypalSandboxEnabled() ? 0 : 1;
                    String paypalKey = this.context.deviceConfig.getPaypalLiveId();
                    p = PayPal.initWithAppID(PayPalManager.appContext, paypalKey, paypalEnv);
                    p.setLanguage("en_US"); // Sets the language for the library.
                    p.setFeesPayer(0);   // Sets who pays any transaction fees.
                    // Set to true to enable Shipping Address selection.
                    p.setShippingEnabled(false);
                    p.setDynamicAmountCalculationEnabled(false);
                }
                // Any non-null result, true or false, makes later runs of this thread return at
                // the null check above.
                PayPalManager.libraryInitialized = PayPal.getInstance().isLibraryInitialized();
            } finally {
                PayPalManager.initializing = false;
            }
        }
    }
}
