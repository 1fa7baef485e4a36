/*
 * Downloads one animation package archive to tempDir/<id>.zip on the download looper, resuming
 * from a partial file recorded in fileCache. It then checks the file's length against the expected
 * size and posts message 4 with a PackageResult to the service handler.
 */
package com.belvaren.massistant.service.download;

import android.os.Message;

import com.belvaren.massistant.animation.config.AnimationEntry;

import java.io.File;

/**
 * Downloads a package with the animation
 */
final class PackageDownloadRunnable implements Runnable {

    final AnimationDownloadTask task;
    private AnimationEntry animation;

    PackageDownloadRunnable(AnimationDownloadTask task, AnimationEntry animation) {
        this.task = task;
        this.animation = animation;
    }

    /** try to find downloaded file in cache */
    @Override
    public final void run() {
        boolean success = true;
        boolean notCancelled = false;
        long downloadedBytes = 0;
        // The record is looked up by id, size and URL; when it names an existing file, that file's
        // length becomes the resume offset.
        final String cachedPath = task.fileCache.getCachedPath(animation.getId(),
                Integer.toString(animation.getSize()),
                animation.getUrl());
        if (cachedPath != null) {
            File file = new File(cachedPath);
            if (file.exists()) {
                downloadedBytes = file.length();
            }
        }
        try {
            String path;

            // A size of 0 skips the network entirely; the length check then passes, because a
            // missing file has length 0.
            if (animation.getSize() == 0) {
                notCancelled = true;

            } else {
                path = String.format("%s/%s.zip", task.tempDir, animation.getId());
                notCancelled = Downloader.downloadResume(task.context, animation.getUrl(), path, new TaskJson(this), downloadedBytes);

            }
            // check ZIP size
            if (notCancelled) {
                File file = new File(String.format("%s/%s.zip", task.tempDir, animation.getId()));
                // Only a file exactly as long as the package size counts as complete; a file that
                // is too short or too long gives notCancelled false.
                notCancelled = file.length() == animation.getSize();
            }
        } catch (DownloadException e) {
            e.printStackTrace();
            success = false;
        }

        // A completed, uncancelled download drops the partial-file record; every other outcome,
        // including a DownloadException, saves it so that the next attempt can resume.
        if (notCancelled && !task.cancelled) {
            task.fileCache.clear();
        } else {
            task.fileCache.save(animation.getId(),
                    Integer.toString(animation.getSize()),
                    String.format("%s/%s.zip", task.tempDir, animation.getId()),
                    animation.getUrl()); // add item to cache
        }
        if (task.handler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = new PackageResult(success, notCancelled);
            task.handler.sendMessage(message);
        }
    }
}
