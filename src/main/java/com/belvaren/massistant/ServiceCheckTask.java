package com.belvaren.massistant;

final class ServiceCheckTask implements Runnable {
    private MAssistantService service;

    ServiceCheckTask(MAssistantService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // With a foreground activity only Main is asked to check tasks; with none, Main is
        // launched.
        if (service.currentActivity != null) {
            if (service.currentActivity instanceof Main) {
                ((Main) service.currentActivity).processPendingTasks();
            }
        } else {
            MAssistantService.launchMainActivity(service);
        }
    }
}
