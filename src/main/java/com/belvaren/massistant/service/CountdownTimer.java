/*
 * Drives a LearningService's learning progress from elapsed real time. start registers the screen
 * receiver and posts this task on the service handler; each run reschedules itself one step later,
 * and each broadcast refreshes progress without rescheduling. Progress runs from 0 to 100; at 100
 * the service completes learning and its listener gets onSuccess. stop removes pending runs, drops
 * the foreground notification and cancels learning.
 */
package com.belvaren.massistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belvaren.massistant.R;

final class CountdownTimer extends BroadcastReceiver implements Runnable {

    private LearningService service;

    /**
     * Per-step delay, equal to the constructor's total divided by 100: 60000 ms gives 600 ms. A
     * total under 100 ms makes it 0, and the division in updateProgress would then throw
     * ArithmeticException.
     */
    private final int intervalMs;

    private long startTime;

    private int progress;

    public CountdownTimer(LearningService service, int intervalMs) {
        this.service = service;
        // one step of the 100-step progress
        this.intervalMs = intervalMs / 100;
    }

    @Override
    public final void run() {
        updateProgress(true);
    }

    public final boolean start() {
        this.service.registerScreenReceiver();
        // elapsedRealtime keeps counting through deep sleep, so progress follows real time rather
        // than the number of posts that ran.
        startTime = SystemClock.elapsedRealtime();
        return service.handler.postDelayed(this, intervalMs);
    }

    public final void stop() {
        synchronized (service) {
            this.service.handler.removeCallbacks(this);
            this.service.assistantService.removeForeground(5);
            this.service.cancelLearning();
        }
    }

    public final int getProgress() {
        return progress;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        updateProgress(false);
    }

    /**
     * Progress is elapsed time divided by the step, capped at 100: with 600 ms steps, 30000 ms
     * gives 50 and 70000 ms gives 100.
     */
    private void updateProgress(boolean force) {
        final long ms = SystemClock.elapsedRealtime() - startTime;
        final long val = ms / intervalMs;
        progress = val < 100 ? (int) val : 100;
        if (this.service.listener != null) {
            this.service.listener.onStatusChanged();
        }
        this.service.updateProgress(this.service.context.getString(R.string.learning_progress_title), 100, progress);
        if (progress < 100) {
            // The check and re-post share stop's monitor, so a post lands either before stop
            // removes callbacks or after stop has cancelled learning, never in between; broadcast
            // calls (force false) never re-post.
            synchronized (service) {
                if (this.service.currentSkill != null && force) {
                    service.handler.postDelayed(this, intervalMs);
                }
            }
        } else {
            this.service.completeLearning();
            if (this.service.listener != null) {
                this.service.listener.onSuccess();
            }
        }
    }

}
