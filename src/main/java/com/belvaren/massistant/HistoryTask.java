package com.belvaren.massistant;

import com.belvaren.massistant.view.ViewUtil;

/**
 * Shows history on both panels; true is passed only for the primary panel. The local arrays are
 * not used.
 */
final class HistoryTask extends ScheduledTaskBase {
    private ScheduledTask task;

    HistoryTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        String tag = Main.TAG;
        String log = "Schedulable runs, what = " + this.task.what;
        ViewUtil util = ViewUtil.getInstance();
        ViewUtil.History[] history = this.task.main.history;
        util.showHistory(this.task.main.primaryPanel, true);
        ViewUtil.History[] secondaryHistory = this.task.main.history;
        util.showHistory(this.task.main.secondaryPanel, false);
    }
}
