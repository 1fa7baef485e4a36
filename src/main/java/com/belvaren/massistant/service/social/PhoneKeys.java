/*
 * Stub account for a network without login. Login reports failure at once, isLoggedIn and
 * postStatus always give false, and getUserId gives null. Only the profile card's name is kept:
 * isTextValid sets it, logout clears it, and getUser hands out the card only while it has a name.
 * The package-private constructor lets a subclass choose the network, which getNetworkName then
 * reports.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.content.ContentItem;

/**
 * Renren account. The app has no login for this network, so it is never logged in and posts
 * nothing; a uid stored in the profile from the server is kept. TokenKeys, the Odnoklassniki
 * account, logs in through com.belvaren.auth (LoginDialog, SocialClient).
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
    public Boolean login(Activity activity, LoginCallback2 callback) {
        // The callback is told of failure synchronously, before login returns false.
        if (callback != null) {
            callback.onLoginFailure();
        }
        return false;
    }

    @Override
    public Boolean isLoggedIn() {
        return false;
    }

    @Override
    public void logout() {
        // Clearing the name makes getUser return null.
        profile.setName(null);
    }

    /**
     * Gives the card only once a name has been set.
     */
    @Override
    public NetworkAccountInfo getUser() {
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
    public Boolean postStatus(ContentItem item, Activity activity) {
        return false;
    }

    @Override
    public final Integer getMaxLength() {
        return 140;
    }

    @Override
    public String getUserId() {
        return null;
    }
}
