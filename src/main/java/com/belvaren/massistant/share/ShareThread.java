/*
 * Runs the login off the calling thread, passing the activity as both arguments; the activity
 * implements LoginCallback2, whose methods finish it.
 */
package com.belvaren.massistant.share;

import com.belvaren.massistant.service.social.Account2;

/**
 * A separate thread to perform login action.
 * 
 */
final class ShareThread extends Thread {

    private SocialNetworkActivity activity;
    private Account2 network;

    ShareThread(SocialNetworkActivity activity, Account2 network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public final void run() {
        network.login(activity, activity);
    }

}
