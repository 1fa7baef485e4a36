/*
 * Looks up a user on a background thread and hands the TwitterUser to the callback on that same
 * thread.
 */
package com.belvaren.twitter;

import twitter4j.TwitterException;

final class UserFetchTask implements Runnable {
    private TwitterLogin login;
    private ResultCallback callback;
    private int userId;

    UserFetchTask(TwitterLogin login, ResultCallback callback, int id) {
        this.login = login;
        this.callback = callback;
        this.userId = id;
    }

    @Override
    public final void run() {
        try {
            // An id of 0 selects the logged-in user instead of a lookup by id.
            final TwitterUser user = userId == 0 ? login.client.getCurrentUser() : login.client.getUser(userId);
            callback.onResult(user);
        } catch (TwitterException exception) {
            callback.onError(exception);
        }
    }
}
