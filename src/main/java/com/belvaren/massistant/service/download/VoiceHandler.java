/*
 * Processes the voice task's messages on its service thread. It moves task.status to RUNNING,
 * PAUSED or ERROR and reads the final status the worker leaves behind. MSG_FINISH is terminal: it
 * reports the outcome once and quits the looper, so no message after it is handled.
 */
package com.belvaren.massistant.service.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvaren.massistant.model.PreferenceStore;

final class VoiceHandler extends Handler {

    static final int MSG_START = 1;
    static final int MSG_FINISH = 2;
    static final int MSG_PAUSE = 3;
    static final int MSG_RESUME = 4;
    static final int MSG_REQUEST_PROGRESS = 5;
    static final int MSG_CANCELLED = 6;

    private VoiceDownloadTask task;

    VoiceHandler(VoiceDownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MSG_START) {
            // Start is honored only from IDLE, so a repeated MSG_START does nothing.
            if (task.status == DownloadState2.IDLE) {
                task.status = DownloadState2.RUNNING;
                // zipPath and voiceDir are null when external storage was missing at construction.
                if (task.voiceDir != null && task.zipPath != null) {
                    // download
                    final VoiceDownloadThread thread = new VoiceDownloadThread(task, task.handler);
                    thread.start();
                    task.notifyStarted();
                } else {
                    task.status = DownloadState2.ERROR;
                    task.error = DownloadError.NO_SD_CARD;
                    if (task.handler != null) {
                        task.handler.sendEmptyMessage(MSG_FINISH);
                    }
                }
            }
        } else if (msg.what == MSG_PAUSE || msg.what == MSG_CANCELLED) {
            // paused makes the worker's download listener return false; MSG_CANCELLED does the
            // same but does not call notifyPaused.
            task.paused = true;
            task.status = DownloadState2.PAUSED;
            if (msg.what != MSG_CANCELLED) {
                task.notifyPaused();
            }
        } else if (msg.what == MSG_RESUME) {
            task.paused = false;
            // If the paused worker has not exited yet, no second worker is started.
            if (!task.running) {
                final VoiceDownloadThread thread = new VoiceDownloadThread(task, task.handler);
                thread.start();
            }
            task.notifyResumed();
        } else if (msg.what == MSG_REQUEST_PROGRESS) {
            int progress;
            // Each half is worth 50: with sizeBytes 2000 and 1000 downloaded it gives 25, and 500
            // of a totalSize of 1000 unpacked adds 25, for 50 in total.
            progress = Math.round((float)task.downloadedBytes / task.sizeBytes * 50) + Math.round((float)task.unpackedBytes / task.totalSize * 50);
            // Only increases are reported, so progress never moves backwards.
            if (progress > task.lastProgress) {
                task.lastProgress = progress;
                task.notifyProgress(task.lastProgress);
            }
        } else if (msg.what == MSG_FINISH) {
            // cancelled makes any running worker's listener return false. Clearing the handler
            // turns the control methods into no-ops before the looper quits.
            task.cancelled = true;
            // IDLE, which stop() sets, and PAUSED both fall through to the cancel branch.
            if (task.status == DownloadState2.ERROR) {
                // completed with error
                task.notifyError(task.error);
            } else if (task.status == DownloadState2.FINISHED) {
                // completed successfully
                PreferenceStore.getInstance(task.context)
                        .putString("lastDownloadVoice", task.voiceInfo.getSlug());
                task.notifyFinished();
            } else {
            // completed because there was a cancel request
                task.notifyCancelled();
            }
            task.handler = null;
            Looper.myLooper().quit();
        }
    }
}
