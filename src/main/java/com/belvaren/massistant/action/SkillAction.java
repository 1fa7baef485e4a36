/*
 * Runs a ServiceCommand built from the constructor arguments synchronously on the calling thread
 * and passes its result to the callback, if one is given; execute2 runs it with no callback and
 * discards the result.
 */
package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.variables.VariableStore;

/**
 * Action which used to run skills.
 *
 */
public final class SkillAction implements CallbackAction {
    private final ServiceCommand executor;

    public SkillAction(MAssistantService service, String userAnswer,
                       String skillSchema, String action, VariableStore vars) {
        this.executor = new ServiceCommand(service, userAnswer, skillSchema, action, vars);
    }

    @Override
    public final void executeWithCallback(Object value, Callback callback) {
        // Unlike AsyncAction, this blocks the caller until the command finishes.
        Object source = executor.execute(value);
        if (callback != null) {
            callback.handle(source);
        }
    }

    @Override
    public final void execute2(Object value) {
        // the caller ignores the result
        executeWithCallback(value, null);
    }
}
