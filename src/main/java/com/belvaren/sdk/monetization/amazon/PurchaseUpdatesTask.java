/*
 * Background handler for one page of purchase updates for the current user. It ignores responses
 * for any other user, walks the revoked SKUs and the receipts, and tracks the subscription periods
 * that share the latest date. It saves the response's next offset under "offset" in the user's
 * preferences file. When g() is true, it also passes that offset to an.a. Because the offset is
 * stored per user, PurchaseResponseTask and UserIdTask resume from the point where this task
 * stopped.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.ae;
import com.amazon.inapp.purchasing.al;
import com.amazon.inapp.purchasing.an;
import com.amazon.inapp.purchasing.as;
import com.amazon.inapp.purchasing.be;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class PurchaseUpdatesTask extends AsyncTask {

    private AmazonPurchaseObserver observer;

    PurchaseUpdatesTask(AmazonPurchaseObserver observer) {
        this.observer = observer;
    }

    @Override
    final protected Object doInBackground(Object[] objects) {
        final al purchaseUpdatesResponse = (al) objects[0];
        SharedPreferences.Editor editor = observer.getPreferences(observer.userId, Context.MODE_PRIVATE).edit();
        String amazonId = observer.getUserId();
        // A null current user id also fails this check, so nothing is processed before a user id
        // is known.
        if (!purchaseUpdatesResponse.b().equals(amazonId)) {
            //INVALID USER
            return false;
        }

        Iterator revokedSkus = purchaseUpdatesResponse.e().iterator();
        while (revokedSkus.hasNext()) {
            String msg = "Revoked Sku:" + (String) revokedSkus.next();
            editor.commit();
        }

        switch (purchaseUpdatesResponse.c()) {
            case SUCCESSFUL:
                be latestSubscription = null;
                List<be> subscriptionPeriodList = new LinkedList<be>();
                for (as receipt : (Set<as>) purchaseUpdatesResponse.d()) {
                    switch (receipt.b()) {
                        case ENTITLED:
                            editor.commit();
                            break;
                        case SUBSCRIPTION:
                            be subscription = receipt.c();
                            Date subscriptionTime = subscription.a();
                            // Keeps only the periods that share the latest date. For dates D1, D3,
                            // D3, D2 the list ends as the two D3 periods: D1 starts it, the first
                            // D3 clears and replaces it, the second D3 is appended, and D2 is
                            // skipped.
                            if (latestSubscription == null || subscriptionTime.after(latestSubscription.a())) {
                                // a later period replaces the ones collected so far
                                subscriptionPeriodList.clear();
                                subscriptionPeriodList.add(subscription);
                                latestSubscription = subscription;
                            } else if (subscriptionTime.equals(latestSubscription.a())) {
                                subscriptionPeriodList.add(receipt.c());
                            }
                            break;
                        default:
                            break;
                    }
                    final String receiptDetail = String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
                            receipt.b(), receipt.a(), receipt.c());
                }

                if (latestSubscription != null) {
                    // scan for the first period that has an end date
                    for (be subscription : subscriptionPeriodList) {
                        if (subscription.b() != null) {
                            break;
                        }
                    }
                    editor.commit();
                }

                // Saved even when the page had no receipts, so the stored value always moves to
                // the response's offset.
                ae offset = purchaseUpdatesResponse.f();
                editor.putString("offset", offset.toString());
                editor.commit();
                // Set offset and initiate another request if there are more pages
                if (purchaseUpdatesResponse.g()) {
                    final String msg3 = "Initiating Another Purchase Updates with offset: "
                            + offset.toString();
                    // The value passed on is the one just stored, so a later start reads back this
                    // same offset.
                    an.a(offset);
                }
                return true;
            // FAILED returns false; nothing was put into the editor, so the stored offset stays
            // unchanged.
            case FAILED:
                break;
        }
        return false;
    }

    @Override
    final protected void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        super.onPostExecute(result);
    }

}
