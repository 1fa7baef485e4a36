/*
 * Base for tasks that sync a setting through MAssistantService. Subclasses supply a preference
 * key, an intent that starts the service, and the send itself. clearPreferenceAndStart resets the
 * key to false and starts the service. sendIfPreferenceSet calls send only while the stored key is
 * true, and sendIfPending also requires pending.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.content.Intent;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;

abstract class PreferenceSyncTask
{

    public PreferenceSyncTask(MAssistantService massistantservice)
    {
        pending = false;
        service = massistantservice;
        context = service.getApplicationContext();
    }

    public final void sendIfPending()
    {
        if(pending && PreferenceStore.getInstance(context).getBoolean(getPreferenceKey(), false))
            send();
    }

    public final void sendIfPreferenceSet()
    {
        if(PreferenceStore.getInstance(context).getBoolean(getPreferenceKey(), false))
            send();
    }

    public final void clearPreferenceAndStart()
    {
        PreferenceStore.getInstance(context).putBoolean(getPreferenceKey(), false);
        Intent intent = createIntent();
        context.startService(intent);
    }

    public abstract void send();

    protected abstract String getPreferenceKey();

    protected abstract Intent createIntent();

    /**
     * Volatile, so that a write from send on one thread is seen by sendIfPending on another.
     */
    protected volatile boolean pending;
    protected final MAssistantService service;
    protected final Context context;
}
