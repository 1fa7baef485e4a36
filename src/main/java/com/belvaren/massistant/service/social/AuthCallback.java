/*
 * Takes the outcome of a VK sign-in for the shared EmailKeys instance. On success it stores the
 * token and starts an AuthThread with the user id and access token. Cancel and error clear
 * loggedIn and notify at once.
 */
package com.belvaren.massistant.service.social;

import com.belvaren.massistant.service.ErrorService;
import com.belvaren.vk.VkToken;
import com.belvaren.vk.VkAuthCallback;

final class AuthCallback implements VkAuthCallback {
    private AuthCallback(EmailKeys service) { this.service = service; }
    AuthCallback(EmailKeys service, byte marker) { this(service); }

    /**
     * Set by AuthThread from the profile load, and forced to false on cancel or error.
     */
    boolean loggedIn;

    final EmailKeys service;

    @Override
    public final void onCancel() {
        reset();
    }

    @Override
    public final void onSuccess(VkToken response) {
        EmailKeys.storeResponse(service, response);
        String login = response.getUserId();
        String password = response.getAccessToken();
        new AuthThread(this, login, password).start();
    }

    @Override
    public final void onError(int errorCode) {
        ((ErrorService) service.service.getService("errors")).saveLastCode("nointernet");
        reset();
    }

    private void reset() {
        loggedIn = false;
        EmailKeys.notifyResult(service);
    }
}
