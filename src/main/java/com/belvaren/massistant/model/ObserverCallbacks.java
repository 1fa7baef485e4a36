/*
 * Forwards service observer callbacks to a StateMachine while its current screen is an observer. A
 * status change refreshes the shared state data with the expanded label and the current skill
 * statuses, then notifies the state listener with mode 3. Success, fail and named events pick a
 * SkillThread from the current state's params, go to the state index it holds through getCount,
 * and notify with mode 4.
 */
package com.belvaren.massistant.model;

import com.belvaren.massistant.service.ObserverListener;
import com.belvaren.massistant.service.ServiceInterface;
import com.belvaren.massistant.service.ServiceStatus;

import java.util.Iterator;

final class ObserverCallbacks implements ObserverListener {

    private StateMachine controller;

    private ServiceInterface source;

    public ObserverCallbacks(StateMachine controller, ServiceInterface iface) {
        this.controller = controller;
        source = iface;
        // Creating this listener replaces the controller's stateData with a fresh instance, and
        // the callbacks below fill that new object.
        controller.stateData = controller.createStateData();
    }

    @Override
    public final void onStatusChanged() {
        // Ignored unless the current state is an observer. Placeholders in the label are expanded
        // before it is stored as the description.
        if (controller.currentState.getType() == ItemType.OBSERVER) {
            ScreenState state = controller.currentState;
            String text = state.getLabel();
            text = VariableExpander.expandText(controller.service, text);
            controller.stateData.setDescription(text);
            ServiceStatus[] skills = source.getSkillStatuses();
            controller.stateData.setSkills(skills);
            // and notify the viewer
            controller.stateListener.onTransition(controller, controller.stateData, 3, 0);
        }
    }

    @Override
    public final void onSuccess() {
        if (controller.currentState.getType() == ItemType.OBSERVER) {
            ScreenState state = controller.currentState;
            // The success branch is the thread stored under key 42, and fail uses 43. If there is
            // no such thread, nothing happens.
            SkillThread thread = (SkillThread) state.getParams().get(42);
            if (thread == null) {
                String msg = "No success thread in " + state.getName();
            } else {
                // apply event
                controller.goToStateByIndex(thread.getCount(), null, false);
                // init and notify viewer about state change
                controller.stateListener.onTransition(controller, controller.stateData, 4, 0);
            }
        }
    }

    @Override
    public final void onFail() {
        if (controller.currentState.getType() == ItemType.OBSERVER) {
            ScreenState state = controller.currentState;
            SkillThread thread = (SkillThread) state.getParams().get(43);
            if (thread == null) {
                String msg = "No fail thread in " + state.getName();
            } else {
                // apply event
                controller.goToStateByIndex(thread.getCount(), null, false);
                // init and notify viewer about state change
                controller.stateListener.onTransition(controller, controller.stateData, 4, 0);
            }
        }
    }

    @Override
    public final boolean onEvent(String event) {

        String msg = "onObserverEvent, event = " + event;

        // Unlike the other callbacks, this one does not check the state type, and a null event
        // returns false at once.
        if (event != null) {
            Iterator<Integer> indices = controller.currentState.getParams().keySet().iterator();
            while (indices.hasNext()) {
                int index = indices.next();
                SkillThread thread = (SkillThread) controller.currentState.getParams().get(index);
                // The first params thread whose text equals the event wins. The transition runs
                // before the viewer is notified, and true reports that a match was found.
                if (event.equals(thread.getText())) {
                    controller.goToStateByIndex(thread.getCount(), null, false);
                    // init and notify viewer about state change
                    controller.stateListener.onTransition(controller, controller.stateData, 4, 0);
                    return true;
                }
            }
        }
        return false;
    }
}
