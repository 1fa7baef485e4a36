package com.belvaren.massistant;

/**
 * Shows the skill; false is the non-hiding mode, unlike HideTask.
 */
final class ShowTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ShowTask(ScheduledTask task, boolean blocking) {
        super(true);
        this.task = task;
    }

    public final void run() {
        String tag = Main.TAG;
        String log = "Schedulable runs, what = " + this.task.what;
        this.task.main.openDialog(this.task.action, false);
    }
}
