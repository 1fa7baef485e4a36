/*
 * Leaves entertainment mode, hides the reaction and history views and stops recognition. It may
 * then pass the message, or command 0, to the state machine.
 */
package com.belvaren.massistant;

import android.view.View;

final class EntertainmentRunnable implements Runnable {
    private Main main;
    private String message;

    EntertainmentRunnable(final Main main, final String message) {
        this.main = main;
        this.message = message;
    }

    public final void run() {
        // Without the web bridge nothing at all is done, not even the UI reset.
        if (this.main.webInteraction != null) {
            this.main.webInteraction.switchOffEntertainmentMode();
            this.main.reactionPanelVisible.setVisibility(View.INVISIBLE);
            this.main.historyVisible.setVisibility(View.INVISIBLE);
            this.main.recognitionManager.stop();
            // Processing starts only from IDLE with the dock closed; otherwise only the
            // UI is reset.
            if (this.main.status == State.IDLE && !this.main.dock.isOpen()) {
                // The status is set before the state machine runs. In PROCESSING_STATE,
                // ScheduledTask runs results at once and WeakDialogListener drops item events.
                this.main.setStatus(State.PROCESSING_STATE);
                this.main.showRecognitionThinking();
                if (this.main.stateMachine != null) {
                    // A null message sends command 0 with no data instead of text.
                    if (this.message != null) {
                        this.main.stateMachine.handleText(this.message, (Object) null);
                    } else {
                        this.main.stateMachine.handleCommand(0, null);
                    }
                }
            }
        }

    }
}
