/*
 * Task for code 5 that shows the SkillConfig's hint as progress text on both history views, the
 * visible one and the hidden one.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.view.ViewUtil;

final class UpdateTask extends ScheduledTaskBase {
    private ScheduledTask task;

    UpdateTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        ViewUtil util = ViewUtil.getInstance();
        util.showProgressText(this.task.main.historyVisible, this.task.action.getHint());
        util.showProgressText(this.task.main.historyInvisible, this.task.action.getHint());
    }
}
