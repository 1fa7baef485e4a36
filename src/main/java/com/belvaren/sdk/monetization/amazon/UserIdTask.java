/*
 * Background handler for the user-id response. On success it stores the user id in the observer.
 * Then, on the main thread, it passes an.a an offset built from that user's saved "offset"
 * preference, falling back to ae.a. Any other status returns false, and nothing further happens.
 */
package com.belvaren.sdk.monetization.amazon;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.ae;
import com.amazon.inapp.purchasing.an;
import com.amazon.inapp.purchasing.d;
import com.amazon.inapp.purchasing.e;

final class UserIdTask extends AsyncTask {

    private AmazonPurchaseObserver observer;

    UserIdTask(AmazonPurchaseObserver observer) {
        this.observer = observer;
    }

    @Override
    final protected Object doInBackground(Object[] receivedObjects) {

        boolean answer = false;

        d userIdResponse = (d) receivedObjects[0];
        e userIdResponseStatus = userIdResponse.b();
        // Only SUCCESSFUL is handled; other statuses leave the previous user id in place.
        switch (userIdResponseStatus) {
            case SUCCESSFUL:
                final String userId = userIdResponse.c();

                //notify our purchase observer
                observer.setUserId(userId);

                answer = true;
                break;
        }
        return answer;
    }

    @Override
    final protected void onPostExecute(Object o) {
        final Boolean intermediateResult = (Boolean) o;
        super.onPostExecute(intermediateResult);

        if (intermediateResult) {
            // Reads through the observer's context with the id just set, which is the file
            // PurchaseUpdatesTask writes the offset to.
            an.a(ae.a(observer.context.getSharedPreferences(observer.getUserId(), Context.MODE_PRIVATE).getString("offset", ae.a.toString())));
        }
    }
}
