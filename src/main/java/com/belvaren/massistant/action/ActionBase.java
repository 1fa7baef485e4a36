/*
 * Base for actions that take one value: execute2 expands a String value through VariableExpander,
 * passes any other value unchanged, and hands the result to handle, which subclasses override; the
 * default does nothing.
 */
package com.belvaren.massistant.action;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;

/**
 * Basic action implements common capabilities.
 *
 */
public abstract class ActionBase implements Action {
    protected final MAssistantService service;

    public ActionBase(MAssistantService service) {
        this.service = service;
    }

    @Override
    public void execute2(Object value) {
        if (value instanceof String) {
            value = VariableExpander.evaluateValue((Context) service, (String) value);
        }
        handle(value);
    }

    public void handle(Object value) {

    }
}
