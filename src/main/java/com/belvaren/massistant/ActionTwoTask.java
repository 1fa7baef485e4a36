package com.belvaren.massistant;

/**
 * Resumes the character animation if the engine exists.
 */
final class ActionTwoTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionTwoTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.animationEngine != null) {
            this.task.main.animationEngine.resume();
        }

    }
}
