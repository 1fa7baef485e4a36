/*
 * Task for code 1 that returns Main to its previous dialog.
 */
package com.belvaren.massistant;

final class RefreshTask extends ScheduledTaskBase {
    private ScheduledTask task;

    RefreshTask(ScheduledTask task, boolean blocking) {
        super(true);
        this.task = task;
    }

    public final void run() {
        this.task.main.returnToPreviousDialog();
    }
}
