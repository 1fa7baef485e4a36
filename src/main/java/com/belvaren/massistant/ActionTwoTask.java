package com.belvaren.massistant;

/**
 * Resumes audio if a player exists.
 */
final class ActionTwoTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionTwoTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.audioPlayer != null) {
            this.task.main.audioPlayer.resume();
        }

    }
}
