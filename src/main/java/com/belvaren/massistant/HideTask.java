/*
 * Task for code 7 that opens the task's SkillConfig as a dialog, passing true where ShowTask
 * passes false.
 */
package com.belvaren.massistant;

final class HideTask extends ScheduledTaskBase {
    private ScheduledTask task;

    HideTask(ScheduledTask task, boolean blocking) {
        super(true);
        this.task = task;
    }

    public final void run() {
        this.task.main.openDialog(this.task.action, true);
    }
}
