/*
 * Click handler for the decline button. Through SubscriptionsDbAdapter it deactivates the
 * subscription whose id is held in SubscriptionActivity's static field, then closes the activity.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.view.View;

final class DeclineButtonListener implements View.OnClickListener {
    private SubscriptionActivity activity;
    
    DeclineButtonListener(SubscriptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        SubscriptionsDbAdapter dba = new SubscriptionsDbAdapter(activity.getApplicationContext());
        dba.deactivate(SubscriptionActivity.subscriptionId);
        activity.finish();
    }
    
}
