/*
 * Wraps the caller's callback for TwitterLogin and passes errors and cancels straight through. On
 * success it first builds the login's client from the token and only then tells the caller, so
 * code inside onSuccess can already post or fetch.
 */
package com.belvaren.twitter;

final class ForwardingAuthCallback implements AuthCallback {
    private TwitterLogin login;
    private AuthCallback callback;

    ForwardingAuthCallback(TwitterLogin login, AuthCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, Throwable error) {
        callback.onError(errorCode, error);
    }

    @Override
    public final void onCancel() {
        callback.onCancel();
    }

    @Override
    public final void onSuccess(OAuthToken token) {
        login.createClient(token);
        callback.onSuccess(token);
    }
}
