/*
 * Asks a service within this app to start playback, passing the value as the URL extra; setPackage
 * keeps the intent inside the app, and a null value is sent as the text "null".
 */
package com.belvaren.massistant.action;

import android.content.Intent;

import com.belvaren.massistant.MAssistantService;

/**
 * Action which used for starting playback.
 *
 */
public final class StartPlaybackCommand extends ActionBase {
    public StartPlaybackCommand(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        Intent intent = new Intent("com.belvaren.massistant.START_ACTION");
        intent.setPackage(service.getPackageName());
        intent.putExtra("com.belvaren.massistant.URL", String.valueOf(value));
        service.startService(intent);
    }
}
