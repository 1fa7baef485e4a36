package com.belvaren.massistant.service;

import com.belvaren.massistant.CallbackListener;

import java.util.concurrent.CountDownLatch;

final class WebLoadListener implements CallbackListener
{

    WebLoadListener(WebService webservice)
    {
        service = webservice;
        // The latch of the load this listener was made for, so a page that finishes late does
        // not release a newer load.
        loadLatch = webservice.loadLatch;
    }

    /**
     * Sets loadResult before the countdown, so a thread released from loadLatch reads the outcome.
     * A null latch is skipped.
     */
    @Override
    public final void onLoadFinished()
    {
        service.loadResult = true;
        if(loadLatch != null)
            loadLatch.countDown();
    }

    @Override
    public final void onLoadFailed()
    {
        service.loadResult = false;
        if(loadLatch != null)
            loadLatch.countDown();
    }

    private WebService service;
    private CountDownLatch loadLatch;
}
