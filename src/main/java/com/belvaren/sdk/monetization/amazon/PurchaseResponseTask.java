/*
 * Background follow-up to a purchase response. If the response's user differs from the observer's
 * current user, it switches the observer to that user. It then passes an.a an offset built from
 * that user's saved "offset" preference, falling back to ae.a. It returns whether the status
 * counts as a success.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.ae;
import com.amazon.inapp.purchasing.ah;
import com.amazon.inapp.purchasing.an;

final class PurchaseResponseTask extends AsyncTask {
    private AmazonPurchaseObserver observer;

    PurchaseResponseTask(AmazonPurchaseObserver observer) {
        this.observer = observer;
    }

    final protected Object doInBackground(Object[] objects) {
        final ah purchaseResponse = (ah) objects[0];

        String amazonId = observer.getUserId();
        // This is also true when no user id is known yet, because the stored id is then null and
        // equals(null) is false.
        if (!purchaseResponse.b().equals(amazonId)) {
            // the response belongs to another user: switch to it and request its purchase updates
            observer.setUserId(purchaseResponse.b());
            // Reads the new user's own file, so each user resumes from their stored offset; a user
            // with no entry gets the ae.a string.
            an.a(ae.a(observer.getPreferences(observer.getUserId(), 0).getString("offset", ae.a.toString())));
        }

        SharedPreferences.Editor editor = observer.getPreferences(observer.userId, Context.MODE_PRIVATE).edit();
        // SUCCESSFUL and ALREADY_ENTITLED give true; FAILED, INVALID_SKU and statuses without a
        // case give false.
        switch (purchaseResponse.d()) {
            case SUCCESSFUL:
                String msg = "receipt.getItemType(): " + purchaseResponse.c().b();
                final String receiptDetail = String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
                        purchaseResponse.c().b(),
                        purchaseResponse.c().a(),
                        purchaseResponse.c().c());
                return true;
            case FAILED:
                return false;

            case ALREADY_ENTITLED:
                //Entitlement for this product already exists
                editor.commit();
                return true;

            case INVALID_SKU:
                return false;
        }
        return false;
    }

    @Override
    final protected void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        super.onPostExecute(result);
    }
}
