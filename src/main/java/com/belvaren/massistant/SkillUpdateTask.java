/*
 * Posted as a scheduled step; when run it asks the Main held by the given ScheduledTask to close
 * everything.
 */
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
        this.task.main.closeAll();
    }
}
