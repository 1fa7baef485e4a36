/*
 * Entry point for the Twitter side. login shows the OAuth dialog, and a successful login stores a
 * TwitterClient in client through ForwardingAuthCallback. fetchUser and postStatus each start a
 * new thread per call and read that client, so they need a completed login; their callbacks run on
 * those threads.
 */
package com.belvaren.twitter;

import android.app.Activity;

public final class TwitterLogin {
    TwitterClient client;
    private String consumerKey;
    private String consumerSecret;

    public TwitterLogin(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public final void login(Activity activity, AuthCallback callback) {
        final OAuthDialog authDialog = new OAuthDialog(activity, consumerKey, consumerSecret, new ForwardingAuthCallback(this, callback));
        authDialog.show();
    }

    public final void fetchUser(int id, ResultCallback callback) {
        new Thread(new UserFetchTask(this, callback, id)).start();
    }

    public final void postStatus(String status, ResultCallback callback) {
        new Thread(new StatusUpdateTask(this, status, callback)).start();
    }

    public final void createClient(OAuthToken token) {
        // A null token leaves any earlier client in place.
        if (token != null) {
            client = new TwitterClient(consumerKey, consumerSecret, token.getToken(), token.getTokenSecret());
        }
    }
}
