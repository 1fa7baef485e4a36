/*
 * Concrete ProgressNotificationManager whose only member is a constructor that forwards context,
 * content intent and tag to the base class.
 */
package com.belvaren.massistant.notifications;

import android.app.PendingIntent;
import android.content.Context;

public final class DefaultProgressNotificationManager extends ProgressNotificationManager {

    public DefaultProgressNotificationManager( Context context, PendingIntent contentIntent, String tag ) {
        super(context, contentIntent, tag);
    }

}
