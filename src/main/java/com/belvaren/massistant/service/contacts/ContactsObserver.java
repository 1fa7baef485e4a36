/*
 * Base for listeners on contact changes. register subscribes this observer to the contacts URI and
 * its descendant URIs, and unregister removes it. Subclasses override onChange, which is
 * dispatched through the given Handler.
 */
package com.belvaren.massistant.service.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

public abstract class ContactsObserver extends ContentObserver {

    public ContactsObserver(Handler handler) {
        super(handler);
    }

    public final void register(Context context) {
        context.getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, this);
    }

    public final void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(this);
    }
}
