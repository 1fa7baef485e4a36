/*
 * Relays binding callbacks to a SocialNetworkActivity. On binding it stores the service and starts
 * the login. On connect it clears the service and finishes the activity with result 1.
 */
package com.belvaren.massistant.share;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class ActivityServiceListener extends AlarmBaseCallback {

    private SocialNetworkActivity activity;

    ActivityServiceListener(SocialNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void connect() {
        // Cleared before finishing so the activity's onDestroy skips unbinding.
        activity.service = null;
        activity.finishWithResult(1);
    }

    @Override
    public final void onServiceBound(Result result) {
        activity.service = result.getService();
        activity.startShare();
    }

}
