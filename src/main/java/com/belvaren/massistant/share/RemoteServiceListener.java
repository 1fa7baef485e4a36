/*
 * Relays binding callbacks to a SocialNetworkRemoteService. When bound, it stores the service and
 * releases the latch that the service's worker thread waits on. Connect only clears the service.
 */
package com.belvaren.massistant.share;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class RemoteServiceListener extends AlarmBaseCallback {

    private SocialNetworkRemoteService service;

    RemoteServiceListener(SocialNetworkRemoteService service) {
        this.service = service;
    }

    @Override
    public final void connect() {
        service.service = null;
    }

    @Override
    public final void onServiceBound(Result result) {
        service.service = result.getService();
        // The remote service sets its latch to null once its wait ends, so a later bound callback
        // can find no latch.
        if (service.serviceReady != null) {
            service.serviceReady.countDown();
        }
    }
}
