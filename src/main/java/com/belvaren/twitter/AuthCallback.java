/*
 * Receives exactly one outcome of an OAuth login: an error with code, a token, or a cancel.
 */
package com.belvaren.twitter;

public interface AuthCallback {
    void onError(int errorCode, Throwable error);
    void onSuccess(OAuthToken token);
    void onCancel();
}
