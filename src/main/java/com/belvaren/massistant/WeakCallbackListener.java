package com.belvaren.massistant;

import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillListener;
import com.belvaren.massistant.model.StateMachine;

import java.lang.ref.WeakReference;

/**
 * Receives state machine events, each guarded against a collected or destroyed activity.
 */
final class WeakCallbackListener implements SkillListener {

    final WeakReference mainRef;

    public WeakCallbackListener(Main main) {
        this.mainRef = new WeakReference(main);
    }

    @Override
    public final void onTransition(StateMachine machine, SkillConfig
            config, int what, int arg) {
        Main main = this.getMain();
        // Transitions are ignored while speech is being recognised.
        if (main != null && !main.recognitionManager.isListening()) {
            // Events from a replaced state machine are not acted on.
            if (main.stateMachine == machine) {
                // Transition 0 resets the character only while in the foreground.
                if (what == 0 && main.animationEngine != null && !main.isInBackground()) {
                    main.animationEngine.startNewCodeBatch();
                }

                // Posted to the UI thread, where ScheduledTask chooses the work for "what".
                main.uiHandler.post(new ScheduledTask(main, config, what, arg));
            }
        }

    }

    @Override
    public final void onEvent(String text) {
        Main main = this.getMain();
        if (main != null) {
            main.uiHandler.post(new ShowMessageRunnable(this, main, text));
        }

    }

    @Override
    public final void onMessage(String text) {
        Main main = this.getMain();
        if (main != null) {
            main.pendingText = text;
        }

    }

    @Override
    public final void onStart() {
        Main main = this.getMain();
        if (main != null) {
            // Any pending task is dropped when a skill starts, then the dock collapses.
            main.pendingTasks.clear();
            main.uiHandler.post(new DismissRunnable(this));
        }

    }

    @Override
    public final void onFail() {
        Main main = this.getMain();
        if (main != null) {
            // After a failure the reaction panels are shown again on the UI thread.
            main.uiHandler.post(new ShowRunnable(this));
        }

    }

    @Override
    public final void onSuccess() {
        Main main = this.getMain();
        if (main != null) {
            main.hideKeyboard();
        }

    }

    // Returns the activity unless it was collected or already destroyed.
    private Main getMain() {
        Main main = (Main) this.mainRef.get();
        return main == null ? null : (main.destroyed ? null : main);
    }
}
