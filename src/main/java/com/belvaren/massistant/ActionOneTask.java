package com.belvaren.massistant;

/**
 * Pauses the character animation if the engine exists.
 */
final class ActionOneTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionOneTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.animationEngine != null) {
            this.task.main.animationEngine.pause();
        }

    }
}
