/*
 * Ongoing, non-clearable notification whose content is a custom RemoteViews layout with an icon,
 * message text, progress bar and percent text; ProgressNotificationManager creates it and sets
 * each part through the methods here. Each update only records a call on the RemoteViews, which is
 * applied to the views when the notification is posted.
 */
package com.belvaren.massistant.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.belvaren.massistant.R;

class ProgressNotification extends Notification {

    public ProgressNotification( ProgressNotificationManager manager,
            PendingIntent contentIntent, String tag, long when ) {
        super();

        this.contentIntent = contentIntent;
        // Writes the tag into the manager that created this notification, overwriting its field.
        manager.tag = tag;
        this.when = when;
        icon = R.drawable.notification_icon;

        flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // Picks the first layout below API level 9 and the second from 9 on; the view ids used
        // below are looked up in whichever layout is chosen.
        contentView = new RemoteViews( manager.context.getPackageName(), 
                                       Build.VERSION.SDK_INT < 9
                                       ?  R.layout.progress_notification
                                       : R.layout.progress_notification_2 );
        contentView.setImageViewResource( R.id.icon, icon );
    }

    public final void updateProgress( int progress, int totalProgress ) {
        // setMax is recorded before setProgress so the progress value is applied against the new
        // maximum.
        contentView.setInt( R.id.notificationProgress, "setMax", totalProgress );
        contentView.setInt( R.id.notificationProgress, "setProgress", progress );
    }

    // The argument is ignored: the progress bar is always determinate and the percents are shown.
    public final void showPercents( boolean indeterminate ) {
        contentView.setBoolean(R.id.notificationProgress, "setIndeterminate", false);
        contentView.setViewVisibility(R.id.percents, View.VISIBLE);
    }

    public final void setMessage( String title ) {
        contentView.setTextViewText( R.id.notificationMessage, title );
    }

    public final void setPercentsText( String text ) {
        contentView.setTextViewText( R.id.percents, text );
    }

}
