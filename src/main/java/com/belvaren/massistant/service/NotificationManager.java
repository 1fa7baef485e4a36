/*
 * Hands queued notifications to script one at a time as module "notifications". "moveToNext" takes
 * the top queue item, stores its text as the current notification and removes it from the shared
 * NotificationQueue. "currentNotification" returns that text and "hasMore" asks the queue. onStart
 * expires items past their lifetime, and onEnable shows the top notification.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;

/**
 * Manages the notifications we have.
 */
public class NotificationManager extends ServiceBase {

    private static final String TAG = NotificationManager.class.getName();

    private NotificationQueue notificationQueue;
    private String currentNotificationText;

    public NotificationManager(MAssistantService service) {
        super(service);
        notificationQueue = NotificationQueue.getInstance(service);
    }

    @Override
    public void onStart() {
        notificationQueue.expireLifetimes();
    }

    @Override
    public String getModuleName() {
        return "notifications";
    }

    @Override
    public Object getProperty(String name) {
        if (name.equals("currentNotification")) {
            // Null until moveToNext first sets it.
            return currentNotificationText;
        } else if ("hasMore".equals(name)) {
            return notificationQueue.hasNotifications();
        }

        return super.getProperty(name);
    }

    @Override
    public Object invoke(String name, Object params) {
        if (name.equals("moveToNext")) {
            // Returns false once the queue has no more items; an item whose dialog is unknown is
            // dropped and the next one is taken.
            NotificationItem ni;
            // Each pass calls removeNotification for the peeked id, through setCurrentNotification
            // or through the else branch of showNotificationAt, so the loop moves on and ends once
            // peek returns null.
            while ((ni = notificationQueue.peekTopNotification()) != null) {
                int notification = ni.getId();
                String message = ni.getDialogState();
                // A stored dialog state is used as the text directly; otherwise the text is built
                // from the dialog found by id.
                if (message != null) {
                    setCurrentNotification(notification, message);
                    return Boolean.TRUE;
                } else if (showNotificationAt(notification)) {
                    return Boolean.TRUE;
                }
            }
            return false;
        } else {
            return super.invoke(name, params);
        }
    }

    public boolean showNotificationAt(int notificationId) {
        // A found dialog with title "weather" and name "morning" gives the text "weather.morning".
        SkillDefinition notification = assistantService.getDialogById(notificationId);
        if (notification != null) {
            // Unknown ids leave the current notification unchanged and are dropped from the queue.
            setCurrentNotification(notificationId, notification.getTitle() + "."
                    + notification.getName());
        } else {
            notificationQueue.removeNotification(notificationId);
        }
        return notification != null;
    }

    public void setCurrentNotification(int idx, String text) {
        // Removed before the text is set, so moveToNext does not offer the shown item again.
        notificationQueue.removeNotification(idx);
        currentNotificationText = text;
    }

    @Override
    public void onEnable() {
        notificationQueue.showTopNotification();
    }
}
