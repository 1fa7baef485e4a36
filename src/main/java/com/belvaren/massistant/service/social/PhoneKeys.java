package com.belvaren.massistant.service.social;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.content.ContentItem;

/**
 * Renren account. The app has no login for this network, so it is never logged in and posts
 * nothing; a uid stored in the profile from the server is kept. TokenKeys is the same for
 * Odnoklassniki.
 */
public class PhoneKeys extends Account2 {
    public static final String KEY = SocialNetwork.renren.toString();

    private final NetworkAccountInfo profile = new NetworkAccountInfo();

    public PhoneKeys(MAssistantService service) {
        this(service, SocialNetwork.renren);
    }

    PhoneKeys(MAssistantService service, SocialNetwork network) {
        super(service);
        profile.setNetwork(network);
    }

    @Override
    public final Boolean login(Activity activity, LoginCallback2 callback) {
        if (callback != null) {
            callback.onLoginFailure();
        }
        return false;
    }

    @Override
    public final Boolean isLoggedIn() {
        return false;
    }

    @Override
    public final void logout() {
        profile.setName(null);
    }

    /**
     * Gives the card only once a name has been set.
     */
    @Override
    public final NetworkAccountInfo getUser() {
        return profile.getName() == null ? null : profile;
    }

    @Override
    public final void isTextValid(NetworkAccountInfo user) {
        if (user.getName() != null) {
            profile.setName(user.getName());
        }
    }

    @Override
    public final String getNetworkName() {
        return profile.getNetwork().toString();
    }

    @Override
    public final Boolean postStatus(ContentItem item, Activity activity) {
        return false;
    }

    @Override
    public final Integer getMaxLength() {
        return 140;
    }

    @Override
    public final String getUserId() {
        return null;
    }
}
