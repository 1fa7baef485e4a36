/*
 * Runnable posted to the UI handler for each state-machine transition. It maps the transition code
 * to one task object, then either runs it at once or queues it on Main. Codes 0 to 11 each pick
 * one class, and any other code does nothing.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.model.SkillConfig;

final class ScheduledTask implements Runnable {
    Main main;
    /**
     * Transition code that picks the task class in run.
     */
    int what;
    SkillConfig action;
    /**
     * Extra value passed through to the task; for example, the result task for code 0 stores it as
     * waitMode.
     */
    int arg;

    public ScheduledTask(Main main, SkillConfig action, int what, int arg) {
        this.main = main;
        this.what = what;
        this.action = action;
        this.arg = arg;
    }

    public final void run() {
        ScheduledTaskBase task = null;
        switch (this.what) {
            case 0:
                task = new ScheduledRunnable(this, true);
                break;
            case 1:
                task = new RefreshTask(this, true);
                break;
            case 2:
                task = new ShowTask(this, true);
                break;
            case 3:
                task = new UpdateListsTask(this, false);
                break;
            case 4:
                task = new HistoryTask(this, false);
                break;
            case 5:
                task = new UpdateTask(this, false);
                break;
            case 6:
                task = new SkillUpdateTask(this, false);
                break;
            case 7:
                task = new HideTask(this, true);
                break;
            case 8:
                task = new SkillEventTask(this, false);
                break;
            case 9:
                task = new ActionOneTask(this, false);
                break;
            case 10:
                task = new ActionTwoTask(this, false);
                break;
            case 11:
                task = new ResetTask(this, false);
        }

        if (task != null) {
            // While an animation is playing, tasks are queued instead of run.
            if (this.main.status != State.IDLE
                && this.main.status != State.PROCESSING_STATE
                && this.main.status != State.WAITING) {
                // Queued tasks keep their arrival order; WeakCallbackListener.onStart clears this
                // list.
                this.main.pendingTasks.add(task);
            } else {
                // In IDLE, PROCESSING_STATE or WAITING the task runs right away on this thread.
                // For example, a code-2 transition during PLAYING_DIALOG_ANIMATION is queued,
                // while the same one during WAITING opens the dialog now.
                task.run();
            }
        }

    }
}
