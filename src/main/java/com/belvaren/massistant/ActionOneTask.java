package com.belvaren.massistant;

/**
 * Shows the journal panel (the visible state entered MAGAZINE) if Main has one.
 */
final class ActionOneTask extends ScheduledTaskBase {
    private ScheduledTask task;

    ActionOneTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        if (this.task.main.journalPanel != null) {
            this.task.main.journalPanel.show();
        }

    }
}
