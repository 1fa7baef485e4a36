/*
 * Shows a one-time reminder notification while the profile's e-mail is unconfirmed. onFirstPayment
 * enables the push only if the reminder was never shown. execute checks the same two profile flags
 * again and marks the reminder shown before queueing the notification, so later runs do nothing.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.profile.UserProfile;

/**
 * Reminds the user to confirm the e-mail address; it is switched on by the first payment and
 * shown once, while the address is unconfirmed. Once on, it is scheduled again at every start, as
 * its module creates it then.
 */
public class EmailRemainderPush extends Push {

    private final UserProfile profile;

    public EmailRemainderPush(ServiceBase service, MAssistantService serviceController,
            UserProfile profile) {
        super(service, serviceController, R.xml.email_reminder_push);
        this.profile = profile;
        init();
    }

    /**
     * The first payment makes the reminder due.
     */
    public final void onFirstPayment() {
        if (!profile.isEmailConfirmed() && !profile.isEmailRemainderShown()) {
            setEnabled(true);
        }
    }

    @Override
    public final void execute() {
        if (!profile.isEmailConfirmed() && !profile.isEmailRemainderShown()) {
            // The flag is set before the notification is queued, so any later trigger finds it set
            // and skips.
            profile.setEmailRemainderShown();
            showNotification();
        }
    }
}
