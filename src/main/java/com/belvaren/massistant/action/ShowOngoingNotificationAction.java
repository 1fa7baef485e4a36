/*
 * Shows an ongoing notification from positional values: command name, ticker, title, text and
 * dialog state. At least five values are needed, and fewer raise ArrayIndexOutOfBoundsException.
 */
package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;

/**
 * Shows system wide notification with MAssistant;
 *
 */
public final class ShowOngoingNotificationAction extends MultiValueAction {
    public ShowOngoingNotificationAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void runAll(String[] values) {

        String command = values[0];
        // HideOngoingNotificationAction builds the same id from the same name, which is how it
        // finds this notification to cancel.
        String id = String.format("com.belvaren.massistant.task.%s", command);
        NotificationItem notification = new NotificationItem(id);
        notification.setTicker(values[1]);
        notification.setTitle(values[2]);
        notification.setText(values[3]);
        notification.setDialogState(values[4]);
        NotificationQueue.getInstance(service).showOngoingNotification(service, notification);
    }
}
