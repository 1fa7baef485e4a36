/*
 * Runs on the download looper, fetches the animation descriptions into task.descriptions and
 * reports back with message 2, whose obj is true only when the failure was a RequestError.
 */
package com.belvaren.massistant.service.download;

import android.os.Message;

import com.belvaren.massistant.animation.config.AnimationLoader;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.RequestError;

/**
* Obtains descriptions of animations
*/
final class DescriptionsLoader implements Runnable {

    private AnimationDownloadTask task;

    DescriptionsLoader(final AnimationDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        boolean badRequest = false;
        try {
            // request list of animations
            task.descriptions = AnimationLoader.requestAnimations(task.context, task.source);

        } catch (ApiException2 e) {
            if (e instanceof RequestError) {
                badRequest = true;
            }
        }

        // On any other ApiException2, obj stays false and task.descriptions keeps its earlier
        // value.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = badRequest;
        if (task.handler != null) {
            task.handler.sendMessage(msg);
        }
    }
}
