/*
 * Closes the activity the service reports as current and ignores the value; when no activity is
 * current, nothing happens.
 */
package com.belvaren.massistant.action;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;

/**
 * Action which used for finishing current activity.
 *
 */
public final class FinishAction extends ActionBase {
    public FinishAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        Activity activity = service.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
