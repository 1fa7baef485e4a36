/*
 * Adds unpacked bytes to task.unpackedBytes and requests a progress recompute.
 */
package com.belvaren.massistant.service.download;

final class VoiceProgressListener implements ProgressListener {

    private VoiceDownloadTask task;

    VoiceProgressListener(final VoiceDownloadTask task) {
        this.task = task;
    }

    @Override
    public final boolean onProgress(long increment) {
        task.unpackedBytes += increment;
        // count progress
        task.handler.sendEmptyMessage(VoiceHandler.MSG_REQUEST_PROGRESS);
        // copyStream ignores this result, so unpacking runs to the end regardless of pause or
        // cancel.
        return true;
    }
}
