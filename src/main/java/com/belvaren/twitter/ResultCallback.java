/*
 * Receives the result of background calls: null after a post, a TwitterUser after a fetch.
 */
package com.belvaren.twitter;

import twitter4j.TwitterException;

public interface ResultCallback {
    void onResult(Object result);
    void onError(TwitterException exception);
}
