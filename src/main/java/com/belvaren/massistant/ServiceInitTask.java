/*
 * Loads dialogs and starts services, then posts ServiceStartupFinisher to the main handler,
 * whether or not the work was interrupted.
 */
package com.belvaren.massistant;

final class ServiceInitTask implements Runnable {
    final MAssistantService service;

    ServiceInitTask(MAssistantService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            service.loadDialogs();
            service.startServicesAsync();
        } catch (InterruptedException ex) {
            // startup is finished on the main thread anyway
        }
        // This runs after the try block, so an interrupt still ends in the finisher.
        service.mainHandler.post(new ServiceStartupFinisher(this));
    }
}
