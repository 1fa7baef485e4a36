/*
 * Reports to the catalog whether the stored assistant alias is known, using the PreferenceSyncTask
 * cycle. setAssistantAlias stores the alias, clears the done key and starts MAssistantService with
 * the send action. send then either marks the key done or leaves it unset. With no network it
 * raises pending instead, for sendIfPending to act on.
 */
package com.belvaren.massistant.service;

import android.content.Intent;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantPreferences;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;

final class AssistantAliasSender extends PreferenceSyncTask
{

    @Override
	protected final String getPreferenceKey()
    {
        return "key_assistant_known_status_updated";
    }

    @Override
	protected final Intent createIntent()
    {
        Intent intent = new Intent(context, MAssistantService.class);
        intent.setAction("com.belvaren.massistant.service.ACTION_SEND_ASSISTANT_KNOWN_STATUS_TO_SERVER");
        // The alias extra is added only when one is stored, so the intent may carry no alias.
        String alias = PreferenceStore.getInstance(context.getApplicationContext()).getString("com.belvaren.massistant.service.EXTRA_ASSISTANT_ALIAS", null);
        if(alias != null)
            intent.putExtra("com.belvaren.massistant.service.EXTRA_ASSISTANT_ALIAS", alias);
        return intent;
    }

    public AssistantAliasSender(MAssistantService massistantservice) {
    	super(massistantservice);
    }

    public final void setAssistantAlias(String alias) {
        PreferenceStore.getInstance(context.getApplicationContext()).putString("com.belvaren.massistant.service.EXTRA_ASSISTANT_ALIAS", alias);
        clearPreferenceAndStart();
    }

    @Override
	public final void send() {
        pending = false;
        PreferenceStore prefs = PreferenceStore.getInstance(context.getApplicationContext());
        String assistantAlias = prefs.getString("com.belvaren.massistant.service.EXTRA_ASSISTANT_ALIAS", null);
        // With no alias stored there is nothing to report, so the key is marked done at once.
        if(assistantAlias == null)
            prefs.putBoolean("key_assistant_known_status_updated", true);
        else
        if(!ArrayUtils.isNetworkAvailable(context))
            pending = true;
        else {
            CatalogService2 catalog = CatalogService2.getInstance(service);
            AssistantItem assistant;
            try {
            	assistant = catalog.getAssistantByAlias(assistantAlias);
            } catch (ProductNotFoundException e) {
            	return;
            }
            if (assistant == null) {
            } else {
            	// The known flag comes from the "assistant" service and fills the third
            	// AssistantPreferences argument, with the name left null; AssistantNameSender does
            	// the reverse.
            	boolean flag = ((AssistantService)(service.getService("assistant"))).isKnown(assistantAlias);
            	try {
            		catalog.updateAssistantPreferences(new AssistantPreferences(assistant.getProductId(), null, flag));
            	} catch (ProductNotFoundException e) {
            		return;
            	}
            	prefs.putBoolean("key_assistant_known_status_updated", true);
            }
        }
    }
}
