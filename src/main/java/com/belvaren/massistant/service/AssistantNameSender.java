/*
 * Sends the user profile's assistant name for the cached current assistant to the catalog, using
 * the PreferenceSyncTask cycle with key key_assistant_preferences_updated. send clears the key
 * first and sets it to true only after updateAssistantPreferences returns, so every early exit
 * leaves it false.
 */
package com.belvaren.massistant.service;

import android.content.Intent;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantPreferences;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.profile.UserProfile;

final class AssistantNameSender extends PreferenceSyncTask
{

    @Override 
    protected final String getPreferenceKey()
    {
        return "key_assistant_preferences_updated";
    }

    @Override
    protected final Intent createIntent()
    {
        Intent intent = new Intent(context, MAssistantService.class);
        intent.setAction("com.belvaren.massistant.service.ACTION_SEND_ASSISTANT_NAME_TO_SERVER");
        return intent;
    }

    public AssistantNameSender(MAssistantService massistantservice) {
    	super(massistantservice);
    }

    @Override
	public final void send() {
        pending = false;
        CatalogService2 catalog = CatalogService2.getInstance(service);
        // With no cached current assistant the send stops here, with the key false and pending not
        // raised.
        AssistantItem assistantproduct = AssistantCache.getItem(context, "current_assistant_product");
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        prefs.putBoolean("key_assistant_preferences_updated", false);
        if(assistantproduct == null)
            return;
        // Without network only pending is raised, for a later sendIfPending.
        if(!ArrayUtils.isNetworkAvailable(context))
            pending = true;
        else {
	        try {
	        	UserProfile userprofile = UserProfile.getInstance(context);
	        	// The third argument is null here; AssistantAliasSender fills that slot instead
	        	// and leaves the name null.
	        	AssistantPreferences assistantpreferences = new AssistantPreferences(assistantproduct.getProductId(), userprofile.getGirlName(), null);
	        	catalog.updateAssistantPreferences(assistantpreferences);
	        } catch (ProductNotFoundException e) {
	        	return;
	        }
	        prefs.putBoolean("key_assistant_preferences_updated", true);
        }
    }
}
