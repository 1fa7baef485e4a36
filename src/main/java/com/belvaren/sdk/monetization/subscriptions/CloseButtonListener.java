/*
 * Click handler for the close button on the after-charge screen; it only finishes
 * SubscriptionActivity.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    private SubscriptionActivity activity;
    
    CloseButtonListener(SubscriptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
