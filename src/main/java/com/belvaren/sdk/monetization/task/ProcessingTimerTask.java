/*
 * TimerTask that, on each tick of the manager's Timer, runs processAllTasks on that Timer's thread
 * with the context given at construction.
 */
package com.belvaren.sdk.monetization.task;

import android.content.Context;

import java.util.TimerTask;

final class ProcessingTimerTask extends TimerTask {
    private AsyncHttpTaskManager manager = null;
    private Context context;

    ProcessingTimerTask(AsyncHttpTaskManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        this.manager.processAllTasks(this.context);
    }
}
