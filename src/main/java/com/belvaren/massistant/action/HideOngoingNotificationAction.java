package com.belvaren.massistant.action;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;

/**
 * Hides system wide notification showed with {@link ShowOngoingNotificationAction}.
 *
 */
public final class HideOngoingNotificationAction extends ActionBase {
    public HideOngoingNotificationAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        // The value was already expanded by ActionBase.execute2 and is evaluated again here. A
        // non-String input or result throws ClassCastException.
        String command = (String) VariableExpander.evaluateValue((Context) service, (String) value);
        hideNotification(command);
    }

    /**
     * Hides notification.
     * @param command notification name.
     */
    public final void hideNotification(String command) {
        // This must match the id ShowOngoingNotificationAction builds, e.g. "x" gives
        // "com.belvaren.massistant.task.x". Otherwise nothing is cancelled.
        String id = String.format("com.belvaren.massistant.task.%s", command);
        NotificationItem notification = new NotificationItem(id);

        NotificationQueue.getInstance(service)
                .cancelNotification(notification.getId());
    }
}
