/*
 * Turns download-task events into DownloadService state, notifications and listener calls. The
 * fields it shares with the service, chiefly currentTask and state, are read under service.lock.
 * The pause, finish, cancel and error handlers act only while a current task exists. Progress is
 * shown across the whole queue, both finishing and failing end in onTaskFinished, and onPaused
 * wakes one thread waiting on the lock whatever the state.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.download.AnimationDownloadTask;
import com.belvaren.massistant.service.download.Category;
import com.belvaren.massistant.service.download.DownloadError;
import com.belvaren.massistant.service.download.DownloadListener2;
import com.belvaren.massistant.service.download.PauseListener;
import com.belvaren.massistant.service.download.ResourceType;

final class DownloadListener implements PauseListener, DownloadListener2 {

    private DownloadService service;

    public DownloadListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onPause() {
        synchronized (service.lock) {
            if (service.currentTask != null) {
                service.taskManager.clearNotification();
                service.taskManager.showStatus(
                    service.getProgressText(),
                    service.context.getString(R.string.download_wait_connection_title)
                );
                if (service.currentTask.isCancelled()) {
                    service.state = DownloadState.WAIT_WIFI;
                } else {
                    service.state = DownloadState.WAIT_INET;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // Only the notification is prepared here; the state stays as it is.
        service.taskManager.prepareNotification();
    }

    @Override
    public final void onStarted() {
        // The progress notification is drawn before the state turns RUNNING.
        updateNotification();
        service.setState(DownloadState.RUNNING);
    }

    @Override
    public final void onFinished() {

        // notificationId and mode keep 0 and "" for a resource type other than animation or voice.
        int notificationId = 0;

        String mode = "";

        int finish;

        synchronized (service.lock) {
            if (service.currentTask == null) {
                return;
            }

            if (service.currentTask.getTask() == ResourceType.ANIMATION) {
                final AnimationDownloadTask task = (AnimationDownloadTask) service.currentTask;
                final PreferenceStore preferences = PreferenceStore.getInstance(service.context);
                // The task's category is kept on the service and stored under
                // "animation_product_category" in its string form.
                service.productCategory = task.getType();
                preferences.putString("animation_product_category",
                    service.productCategory.toString()
                );
                if (service.productCategory == Category.ASSISTANT) {
                    // For an assistant, the item cached under the id-based key
                    // ("assistant_being_downloaded_42" for id 42) becomes the service's
                    // assistantSource and is saved again as "download_assistant". If nothing was
                    // cached, assistantSource is left unchanged.
                    final AssistantItem item = AssistantCache.load(
                        service.context,
                        String.format("assistant_being_downloaded_%d", Long.valueOf(task.getAnimationId()))
                    );
                    if (item != null) {
                        service.assistantSource = item;
                        AssistantCache.save(
                            service.context,
                            service.assistantSource,
                            "download_assistant"
                        );
                    }
                }
                notificationId = R.id.notification_download_animations;
                mode = "ANIMATION_FINISHED";
                finish = R.string.download_anim;
            } else if (service.currentTask.getTask() == ResourceType.VOICE) {
                notificationId = R.id.notification_download_voice;
                mode = "VOICE_FINISHED";
                finish = R.string.download_voice;
            } else {
                finish = 0;
            }
        }

        // The result is shown outside the lock; the last argument is true only for an animation
        // download.
        service.taskManager.showResult(
            notificationId,
            R.xml.download,
            mode,
            service.context.getString(finish),
            service.context.getString(R.string.download_complete_title),
            service.currentTask.getTask() == ResourceType.ANIMATION
        );

        // A null error tells the service the task finished normally.
        service.onTaskFinished((DownloadError) null);
    }

    @Override
    public final void onProgress(final int progress) {
        synchronized (service.lock) {
            if (service.currentTask != null) {
            }
        }

        // Progress is recorded only while RUNNING, so ticks that arrive while paused or waiting
        // are dropped.
        if (service.state == DownloadState.RUNNING) {
            service.extraProgress = progress;
            updateNotification();
            if (service.progressListener != null) {
                // The listener's onStatusChanged fires on every progress tick.
                service.progressListener.onStatusChanged();
            }
        }
    }

    @Override
    public final void onPaused() {
        synchronized (service.lock) {
            // Only a running download with a current task moves to PAUSED and shows the pause
            // status.
            if (service.state == DownloadState.RUNNING && service.currentTask != null) {
                service.taskManager.prepareNotification();
                service.taskManager.clearNotification();
                service.taskManager.showStatus(
                    service.getProgressText(),
                    service.context.getString(R.string.download_pause_title)
                );
                service.setState(DownloadState.PAUSED);
            }
            // notify runs even when nothing changed, so one thread waiting on the lock is woken
            // either way.
            service.lock.notify();
        }
    }

    @Override
    public final void onCancelled() {
        synchronized (service.lock) {
            if (service.currentTask != null) {
                // When the queue exists and is empty, the service is reset and its state saved.
                // With tasks left, or no queue at all, only the notification is cleared and the
                // state goes to IDLE.
                if (service.taskQueue != null
                    && service.taskQueue.isEmpty()
                ) {
                    service.reset();
                    service.saveState();
                } else {
                    service.taskManager.prepareNotification();
                    service.taskManager.clearNotification();
                    service.setState(DownloadState.IDLE);
                }
            }
        }
    }

    @Override
    public final void onError(final DownloadError error) {

        ResourceType resourceType;

        synchronized (service.lock) {
            if (service.currentTask == null) {
                return;
            }

            // The resource type is copied under the lock so the rest of the handler can run
            // without holding it.
            resourceType = service.currentTask.getTask();
        }

        service.setState(DownloadState.ERROR);

        // Resource types other than animation and voice show the result with notification id 0.
        int notificationId = 0;
        if (resourceType == ResourceType.ANIMATION) {
            notificationId = R.id.notification_download_animations;
        } else if (resourceType == ResourceType.VOICE) {
            notificationId = R.id.notification_download_voice;
        }

        service.taskManager.showResult(
            notificationId,
            R.xml.download,
            "ERROR",
            service.getProgressText(),
            service.getErrorMessage(error),
            false
        );

        // Waiting listeners get onFail, not onSuccess, on error.
        if (service.progressListener != null) {
            service.progressListener.onFail();
        }
        // onFail has already been sent to the progress listener by the time onTaskFinished
        // receives the error.
        service.onTaskFinished(error);
    }

    @Override
    public final void onResumed() {
        updateNotification();
        service.setState(DownloadState.RUNNING);
    }

    /**
     * The bar spans the whole queue at 100 units per task: totalCount 3, completedCount 1 and
     * extraProgress 40 show 140 of 300.
     */
    private void updateNotification() {
        service.taskManager.prepareNotification();
        service.taskManager.showProgress(
            service.getProgressText(),
            service.totalCount * 100,
            service.completedCount * 100 + service.extraProgress
        );
    }

}
