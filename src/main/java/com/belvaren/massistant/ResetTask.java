/*
 * Task for code 11 that applies the view parameters carried by the task's SkillConfig to Main.
 */
package com.belvaren.massistant;

final class ResetTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ResetTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        this.task.main.applyViewParams(this.task.action);
    }
}
