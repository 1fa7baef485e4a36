/*
 * Initializes the SDK with an explicit promotion id: the id is stored in the static
 * DeviceInfo.promotionId, and DeviceInfo.getPromotionId then checks it against the manifest,
 * throwing PromotionException when both are set. The assignment has to come first because
 * getPromotionId reads that static field. Next the PayPal, monetization, HTTP task and Amazon
 * objects are created, and any exception while building AmazonBilling is swallowed.
 */
package com.belvaren.sdk.monetization;

import android.content.Context;

import com.belvaren.sdk.monetization.amazon.AmazonBilling;
import com.belvaren.sdk.monetization.errors.PromotionException;
import com.belvaren.sdk.monetization.paypal.PayPalManager;
import com.belvaren.sdk.monetization.subscriptions.SmsSubscriptionManager;
import com.belvaren.sdk.monetization.task.AsyncHttpTaskManager;

/*
 * usage:
 *     try {
 *            new SdkInitializer("payment", getApplicationContext());
 *     } catch (PromotionException e) {
 *          Log.e(TAG, e.toString());
 *     }
 *
 */

final public class SdkInitializer {

    public SdkInitializer(final String promotionId, final Context context) throws PromotionException {

        DeviceInfo.promotionId = promotionId;

        SmsSubscriptionManager.touch(context);

        AmazonAvailability.checkConfiguration(context, getClass().getClassLoader());


        String nnnPromotionId = new DeviceInfo(context).getPromotionId();

        PayPalManager paypalProcessor = new PayPalManager(context, null);
        MonetizationInitializer initializer = new MonetizationInitializer(context);

        AsyncHttpTaskManager manager = AsyncHttpTaskManager.getInstance(context);

        try {
           AmazonBilling nnnAmazonBilling = new AmazonBilling(context,null);
        } catch (Exception e) {
            //do nothing
        }
    }
}
