/*
 * Sends the chosen answer index to the page in the entertainment web view as a javascript: URL,
 * after clearing the reaction list and hiding the web dialogs.
 */
package com.belvaren.massistant;

final class AnswerRunnable implements Runnable {
    private Main main;
    private int index;

    AnswerRunnable(final Main main, final int index) {
        this.main = main;
        this.index = index;
    }

    public final void run() {
        // The list is emptied right after, so a second non-negative index fails this check until
        // the list is refilled.
        if (this.index < this.main.reactList.length) {
            this.main.reactList = new String[0];
            this.main.webInteraction.webAppHideDialogs();
            this.main.entertainmentWebView.requestFocus();
            this.main.entertainmentWebView.loadUrl("javascript:answer(" + this.index + ");");
        }

    }
}
