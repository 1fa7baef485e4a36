/*
 * Stops recognition and, when Main is idle with the dock closed, shows the thinking state and
 * passes the message to the state machine.
 */
package com.belvaren.massistant;

final class StartSpeechRunnable implements Runnable {
    private Main main;
    private String message;

    StartSpeechRunnable(final Main main, final String message) {
        this.main = main;
        this.message = message;
    }

    public final void run() {
        // Recognition stops before the status check, so it stops even when the message is then
        // dropped.
        this.main.recognitionManager.stop();
        // Requires IDLE and a closed dock; a null message sends command 0 instead of
        // text.
        if (this.main.status == State.IDLE && !this.main.dock.isOpen()) {
            this.main.showRecognitionThinking();
            // Without a state machine only the thinking state is shown, and unlike
            // EntertainmentRunnable this leaves the status unchanged.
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
