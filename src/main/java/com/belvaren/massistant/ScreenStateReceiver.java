/*
 * Pauses Main's animation engine when the screen turns off and resumes it when the screen turns
 * on, doing neither while there is no engine.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

    private Main main;

    ScreenStateReceiver(final Main main) {
        super();
        this.main = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored; a null action matches neither branch, because equals is
        // called on the constant strings.
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            if (this.main.animationEngine != null) {
                this.main.animationEngine.pause();
            }
        } else if ("android.intent.action.SCREEN_ON".equals(action) && this.main.animationEngine != null) {
            this.main.animationEngine.resume();
        }
    }
}
