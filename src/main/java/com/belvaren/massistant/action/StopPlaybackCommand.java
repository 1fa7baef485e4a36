/*
 * Sends the stop intent to a service within this app, then calls stopService with the same intent;
 * the value is ignored.
 */
package com.belvaren.massistant.action;

import android.content.Intent;

import com.belvaren.massistant.MAssistantService;

/**
 * Action which used for stopping playback.
 *
 */
public final class StopPlaybackCommand extends ActionBase {
    public StopPlaybackCommand(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        Intent intent = new Intent("com.belvaren.massistant.STOP_ACTION");
        intent.setPackage(service.getPackageName());
        service.startService(intent);
        service.stopService(intent);
    }
}
