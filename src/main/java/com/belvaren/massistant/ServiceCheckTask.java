package com.belvaren.massistant;

final class ServiceCheckTask implements Runnable {
    private MAssistantService service;

    ServiceCheckTask(MAssistantService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // With a foreground activity only Main is asked to check tasks; with none, the service may
        // stop itself if idle.
        if (service.currentActivity != null) {
            if (service.currentActivity instanceof Main) {
                ((Main) service.currentActivity).checkTasks();
            }
        } else {
            MAssistantService.stopIfIdle(service);
        }
    }
}
