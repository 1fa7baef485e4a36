package com.belvaren.massistant.service;

import com.belvaren.massistant.CallbackListener;

final class WebLoadListener implements CallbackListener
{

    WebLoadListener(WebService webservice)
    {
        service = webservice;
    }

    /**
     * Sets loadResult before the countdown, so a thread released from loadLatch reads the outcome.
     * A null latch is skipped.
     */
    @Override
    public final void onLoadFinished()
    {
        service.loadResult = true;
        if(service.loadLatch != null)
            service.loadLatch.countDown();
    }

    @Override
    public final void onLoadFailed()
    {
        service.loadResult = false;
        if(service.loadLatch != null)
            service.loadLatch.countDown();
    }

    private WebService service;
}
