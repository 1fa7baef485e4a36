/*
 * Base for posting progress-style and plain notifications through the system NotificationManager
 * obtained at construction. createProgressNotification only builds a ProgressNotification from the
 * stored content intent and tag and returns it, leaving the caller to post it; showNotification
 * builds and posts a simple notification in one step. The context and tag fields are
 * package-visible because ProgressNotification reads the context and rewrites the tag.
 */
package com.belvaren.massistant.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.belvaren.massistant.R;

public abstract class ProgressNotificationManager {

    Context context;
    String tag;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;

    public ProgressNotificationManager( Context context, PendingIntent contentIntent, String tag ) {
        this.context = context;
        this.contentIntent = contentIntent;
        this.tag = tag;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings( "deprecation" )
    public final Notification createProgressNotification( 
                                long when,
                                int max,
                                int progress,
                                String title,
                                String text ) {
        // Example: max 200, progress 50 and text "25%" give a bar a quarter full with that text
        // beside it; the text is not computed from the numbers.
        Notification notification = new ProgressNotification( this, contentIntent, tag, when );
        ((ProgressNotification) notification).showPercents( false);
        ((ProgressNotification) notification).updateProgress(progress, max);
        ((ProgressNotification) notification).setMessage(title);
        ((ProgressNotification) notification).setPercentsText(text);
        
        return notification;
    }

    /**
     * Uses the intent passed in, not the one stored at construction; posting with an id already
     * shown replaces that notification.
     */
    public final void showNotification( int id, String tickerText, String contentTitle, String contentText,
                                        PendingIntent contentIntent ) {
        Notification notification = new Notification( R.drawable.notification_icon, tickerText, System.currentTimeMillis() );
        notification.setLatestEventInfo( context, contentTitle, contentText, contentIntent );
        notificationManager.notify( id, notification );
    }
}
