package com.belvaren.massistant.model;

import java.util.List;

/**
 * Applies a skill thread to its state machine: it copies the action, applies animation steps, then
 * either runs the action pairs or moves on.
 */
public class ThreadExecutor {

    private final StateMachine controller;

    public ThreadExecutor(StateMachine controller) {
        this.controller = controller;
    }

    public void execute(SkillThread thread) {
        // copies action from the current thread.
        controller.copyAction(thread);
        // passes animation steps if there's a list
        List list = thread.getChildren();
        // An empty or null step list leaves the existing animation steps in place.
        if (list != null && list.size() > 0) {
            controller.animation.onItemsLoaded(list);
        }
        // sets transition
        if (thread.getArgumentCount() == 0) {
            String targets = thread.getItemName();
            controller.postStateText(targets);
        } else {
            // executes each action pair of the thread
            StringPair[] pairs = thread.getArguments();
            String first = null;
            String second;
            for (StringPair pair : pairs) {
                first = pair.getFirst();
                second =  pair.getSecond();
                controller.executeAction(first, second);
            }
            // the last action decides how the targets are applied
            String targets = thread.getItemName();
            // Only the last pair decides this; when it is runDialog, the targets become the
            // current id and the state refreshes directly. An empty pairs array leaves first null,
            // so the targets are posted.
            if ("runDialog".equals(first)) {
                controller.setCurrentId(targets);
                controller.refreshState(false);
            } else {
                controller.postStateText(targets);
            }
        }
    }
}
