package com.belvaren.massistant;

/**
 * Transition 6: the dialog ended with "hide" or "setWidjet", so the screen is closed.
 */
final class SkillUpdateTask extends ScheduledTaskBase {
    private ScheduledTask task;

    SkillUpdateTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        String tag = Main.TAG;
        String log = "Schedulable runs, what = " + this.task.what;
        this.task.main.closeAll();
    }
}
