/*
 * Wraps a twitter4j instance configured with the app's consumer key pair and one user's access
 * token. Every method is a blocking call that can throw TwitterException.
 */
package com.belvaren.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public final class TwitterClient {

    private Twitter twitter;

    public TwitterClient(String consumerKey, String consumerSecret, String token, String tokenSecret) {
        final AccessToken accessToken = new AccessToken(token, tokenSecret);
        final TwitterFactory twitterFactory = new TwitterFactory();
        twitter = twitterFactory.getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
        twitter.setOAuthAccessToken(accessToken);
    }

    public final void postStatus(String status) throws TwitterException {
        twitter.updateStatus(status);
    }

    public final TwitterUser getCurrentUser() throws TwitterException {
        // Resolves the authenticated user's id, then looks that id up like any other user.
        return getUser(twitter.getId());
    }

    public final TwitterUser getUser(int id) throws TwitterException {
        return new TwitterUser(twitter.showUser(id));
    }
}
