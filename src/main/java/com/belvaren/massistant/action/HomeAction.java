/*
 * Starts the home screen from the service with an ACTION_MAIN intent in CATEGORY_HOME.
 */
package com.belvaren.massistant.action;

import android.content.Intent;

import com.belvaren.massistant.MAssistantService;

/**
 * Action which used for showing the home screen. The value is ignored.
 *
 */
public final class HomeAction extends ActionBase {
    public HomeAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the intent is started from a Service, which has no activity
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
