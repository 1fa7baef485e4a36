/*
 * Relays binding callbacks to a SocialNetworkProvider. When bound, it stores the service and
 * releases the latch that query may be waiting on. Connect only clears the service.
 */
package com.belvaren.massistant.share;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.Result;

final class ProviderServiceListener extends AlarmBaseCallback {

    private SocialNetworkProvider provider;

    ProviderServiceListener(SocialNetworkProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void connect() {
        provider.service = null;
    }

    @Override
    public final void onServiceBound(Result result) {
        provider.service = result.getService();
        // The latch is created before bind is called, but this check still avoids a null
        // dereference if none exists.
        if (provider.serviceReady != null) {
            provider.serviceReady.countDown();
        }
    }

}
