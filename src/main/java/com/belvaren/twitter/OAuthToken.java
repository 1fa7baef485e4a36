/*
 * Holds an OAuth token and its secret; the no-argument constructor leaves both fields null.
 */
package com.belvaren.twitter;

public final class OAuthToken {
    private String token;
    private String tokenSecret;

    public OAuthToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public OAuthToken() {
    }

    public final String getToken() {
        return token;
    }

    public final String getTokenSecret() {
        return tokenSecret;
    }
}
