/*
 * Login shows LoginDialog on the UI thread and waits on the DialogResult latch, which only
 * onDismiss releases; saveSession then stores the session that onSuccess left and fetches the
 * user's info. Every later call builds a new SocialClient from the stored uid and keys, so the
 * settings are the only session state. The two-argument PhoneKeys constructor sets the network, so
 * getNetworkName reports odnoklassniki, while this class keeps its own user card for getUser.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvaren.auth.ApiException;
import com.belvaren.auth.LoginCallback;
import com.belvaren.auth.LoginDialog;
import com.belvaren.auth.Session;
import com.belvaren.auth.SocialClient;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.service.ErrorService;

import java.util.concurrent.CountDownLatch;

/**
 * Odnoklassniki account: the email/password login of com.belvaren.auth (LoginDialog, whose
 * SocialClient speaks Odnoklassniki's REST API: session_secret_key, url_profile, share.addLink).
 * The session and the user's data live in SocialPreferences under odnoklassniki_* keys; login and
 * posting block their caller. A refused password saves "oilogin" in the errors module.
 */
public class TokenKeys extends PhoneKeys {
    public static final String KEY = SocialNetwork.odnoklassniki.toString();

    private final NetworkAccountInfo user = new NetworkAccountInfo();
    private final SocialPreferences settings;

    public TokenKeys(MAssistantService service) {
        super(service, SocialNetwork.odnoklassniki);
        user.setNetwork(SocialNetwork.odnoklassniki);
        user.setStatus(R.string.sn_odnoklassniki);
        settings = SocialPreferences.getInstance(service);
    }

    /**
     * Shows the login form on the UI thread and blocks until it closes, so it must not be called
     * from the UI thread. On success the session and the user's data are stored.
     */
    @Override
    public Boolean login(final Activity activity, LoginCallback2 callback) {
        // A fresh result per login, so a session from an earlier dialog can't leak into this one.
        final DialogResult result = new DialogResult(this);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LoginDialog(activity, result).show();
            }
        });
        try {
            result.done.await();
        } catch (InterruptedException e) {
            // An interrupt is treated as no session, so login fails.
            result.session = null;
        }
        boolean ok = result.session != null;
        if (ok) {
            saveSession(result.session);
        }
        if (callback != null) {
            if (ok) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailure();
            }
        }
        return ok;
    }

    private void saveSession(Session session) {
        // The three session values go in first because client() below reads them back from
        // settings.
        settings.put(key("uid"), session.getUid());
        settings.put(key("session_key"), session.getSessionKey());
        settings.put(key("secret_key"), session.getSecretKey());
        Bundle info = client().getUserInfo();
        // A null info stores no profile fields, but the login still succeeds.
        if (info != null) {
            settings.put(key("name"), info.getString("name"));
            settings.put(key("birthday"), info.getString("birthday"));
            settings.put(key("gender"), info.getString("gender"));
            settings.put(key("city"), info.getString("city"));
            settings.put(key("country"), info.getString("country"));
        }
        // The profile gets the uid and session key as its pair, as NetworkKeys gives it the uid
        // and token.
        saveProfileValue(session.getUid(), session.getSessionKey());
    }

    private SocialClient client() {
        SocialClient client = new SocialClient();
        client.setSession(new Session(settings.get(key("uid")), null, settings.get(key("session_key")),
                settings.get(key("secret_key"))));
        return client;
    }

    private String key(String name) {
        // Example: "uid" becomes KEY followed by "_uid", giving the odnoklassniki_* keys.
        return KEY + "_" + name;
    }

    @Override
    public Boolean isLoggedIn() {
        // Only the session key decides; saveSession and logout write and clear all three session
        // values together.
        return !TextUtils.isEmpty(settings.get(key("session_key")));
    }

    @Override
    public void logout() {
        // These are the same eight names that saveSession writes. A name added there must also be
        // added here, or it outlives logout.
        for (String name : new String[] {"uid", "session_key", "secret_key", "name", "birthday", "gender", "city", "country"}) {
            settings.put(key(name), null);
        }
        removeProfile();
    }

    @Override
    public NetworkAccountInfo getUser() {
        if (!isLoggedIn()) {
            return null;
        }
        // The card is refilled from settings on every call, so fields removed from settings come
        // back as null.
        user.setName(settings.get(key("name")));
        user.setNickname(settings.get(key("name")));
        user.setBirthday(settings.get(key("birthday")));
        user.setGender(settings.get(key("gender")));
        user.setCity(settings.get(key("city")));
        user.setCountry(settings.get(key("country")));
        return user;
    }

    /**
     * Shares the item's link with its text as the comment (share.addLink).
     */
    @Override
    public Boolean postStatus(ContentItem item, Activity activity) {
        if (item == null || !isLoggedIn()) {
            return false;
        }
        try {
            // A fresh client per post, built from the stored session. Only ApiException is caught;
            // other exceptions reach the caller.
            client().shareLink(item.getUrl(), item.getText());
            return true;
        } catch (ApiException e) {
            return false;
        }
    }

    @Override
    public String getUserId() {
        return settings.get(key("uid"));
    }

    /** The login form's outcome: the session, or null once the form closed without one. */
    static final class DialogResult implements LoginCallback {
        final CountDownLatch done = new CountDownLatch(1);
        private final TokenKeys keys;
        Session session;

        DialogResult(TokenKeys keys) {
            this.keys = keys;
        }

        @Override
        public void onSuccess(Session session) {
            // Only remembers the session; the waiter stays blocked until onDismiss.
            this.session = session;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
            // The single release point of the latch: whatever happened, login continues with the
            // session found so far.
            done.countDown();
        }

        @Override
        public void onError() {
            // A missing errors service skips the record. The session is left as it was, so the
            // login fails unless onSuccess came earlier.
            ErrorService errors = (ErrorService) keys.service.getService("errors");
            if (errors != null) {
                errors.saveLastCode("oilogin");
            }
        }
    }
}
