package com.belvaren.massistant;

/**
 * Pauses audio if a player exists.
 */
final class ActionOneTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionOneTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.audioPlayer != null) {
            this.task.main.audioPlayer.pause();
        }

    }
}
