/*
 * Click handler bound to one view: a click on that exact view hides the keyboard and opens the
 * notepad, and clicks reported for any other view do nothing.
 */
package com.belvaren.massistant;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private Main main;
    private View view;
    ViewClickListener(final Main main, final View view) {
        this.main = main;
        this.view = view;
    }

    public final void onClick(View clicked) {
        if (clicked == this.view) {
            this.main.hideKeyboard();
            this.main.openNotepad();
        }

    }
}
