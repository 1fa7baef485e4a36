/*
 * Queues a notification built from at least seven positional values: command name, ticker, title,
 * text, dialog state, priority and lifetime; fewer values raise IllegalArgumentException.
 */
package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;

import java.util.Arrays;

/**
 * Shows notifications.
 *
 */
public final class ShowNotificationAction extends MultiValueAction {
    public ShowNotificationAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void runAll(String[] values) {

        if (values.length < 7) {
            throw new IllegalArgumentException("Can't show notification, not enough arguments: " + Arrays.toString(values));
        }
        String command = values[0];
        // For example, command "x" gives id "com.belvaren.massistant.task.x".
        String id = String.format("com.belvaren.massistant.task.%s", command);
        NotificationItem notification = new NotificationItem(id);
        notification.setTicker(values[1]);
        notification.setTitle(values[2]);
        notification.setText(values[3]);
        notification.setDialogState(values[4]);
        // Priority and lifetime must be decimal integers, or Integer.parseInt throws
        // NumberFormatException. The lifetime is widened to long only after parsing, so it is
        // limited to int range.
        notification.setPriority(Integer.parseInt(values[5]));
        notification.setLifeTime((long) Integer.parseInt(values[6]));
        NotificationQueue.getInstance(service).addNotification(notification);
    }
}
