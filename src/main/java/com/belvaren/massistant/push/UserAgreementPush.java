/*
 * A push whose run shows its notification only while the profile has not recorded the user
 * agreement as confirmed. Its settings come from an XML resource handed to the base class.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.profile.UserProfile;

/**
 * Asks the user to accept the user agreement; ProfileService switches it off once accepted. It is
 * on from the start (its definition) and scheduled as its module creates it, at every start.
 */
public class UserAgreementPush extends Push {

    private final UserProfile profile;

    public UserAgreementPush(ServiceBase service, MAssistantService serviceController,
            UserProfile profile) {
        super(service, serviceController, R.xml.agreement_push);
        this.profile = profile;
        init();
    }

    @Override
    public final void execute() {
        // Checked on every run rather than once, so an acceptance recorded at any time stops later
        // notifications.
        if (!profile.isUserAgreementConfirmed()) {
            showNotification();
        }
    }
}
