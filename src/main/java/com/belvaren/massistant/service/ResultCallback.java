/*
 * Relays the city picker's answer to a waiting thread. A selected address sets the holder's result
 * to TRUE and is cached as "city1"; a cancel sets it to FALSE. Both cases then notify one thread
 * waiting on the shared lock.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.location.CityPickerListener;
import com.belvaren.massistant.service.location.MAddress;
import com.belvaren.massistant.service.location.ResultHolder;

final class ResultCallback implements CityPickerListener {

    private CityService service;

    private ResultHolder listener;

    private Object lock;

    ResultCallback(
        final CityService service,
        final ResultHolder listener,
        final Object lock
    ) {
        this.service = service;
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onAddressSelected(MAddress address) {
        // The result is written before the notify so the woken thread reads it.
        listener.result = Boolean.TRUE;
        service.cache.put("city1", address);
        notifyWaiter();
    }

    @Override
    public final void onCancel() {
        listener.result = Boolean.FALSE;
        notifyWaiter();
    }

    private void notifyWaiter() {
        synchronized (lock) {
            // notify wakes only one thread waiting on the lock.
            lock.notify();
        }
    }

}
