/*
 * Task for code 2 that opens the task's SkillConfig as a dialog with false as the second argument,
 * unlike HideTask.
 */
package com.belvaren.massistant;

final class ShowTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ShowTask(ScheduledTask task, boolean blocking) {
        super(true);
        this.task = task;
    }

    public final void run() {
        this.task.main.openDialog(this.task.action, false);
    }
}
