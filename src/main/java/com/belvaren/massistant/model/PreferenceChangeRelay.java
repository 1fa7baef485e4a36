/*
 * Forwards SharedPreferences change callbacks to every PreferenceListener registered on the owning
 * PreferenceStore, passing only the changed key.
 */
package com.belvaren.massistant.model;

import android.content.SharedPreferences;

import java.util.Iterator;

final class PreferenceChangeRelay
    implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
{  
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
	    // Locks the owner instance, the same monitor that the synchronized addChangeListener
	    // takes, so the list is never modified while it is being iterated.
	    synchronized(owner) {
	        Iterator it = owner.changeListeners.iterator();
	        do
	        {
	            if(!it.hasNext())
	                break;
	            PreferenceListener listener = (PreferenceListener)it.next();
	            listener.onKeyChanged(key);
	        } while(true);
	    }
    }

    PreferenceChangeRelay(PreferenceStore owner)
    {
        this.owner = owner;
    }

    private PreferenceStore owner;
}
