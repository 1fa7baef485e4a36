/*
 * A push whose run shows the new-version notification only while a stored update importance is
 * set. On start it schedules its next run, but only when the push is enabled.
 */
package com.belvaren.massistant.push;

import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.priority.Priority;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Tells about a newer app version: it runs only while an update is flagged ("updateImportance"
 * other than Priority.NONE).
 */
public class VersionPush extends Push {

    public VersionPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.versions_pushnew);
    }

    @Override
    public final void onStart() {
        // A disabled push is not scheduled at start, so execute is not reached from this path.
        if (isEnabled()) {
            scheduleNext();
        }
    }

    @Override
    public final void execute() {
        String importance = PreferenceStore.getInstance(context).getString("updateImportance", null);
        // Both a missing or empty value and the text of Priority.NONE suppress the notification;
        // any other string shows it.
        if (!TextUtils.isEmpty(importance) && !Priority.NONE.toString().equals(importance)) {
            showNotification();
        }
    }
}
