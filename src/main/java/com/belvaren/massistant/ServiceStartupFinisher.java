/*
 * Finishes service startup on the main handler's thread; it is posted by ServiceInitTask after the
 * slower startup work.
 */
package com.belvaren.massistant;

final class ServiceStartupFinisher implements Runnable {
    private ServiceInitTask task;

    ServiceStartupFinisher(ServiceInitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // started is set before the destroy check, so the service counts as started even when it
        // stops at once.
        task.service.started = true;
        // A destroy request made during startup only stops services and skips registering
        // receivers.
        if (task.service.destroyRequested) {
            task.service.stopServices();
            return;
        }
        task.service.clearPendingTasks();
        task.service.dispatchPendingIntents();
        task.service.clearPendingTasks();
        task.service.registerTimeReceiver();
        task.service.registerWidgetReceiver();
        task.service.sendWidgetSettings();
    }
}
