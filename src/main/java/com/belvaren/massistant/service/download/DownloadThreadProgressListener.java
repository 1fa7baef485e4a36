package com.belvaren.massistant.service.download;

final class DownloadThreadProgressListener implements ProgressListener {

    private VoiceDownloadThread thread;

    DownloadThreadProgressListener(final VoiceDownloadThread thread) {
        this.thread = thread;
    }

    /**
     * Returns false once the task is paused or cancelled is set after MSG_FINISH.
     */
    @Override
    public final boolean onProgress(long increment) {
        thread.task.downloadedBytes += increment;
        // count whole progress
        thread.handler.sendEmptyMessage(VoiceHandler.MSG_REQUEST_PROGRESS);
        return !thread.task.paused && !thread.task.cancelled;
    }
}
