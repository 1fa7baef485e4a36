/*
 * Expands a phrase template through VariableExpander, and passes null templates or a missing
 * service straight back.
 */
package com.belvaren.massistant.text;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;

/**
 * Turns a phrase template of the resources into the text shown to the user: variables ({name})
 * and random choices ([a|b]) are expanded through the service.
 */
public final class Phrases {

    private Phrases() {
    }

    /**
     * Without a service (not bound yet, or already unbound) the template is returned as it is.
     */
    public static String format(MAssistantService service, String template) {
        // A null template comes back as null even when a service is present.
        if (service == null || template == null) {
            return template;
        }
        return VariableExpander.expandText(service, template);
    }
}
