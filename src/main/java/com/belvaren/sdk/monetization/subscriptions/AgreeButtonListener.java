/*
 * Click handler for the agree button in SubscriptionActivity; it only closes the activity and
 * leaves the subscription unchanged.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.view.View;

final class AgreeButtonListener implements View.OnClickListener {
    private SubscriptionActivity activity;
    
    AgreeButtonListener(SubscriptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
