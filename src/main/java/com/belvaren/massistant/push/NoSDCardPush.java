/*
 * Push whose definition resource the caller passes in. On start it runs at once when it is enabled
 * and external storage is not mounted, and disabling it only drops its alarm.
 */
package com.belvaren.massistant.push;

import android.os.Environment;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Tells the user that no memory card is mounted; it runs when its module starts without one.
 */
public class NoSDCardPush extends Push {

    public NoSDCardPush(ServiceBase service, MAssistantService serviceController, int xmlResId) {
        super(service, serviceController, xmlResId);
    }

    @Override
    public final void onStart() {
        // Any storage state other than MEDIA_MOUNTED counts, including a read-only mount.
        if (isEnabled() && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            execute();
        }
    }

    @Override
    public final void onDisable() {
        dropAlarm();
    }
}
