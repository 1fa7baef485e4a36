package com.belvaren.massistant.action;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.skills.variables.VariableStore;

/**
 * General async action. Runs the command in background and returns the
 * result through the callback.
 *
 */
public class AsyncAction extends AsyncTask<Object, Void, Object> implements CallbackAction {

    private static final String TAG = AsyncAction.class.getName();

    private final ServiceCommand executor;
    private final MAssistantService service;
    /**
     * Set on each call. An AsyncTask instance can be executed only once, so a second
     * executeWithCallback on the same object throws IllegalStateException.
     */
    private Callback callback;

    /**
     * Constructor.
     *
     * @param service     service context.
     * @param userAnswer  user answer, if any.
     * @param skillSchema skill schema.
     * @param action      action schema.
     * @param vars        variable store.
     */
    public AsyncAction(MAssistantService service, String userAnswer,
                       String skillSchema, String action, VariableStore vars) {
        this.service = service;
        this.executor = new ServiceCommand(service, userAnswer, skillSchema, action, vars);
    }

    @Override
    public final void execute2(Object value) {
        executeWithCallback(value, null);
    }

    @Override
    public final void executeWithCallback(Object value, Callback callback) {
        String msg = "action = " + executor.getExpression();
        this.callback = callback;
        // Strings are expanded on the calling thread before execute, so doInBackground receives
        // the already evaluated value.
        if (value instanceof String) {
            value = VariableExpander.evaluateValue((Context) service, (String) value);
        }
        // AsyncTask runs doInBackground off the main thread, then calls onPostExecute with its
        // result on the main thread.
        execute(value);
    }

    @Override
    protected void onPostExecute(Object result) {
        // With a null callback the result is discarded.
        if (callback != null) {
            callback.handle(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Missing or empty params pass null to the executor.
        Object value = (params != null && params.length > 0) ? params[0] : null;
        return executor.execute(value);
    }
}
