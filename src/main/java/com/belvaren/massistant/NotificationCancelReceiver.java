/*
 * Cancels a skill's notification when the received broadcast names the skill and sets the informed
 * flag to true. If the extras are missing, the name is missing or the flag is false, nothing
 * happens.
 */
package com.belvaren.massistant;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class NotificationCancelReceiver extends BroadcastReceiver {
    NotificationCancelReceiver(MAssistantService service) {
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle extras = data.getExtras();
        if (extras != null) {
            String skillId = extras
                    .getString("com.belvaren.massistant.extra.SKILL_NAME");
            if (skillId != null) {
                boolean after = extras
                        .getBoolean("com.belvaren.massistant.extra.INFORMED_VALUE", false);
                if (after) {
                    // The notification id is the skill name's String.hashCode(), so the same name
                    // always maps to the same id.
                    manager.cancel(skillId.hashCode());
                }
            }
        }
    }
}
