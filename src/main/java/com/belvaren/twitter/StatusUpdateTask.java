/*
 * Posts a status through the login's client and reports to the callback on the same thread that
 * runs it. TwitterLogin starts a new thread for each post.
 */
package com.belvaren.twitter;

import twitter4j.TwitterException;

final class StatusUpdateTask implements Runnable {
    private TwitterLogin login;
    private String status;
    private ResultCallback callback;

    StatusUpdateTask(TwitterLogin login, String status, ResultCallback callback) {
        this.login = login;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            login.client.postStatus(status);
            callback.onResult(null);
        } catch (TwitterException exception) {
            callback.onError(exception);
        } catch (Exception exception) {
            // Any other exception, such as a NullPointerException when no login has created the
            // client yet, is wrapped so callers only ever see TwitterException.
            TwitterException e = new TwitterException("updateStatus error:" + exception.getMessage());
            callback.onError(e);
        }
    }
}
