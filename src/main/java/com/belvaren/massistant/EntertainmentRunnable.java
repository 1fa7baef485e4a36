package com.belvaren.massistant;

import android.view.View;

/**
 * Leaves entertainment mode, hides both panels and starts processing the given text or command 0.
 */
final class EntertainmentRunnable implements Runnable {
    private Main main;
    private String message;

    EntertainmentRunnable(final Main main, final String message) {
        this.main = main;
        this.message = message;
    }

    public final void run() {
        if (this.main.webApp != null) {
            this.main.webApp.switchOffEntertainmentMode();
            this.main.inputPanel.setVisibility(View.INVISIBLE);
            this.main.primaryPanel.setVisibility(View.INVISIBLE);
            this.main.speechRecognizer.cancel();
            // Processing starts only from IDLE with the bottom panel expanded; otherwise only the
            // UI is reset.
            if (this.main.state == State.IDLE && !this.main.bottomPanel.isCollapsed()) {
                this.main.setState(State.PROCESSING_STATE);
                this.main.listeningIndicator.show();
                if (this.main.stateMachine != null) {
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
