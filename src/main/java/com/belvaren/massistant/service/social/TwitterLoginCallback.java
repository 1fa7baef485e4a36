/*
 * Receives the outcome of a Twitter OAuth login and reports it to a NetworkKeys instance. On
 * success it saves the token through saveTwitterToken and, if that succeeds, stores token and
 * secret in SocialPreferences, passes user id and token to storeTokens, and sets succeeded. Cancel
 * and error clear succeeded. Every path ends in notifyLoginWaiters, so waiters wake and can read
 * succeeded.
 */
package com.belvaren.massistant.service.social;

import com.belvaren.twitter.AuthCallback;
import com.belvaren.twitter.OAuthToken;

/*package*/ final class TwitterLoginCallback implements AuthCallback {
    private NetworkKeys service;
    boolean succeeded;

    private TwitterLoginCallback(NetworkKeys service) {
        this.service = service;
        succeeded = false;
    }

    @Override
    public final void onSuccess(OAuthToken token) {
        boolean result = NetworkKeys.saveTwitterToken(service, token);
        if (result) {
            SocialPreferences socialSettings =
                    SocialPreferences.getInstance(service.service);
            socialSettings.put("twitter_token", token.getToken());
            // The token secret is stored under the twitter_verifier key.
            socialSettings.put("twitter_verifier",
                    token.getTokenSecret());

            service.storeTokens(
                    socialSettings.get("twitter_user_id"),
                    socialSettings.get("twitter_token")
            );
            succeeded = true;
        }
        NetworkKeys.notifyLoginWaiters(service);
    }

    @Override
    public final void onCancel() {
        reset();
    }

    @Override
    public final void onError(int statusCode, Throwable ex) {
        String.format("onError: error code %d and exception: ",
                statusCode);
        reset();
    }

    private void reset() {
        succeeded = false;
        NetworkKeys.notifyLoginWaiters(service);
    }

    /**
     * Class constructor.
     * <p/>
     * Creates instance of {@link TwitterLoginCallback}.
     *
     * @param service reference to {@link NetworkKeys} is used to notify all
     *                login waiters.
     */
    /*package*/ TwitterLoginCallback(NetworkKeys service, byte unused) {
        // The byte argument is ignored; it only selects this package-visible constructor over the
        // private one.
        this(service);
    }
}
