package com.belvaren.massistant.service;

/**
 * Calls the progress listener's onStatusChanged, if one is set, each time the task runs.
 */
final class DownloadProgressTask implements Runnable {

    private DownloadService service;

    DownloadProgressTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.progressListener != null) {
            service.progressListener.onStatusChanged();
        }
    }

}
