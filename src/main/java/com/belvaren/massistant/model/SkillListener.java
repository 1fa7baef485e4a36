package com.belvaren.massistant.model;

/**
 * Handles skill actions based on transition.
 */
public interface SkillListener {

    public void onStart();

    /**
     * Handles request for current skill's part transition.
     *
     * @param controller a state machine;
     * @param data state data;
     * @param mode an action mode;
     * @param duration an additional value for the action mode.
     */
    public void onTransition(StateMachine controller, SkillConfig data, int mode, int duration);

    public void onEvent(String event);

    public void onFail();

    public void onMessage(String msg);

    public void onSuccess();
}
