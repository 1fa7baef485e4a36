/*
 * Base for actions that take one semicolon-separated string. execute2 turns the data into text,
 * splits it on ';', expands variables in each piece through VariableExpander, and passes the array
 * to the subclass's runAll. handle is final and does nothing.
 */
package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;

public abstract class MultiValueAction extends ActionBase {

    public MultiValueAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object data) {
    }

    @Override
    public final void execute2(Object data) {
        // Stops before String.valueOf can turn a null into the text "null".
        if (data == null) return;

        data = String.valueOf(data);

        // parses expressions from a concatenated string
        String[] raws = ((String) data).split(";");
        // Each piece is replaced in place, so "a;{x}" reaches runAll as two already-expanded
        // strings.
        for (int i = 0; i < raws.length; i++) {
            raws[i] = VariableExpander.expandText(service, raws[i]);
        }

        runAll(raws);
    }

    public abstract void runAll(String[] list);
}
