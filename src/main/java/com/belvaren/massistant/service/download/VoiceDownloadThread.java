/*
 * Worker thread for one attempt at a voice download. It resumes the archive download, unzips it,
 * installs the svox extras, sets task.status and task.error, and posts MSG_FINISH to the task's
 * handler. A paused attempt ends silently, so that a later MSG_RESUME can start a new worker from
 * task.downloadedBytes.
 */
package com.belvaren.massistant.service.download;

import android.os.Handler;

import com.belvaren.massistant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class VoiceDownloadThread extends Thread {

    final VoiceDownloadTask task;
    Handler handler;

    public VoiceDownloadThread(final VoiceDownloadTask task, Handler handler) {
        super();
        this.task = task;
        // The handler is required because every completed attempt reports through it.
        if (handler == null) {
            throw new IllegalArgumentException("handler null");
        }
        this.handler = handler;
    }

    private void notifyResult() {
        // MSG_FINISH quits the handler's looper, so a result that arrives after that is dropped
        // instead of being sent to a dead thread.
        if (handler.getLooper().getThread().isAlive()) {
            if (task.status == DownloadState2.ERROR) {
                // on error the completion message is delayed
                handler.sendEmptyMessageDelayed(VoiceHandler.MSG_FINISH, 3000);
            } else {
                handler.sendEmptyMessage(VoiceHandler.MSG_FINISH);
            }
        }
    }

    @Override
    public final void run() {
        task.running = true;
        try {
            // Resumes from the bytes counted by earlier attempts; the listener adds to that count
            // and returns false on pause or cancel, which ends the transfer early.
            boolean downloaded = Downloader.downloadResume(task.context, task.packageId, task.zipPath, new DownloadThreadProgressListener(this), task.downloadedBytes);
            if (task.paused) {
                // Returns without notifying and leaves status PAUSED; the finally block still
                // clears running, so MSG_RESUME can start a new worker.
                return;
            } else {
                if (downloaded) {
                    boolean unpacked = task.unzip();
                    if (unpacked) {
                        if (!task.voiceInfo.hasPackageName()) {
                            // for svox voices
                            final Object[] args = new Object[]{task.filesDir};
                            String licFileName = task.context.getResources().getString(R.string.svox_lic_file_name);
                            String licFilePath =  task.filesDir + "/" + licFileName;
                            File licFile = new File(licFilePath);
                            // The license file is copied from assets only when it is absent; a
                            // failed copy is ignored.
                            if (!licFile.exists()) {
                                try {
                                    InputStream is = task.context.getAssets().open(task.context.getResources().getString(R.string.svox_assets_dir) + licFileName);
                                    OutputStream os = new FileOutputStream(licFile);
                                    VoiceDownloadTask.copyStream(is, os, null);
                                } catch (IOException e) {
                                }
                            }
                            task.writeConfig();
                        }
                        task.status = DownloadState2.FINISHED;
                        task.error = null;
                    }
                    else {
                        task.status = DownloadState2.ERROR;
                        // Any unzip failure is reported as SD_CARD_FULL.
                        task.error = DownloadError.SD_CARD_FULL;
                    }
                    // delete src cache
                    new File(task.zipPath).delete();

                } else {
                    // A false return from downloadResume while the task is not paused counts as
                    // SERVER_ERROR.
                    task.error = DownloadError.SERVER_ERROR;
                    task.status = DownloadState2.ERROR;
                }
            }
            notifyResult();
        } catch (DownloadException e) {
            task.error = DownloadError.SERVER_ERROR;
            task.status = DownloadState2.ERROR;
            notifyResult();
        } finally {
            task.running = false;
        }
    }
}
