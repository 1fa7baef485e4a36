/*
 * Posted as a scheduled step; when run it asks the Main held by the given ScheduledTask to show
 * the web app.
 */
package com.belvaren.massistant;

/**
 * Transition 8: a web-service state was entered, so the web app its service loaded is shown.
 */
final class SkillEventTask extends ScheduledTaskBase {
    private ScheduledTask task;

    SkillEventTask(ScheduledTask task, boolean blocking) {
        super(false);
        this.task = task;
    }

    public final void run() {
        this.task.main.showWebApp();
    }
}
