/*
 * Connects one Twitter account. Login opens the TwitterLogin dialog on the UI thread and parks the
 * calling thread on lock until notifyLoginWaiters bumps loginsEnded; then loadUser fetches the
 * user, and storeTokens hands the uid and token to the profile. Posting builds a client from the
 * stored token and verifier and waits on a UserResult latch. All durable state sits in the shared
 * SocialPreferences, while profile is a single card reused by getUser and isTextValid. Both login
 * and postStatus block until an asynchronous answer arrives, so they belong on a worker thread.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.twitter.OAuthToken;
import com.belvaren.twitter.ResultCallback;
import com.belvaren.twitter.TwitterLogin;
import com.belvaren.twitter.TwitterUser;

import java.util.concurrent.CountDownLatch;

import twitter4j.TwitterException;

/**
 * Twitter account: OAuth login through the web dialog, the stored token and secret, and status
 * posts. State lives in SocialPreferences under twitter_* keys; login and posting block their
 * caller.
 */
public class NetworkKeys extends Account2 {
    public static final String TAG = NetworkKeys.class.getSimpleName();

    public static final String KEY = SocialNetwork.twitter.toString();

    /**
     * Monitor for the login wait, notified by TwitterLoginCallback.
     */
    final Object lock = new Object();

    /**
     * Count of ended login dialogs, guarded by lock.
     */
    private int loginsEnded;

    /**
     * Client that shows the login dialog, fetches the user and posts statuses; postStatus gives it
     * a fresh OAuth token before each post.
     */
    final TwitterLogin twitter = new TwitterLogin("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

    /**
     * The one card handed out by getUser. Its network and status label are fixed in the
     * constructor, and its name and nickname are refreshed on each getUser call.
     */
    private final NetworkAccountInfo profile = new NetworkAccountInfo();

    private SocialPreferences settings;

    public NetworkKeys(MAssistantService service) {
        super(service);
        profile.setNetwork(SocialNetwork.twitter);
        profile.setStatus(R.string.sn_twitter);
        settings = SocialPreferences.getInstance(service);
    }

    /**
     * Shows the login dialog on the UI thread and blocks until it ends, so it must not be called
     * from the UI thread. On success the user's id and name are fetched and stored.
     */
    @Override
    public final Boolean login(Activity activity, LoginCallback2 callback) {
        TwitterLoginCallback loginCallback = new TwitterLoginCallback(this, (byte) 0);
        int seen;
        // The counter is read before the dialog is posted. A dialog that ends before this thread
        // reaches wait still counts as a change, so the loop below doesn't block on it.
        synchronized (lock) {
            seen = loginsEnded;
        }
        activity.runOnUiThread(new LoginRunnable(this, activity, loginCallback));

        synchronized (lock) {
            try {
                // Looping on the counter, rather than waiting once, keeps a spurious wakeup from
                // ending the wait early.
                while (loginsEnded == seen) {
                    lock.wait();
                }
            } catch (InterruptedException ex) {
            }
        }

        // The user is loaded before the callback is told, so onLoginSuccess sees the stored id and
        // name. If the fetch fails nothing is stored, but the login still counts as succeeded.
        if (loginCallback.succeeded) {
            loadUser();
        }
        if (callback != null) {
            if (loginCallback.succeeded) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailure();
            }
        }
        return loginCallback.succeeded;
    }

    /**
     * Fetches the logged-in user and stores the id and name; then the uid and token are saved to
     * the profile.
     */
    private void loadUser() {
        UserResult result = new UserResult();
        // The call answers asynchronously; the latch in UserResult blocks here until onResult or
        // onError fires.
        twitter.fetchUser(0, result);
        try {
            result.done.await();
        } catch (InterruptedException e) {
        }
        // An error, or a result of any other type, leaves the settings unchanged.
        if (result.value instanceof TwitterUser) {
            TwitterUser user = (TwitterUser) result.value;
            settings.put("twitter_user_id", String.valueOf(user.getId()));
            settings.put("twitter_name", user.getName());
            // The id is read back from settings, so storeTokens gets the same text just saved; the
            // token is whatever twitter_token holds.
            storeTokens(settings.get("twitter_user_id"), settings.get("twitter_token"));
        }
    }

    /**
     * True when the token and its secret are both given.
     */
    static boolean saveTwitterToken(NetworkKeys keys, OAuthToken token) {
        // Example: a token with both parts non-empty gives true; a null token, or either part null
        // or empty, gives false. Nothing is stored here.
        return token != null && !TextUtils.isEmpty(token.getToken())
                && !TextUtils.isEmpty(token.getTokenSecret());
    }

