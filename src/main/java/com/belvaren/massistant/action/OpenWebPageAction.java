package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;

/**
 * Action which used for showing web pages inside MAssistant.
 *
 */
public final class OpenWebPageAction extends ActionBase {
    public OpenWebPageAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        // Only strings are shown; other types, including null, are ignored without error.
        if (value instanceof String) {
            service.showInActivity((String) value);
        }
    }
}
