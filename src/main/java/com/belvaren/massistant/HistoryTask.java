package com.belvaren.massistant;

import com.belvaren.massistant.view.ViewUtil;

/**
 * Ends the progress display on both panels; true (keep the progress text in the phrase) is passed
 * only for the primary panel. The local arrays are not used.
 */
final class HistoryTask extends ScheduledTaskBase {
    private ScheduledTask task;

    HistoryTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        ViewUtil util = ViewUtil.getInstance();
        ViewUtil.History[] history = this.task.main.histories;
        util.setProgressVisible(this.task.main.historyVisible, true);
        ViewUtil.History[] secondaryHistory = this.task.main.histories;
        util.setProgressVisible(this.task.main.historyInvisible, false);
    }
}
