/*
 * Runnable that asks its ContactsService to start loading contacts, passing false as the flag.
 */
package com.belvaren.massistant.service;

final class ContactsRefreshTask implements Runnable {

    private ContactsService service;

    ContactsRefreshTask(ContactsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.startContactsLoading(false);
    }

}
