/*
 * Receives the end of an Account2 login as success or failure, with no further detail.
 */
package com.belvaren.massistant.service.social;

/**
 * Told how a social network login ended.
 */
public interface LoginCallback2 {
    public void onLoginSuccess();

    public void onLoginFailure();
}
