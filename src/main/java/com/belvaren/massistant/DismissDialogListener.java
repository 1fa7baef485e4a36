/*
 * Dialog button handler that removes Main's managed dialog with id 0, whichever button was
 * pressed.
 */
package com.belvaren.massistant;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private Main main;

    DismissDialogListener(final Main main) {
        this.main = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.main.removeDialog(0);
    }
}
