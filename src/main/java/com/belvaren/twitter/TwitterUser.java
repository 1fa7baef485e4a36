/*
 * Exposes the name and numeric id of the twitter4j User it wraps.
 */
package com.belvaren.twitter;

import twitter4j.User;

public class TwitterUser {
    private User user;

    public TwitterUser(User user) {
        this.user = user;
    }

    public String getName() {
        return user.getName();
    }

    public int getId() {
        return user.getId();
    }
}
