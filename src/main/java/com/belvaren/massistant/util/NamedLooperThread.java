/*
 * Wraps a HandlerThread and a Handler on its looper, so other threads can queue, delay and
 * withdraw tasks that run on this one thread.
 */
package com.belvaren.massistant.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread with its own looper that runs posted tasks one after another.
 * waitUntilReady() must be called after start() and before any post.
 */
public final class NamedLooperThread extends HandlerThread {

    private Handler handler;

    public NamedLooperThread(String name) {
        super(name);
    }

    /**
     * Blocks until the thread's looper exists.
     */
    public final void waitUntilReady() {
        // getLooper blocks until the started thread has created its looper; if the thread has not
        // been started, it returns null.
        handler = new Handler(getLooper());
    }

    public final boolean post(Runnable task) {
        // handler stays null until waitUntilReady has run, so any post before that fails with a
        // NullPointerException.
        return handler.post(task);
    }

    public final boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }

    /**
     * Drops the task if it is still waiting in the queue.
     */
    public final void removeTask(Runnable task) {
        handler.removeCallbacks(task);
    }
}
