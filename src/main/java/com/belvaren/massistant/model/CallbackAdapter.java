/*
 * Turns an asynchronous action's result into text and uses that text to pick and run the matching
 * thread of a screen.
 */
package com.belvaren.massistant.model;

import com.belvaren.massistant.action.Callback;

final class CallbackAdapter implements Callback {

    private ScreenState screen;

    private ThreadExecutor executor;

    CallbackAdapter(ScreenState screen,
            ThreadExecutor executor) {
        this.screen = screen;
        this.executor = executor;
    }

    @Override
    public final void handle(Object data) {
        // A null result becomes "null".
        String value = String.valueOf(data);
        ConditionEvaluator.applyFieldValue(screen, value, executor);
    }
}