    /**
     * Bumps the counter and wakes every thread parked in login, so each waiter sees loginsEnded
     * differ from the value it read.
     */
    static void notifyLoginWaiters(NetworkKeys keys) {
        synchronized (keys.lock) {
            keys.loginsEnded++;
            keys.lock.notifyAll();
        }
    }

    /**
     * Saves the uid and token to the profile once both are known.
     */
    final void storeTokens(String userId, String token) {
        // With an empty uid or token nothing is saved, so the profile is never written
        // half-filled.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            saveProfileValue(userId, token);
        }
    }

    public final String getToken() {
        return settings.get("twitter_token");
    }

    /**
     * The token secret, stored under twitter_verifier.
     */
    public final String getVerifier() {
        return settings.get("twitter_verifier");
    }

    @Override
    public final Boolean isLoggedIn() {
        // Both parts are needed: a token without its verifier counts as logged out.
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getVerifier());
    }

    @Override
    public final void logout() {
        // Putting null removes each key, so afterwards isLoggedIn is false and getUser returns
        // null.
        settings.put("twitter_token", null);
        settings.put("twitter_verifier", null);
        settings.put("twitter_user_id", null);
        settings.put("twitter_name", null);
        removeProfile();
    }

    @Override
    public final NetworkAccountInfo getUser() {
        String name = settings.get("twitter_name");
        // A stored name alone is enough to return the card. A logged-in account without a name
        // still gets the card, with a null name.
        if (!isLoggedIn() && name == null) {
            return null;
        }
        profile.setName(name);
        profile.setNickname(name);
        return profile;
    }

    @Override
    public final void isTextValid(NetworkAccountInfo user) {
        // A null name is ignored, so a partial update can't erase the stored one.
        if (user.getName() != null) {
            profile.setName(user.getName());
            settings.put("twitter_name", user.getName());
        }
    }

    @Override
    public final String getNetworkName() {
        return KEY;
    }

    /**
     * Posts the item's text, followed by its link if it has one, and waits for the answer. A
     * duplicate status (HTTP 403) is reported to the errors service.
     */
    @Override
    public final Boolean postStatus(ContentItem item, Activity activity) {
        // With no item, or when logged out, this returns false without any network call.
        if (item == null || !isLoggedIn()) {
            return false;
        }
        // A new client is built from the stored pair on every post, so a login or logout in
        // between is picked up.
        twitter.createClient(new OAuthToken(getToken(), getVerifier()));
        String status = item.getText();
        if (!TextUtils.isEmpty(item.getUrl())) {
            // Example: text "Hi" with url "U" gives "Hi U"; empty text gives just "U"; no url
            // leaves the text as it is. The length is not checked against getMaxLength here.
            status = TextUtils.isEmpty(status) ? item.getUrl() : status + " " + item.getUrl();
        }
        UserResult result = new UserResult();
        twitter.postStatus(status, result);
        try {
            result.done.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting counts as a failed post.
            return false;
        }
        if (result.error != null) {
            ErrorService errors = (ErrorService) service.getService("errors");
            // Only status 403 is recorded, under the code twitter_duplicate_status; other errors
            // just return false. A missing errors service skips the record.
            if (errors != null && result.error.getStatusCode() == 403) {
                errors.saveLastCode("twitter_duplicate_status");
            }
            return false;
        }
        return true;
    }

    @Override
    public final Integer getMaxLength() {
        return 140;
    }

    @Override
    public final String getUserId() {
        return settings.get("twitter_user_id");
    }

    /**
     * Runs the login dialog on the UI thread, holding the keys, activity and callback only for
     * that one call.
     */
    static final class LoginRunnable implements Runnable {
        private NetworkKeys keys;
        private Activity activity;
        private TwitterLoginCallback callback;

        LoginRunnable(NetworkKeys keys, Activity activity, TwitterLoginCallback callback) {
            this.keys = keys;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void run() {
            keys.twitter.login(activity, callback);
        }
    }

    /**
     * Holds the answer of one asynchronous Twitter call until it arrives.
     */
    static final class UserResult implements ResultCallback {
        /**
         * A count of one: whichever of onResult or onError fires first releases the waiter. The
         * fields are written before countDown, so the waiting thread sees them once await returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object value;
        TwitterException error;

        @Override
        public final void onResult(Object result) {
            value = result;
            done.countDown();
        }

        @Override
        public final void onError(TwitterException exception) {
            error = exception;
            done.countDown();
        }
    }
}
