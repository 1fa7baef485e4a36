package com.belvaren.massistant.service.social;

import com.belvaren.massistant.service.ErrorService;
import com.belvaren.vk.VkToken;
import com.belvaren.vk.VkAuthCallback;

final class AuthCallback implements VkAuthCallback {
    private AuthCallback(EmailKeys service) { this.service = service; }
    AuthCallback(EmailKeys service, byte marker) { this(service); }

    /**
     * Read after notifyResult; set by AuthThread, or cleared here on cancel or error.
     */
    boolean loggedIn;

    final EmailKeys service;

    @Override
    public final void onCancel() {
        String tag = EmailKeys.TAG;
        reset();
    }

    @Override
    public final void onSuccess(VkToken response) {
        EmailKeys.storeResponse(service, response);
        String tag = EmailKeys.TAG;
        Object[] values = new Object[2];
        values[0] = response.getUserId();
        values[1] = response.getAccessToken();
        String login = response.getUserId();
        String password = response.getAccessToken();
        // Profile load and login run off the callback thread; AuthThread sets loggedIn and
        // notifies.
        new AuthThread(this, login, password).start();
    }

    @Override
    public final void onError(int errorCode) {
        String tag = EmailKeys.TAG;
        String message = "Something's happened: "+errorCode;
        ((ErrorService) service.service.getService("errors")).saveLastCode("nointernet");
        reset();
    }

    /**
     * Cancel and error both clear loggedIn before notifying the service.
     */
    private void reset() {
        loggedIn = false;
        EmailKeys.notifyResult(service);
    }
}
