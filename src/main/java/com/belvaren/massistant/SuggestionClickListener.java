/*
 * Dialog list handler that closes dialog 0 and copies the chosen suggestion into the edit text of
 * the visible reaction panel.
 */
package com.belvaren.massistant;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

final class SuggestionClickListener implements DialogInterface.OnClickListener {
    private Main main;
    private ArrayList items;

    SuggestionClickListener(final Main main, final ArrayList items) {
        this.main = main;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.main.removeDialog(0);
        // The value of which indexes items directly, so the list must follow the dialog's item
        // order; a non-String item throws ClassCastException.
        String item = (String) this.items.get(which);
        ((EditText) this.main.reactionPanelVisible.findViewById(R.id.editText)).setText(item);
    }
}
