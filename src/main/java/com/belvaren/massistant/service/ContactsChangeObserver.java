/*
 * Reacts to contact changes by rescheduling the service's refreshTask on the main handler 5
 * seconds ahead, removing any earlier pending post first.
 */
package com.belvaren.massistant.service;

import android.os.Handler;

import com.belvaren.massistant.MAssistantService;

final class ContactsChangeObserver extends
                             com.belvaren.massistant.service.contacts.ContactsObserver {

    private ContactsService service;

    ContactsChangeObserver(ContactsService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public final void onChange(boolean selfChange) {
        final Handler handler = ((MAssistantService) service.context).getMainHandler();
        // debounce: only the last change within 5 seconds triggers a reload
        handler.removeCallbacks(service.refreshTask);
        // Example: changes at 0 s and 3 s leave a single run at 8 s.
        handler.postDelayed(service.refreshTask, 5000L);
    }
}
