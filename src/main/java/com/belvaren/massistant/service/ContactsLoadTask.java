/*
 * Loads contacts into the service's contacts field. When created with waitForLoad, it then
 * notifies one thread waiting on the shared lock once loading ends, whether the load succeeded or
 * failed.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.contacts.ContactException;
import com.belvaren.massistant.service.contacts.ContactLoader;

final class ContactsLoadTask implements Runnable {

    private ContactsService service;

    private boolean waitForLoad;

    private Object lock;

    ContactsLoadTask(
        ContactsService service,
        boolean waitForLoad,
        Object lock
    ) {
        this.service = service;
        this.waitForLoad = waitForLoad;
        this.lock = lock;
    }

    @Override
    public final void run() {
        try {
            service.contacts = ContactLoader.loadContacts(
                service.context.getApplicationContext()
            );
        } catch (final ContactException e) {
            // A ContactException leaves service.contacts as it was, since the assignment never
            // happens; the notify below still runs.
            e.unwrap();
        }
        if (waitForLoad) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

}
