/*
 * Task for code 3 that feeds the SkillConfig's service statuses to the progress bars of both
 * history views, and sets the hint as progress text on the visible one only.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.ServiceStatus;
import com.belvaren.massistant.view.ViewUtil;

final class UpdateListsTask extends ScheduledTaskBase {
    private ScheduledTask task;

    UpdateListsTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        ServiceStatus[] statuses = this.task.action.getSkills();
        ViewUtil util = ViewUtil.getInstance();
        ViewUtil.updateProgressBar(this.task.main.historyVisible, statuses);
        ViewUtil.updateProgressBar(this.task.main.historyInvisible, statuses);
        util.setProgressText(this.task.main.historyVisible, this.task.action.getHint());
    }
}
