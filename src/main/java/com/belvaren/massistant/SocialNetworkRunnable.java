/*
 * Asks the social-network service for its profiles and refreshes each enabled account in turn,
 * skipping disabled ones.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.social.Account2;

import java.util.Iterator;

final class SocialNetworkRunnable implements Runnable {
    private Main main;
    SocialNetworkRunnable(final Main main) {
        this.main = main;
    }

    public final void run() {
        // The service is looked up by key "sn" on each run and cast unchecked, so another service
        // under that key throws ClassCastException.
        Iterator iterator = ((SocialNetworkService) this.main.getAssistantService().getService("sn")).getProfiles().iterator();
        while (iterator.hasNext()) {
            Account2 account = (Account2) iterator.next();
            if (account.isEnabled()) {
                account.refresh();
            }
        }

    }
}
