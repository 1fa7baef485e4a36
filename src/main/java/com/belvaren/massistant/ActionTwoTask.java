package com.belvaren.massistant;

/**
 * Hides the journal panel (the visible state left MAGAZINE) if Main has one.
 */
final class ActionTwoTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionTwoTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.journalPanel != null) {
            this.task.main.journalPanel.hide();
        }

    }
}
