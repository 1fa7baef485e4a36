package com.belvaren.massistant;

import com.belvaren.massistant.model.ItemType;

/**
 * Result task; in the background or while the journal shows, it saves the argument and opens only
 * MAGAZINE results.
 */
final class ScheduledRunnable extends ScheduledTaskBase {
    private ScheduledTask task;

    ScheduledRunnable(ScheduledTask task, boolean blocking) {
        super(true);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.isInBackground() || this.task.main.isJournalShown()) {
            this.task.main.waitMode = this.task.arg;
            // Assumes action is non-null; a null config here throws.
            if (this.task.action.getType() == ItemType.MAGAZINE) {
                this.task.main.updateJournal(this.task.action);
            }
        } else {
            // Listening is stopped before the result is shown so the two do not overlap.
            if (this.task.main.recognitionManager.isListening()) {
                this.task.main.recognitionManager.stop();
            }

            this.task.main.updateNextView(this.task.action, this.task.arg);
        }

    }
}
