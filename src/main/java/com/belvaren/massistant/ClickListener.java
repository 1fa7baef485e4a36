/*
 * Click handler that hides the soft keyboard before starting voice recognition on Main.
 */
package com.belvaren.massistant;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private Main main;

    ClickListener(final Main main) {
        this.main = main;
    }

    public final void onClick(View view) {
        this.main.hideKeyboard();
        this.main.startVoiceRecognition();
    }
}
