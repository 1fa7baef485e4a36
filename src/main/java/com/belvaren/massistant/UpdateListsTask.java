package com.belvaren.massistant;

import com.belvaren.massistant.service.ServiceStatus;
import com.belvaren.massistant.view.ViewUtil;

/**
 * Applies the service statuses from getName to both panels, then sets the hint on the primary
 * panel only.
 */
final class UpdateListsTask extends ScheduledTaskBase {
    private ScheduledTask task;

    UpdateListsTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        String tag = Main.TAG;
        String log = "Schedulable runs, what = " + this.task.what;
        ServiceStatus[] statuses = this.task.action.getName();
        ViewUtil util = ViewUtil.getInstance();
        ViewUtil.setServices(this.task.main.primaryPanel, statuses);
        ViewUtil.setServices(this.task.main.secondaryPanel, statuses);
        util.setHint(this.task.main.primaryPanel, this.task.action.getHint());
    }
}
