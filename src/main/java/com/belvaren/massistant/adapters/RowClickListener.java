/*
 * Click handler shared by a TaskAdapter row and its change button. The change button always opens
 * the dialog named by the task's description. A row click opens that dialog if the task has a
 * description, and otherwise toggles the row's checkbox. Toggling the checkbox fires the
 * PushCheckedListener that TaskAdapter attaches, which updates the task.
 */
package com.belvaren.massistant.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.push.BasePush;

final class RowClickListener implements View.OnClickListener {
    private TaskAdapter adapter;
    private BasePush push;
    private CheckBox checkBox;
    
    
    public RowClickListener(TaskAdapter adapter, CheckBox checkBox, BasePush push) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.push = push;
    }

    @Override
    public final void onClick(View view) {
        // The change button is only made visible and given this listener when the task has a
        // description.
        if (view.getId() == R.id.change) {
                Intent startDialogIntent = new Intent(adapter.context, Main.class);
                startDialogIntent.setAction("com.belvaren.everfriends.action.START_DIALOG");

                String dialogName = null;
                String state = null;

                String description = push.getDescription();

                if (!TextUtils.isEmpty(description)) {
                    // Example: "a.b.c" gives dialog name "a" and state "b"; parts after the second
                    // are ignored, and no dot leaves state null.
                    String[] parts = description.split("\\.");

                    if (parts.length > 0) {
                        dialogName = parts[0];
                    }

                    if (parts.length > 1) {
                        state = parts[1];
                    }
                }

                startDialogIntent.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", dialogName);
                startDialogIntent.putExtra("com.belvaren.everfriends.extra.STATE", state);

                adapter.context.startActivity(startDialogIntent);
        } else {
            // A task with a description opens its dialog on a row click, in the same way as the
            // change button.
            if (push.hasDescription()) {
                Intent startDialogIntent = new Intent(adapter.context, Main.class);
                startDialogIntent.setAction("com.belvaren.everfriends.action.START_DIALOG");

                String dialogName = null;
                String state = null;

                String description = push.getDescription();

                if (!TextUtils.isEmpty(description)) {
                    String[] parts = description.split("\\.");

                    if (parts.length > 0) {
                        dialogName = parts[0];
                    }

                    if (parts.length > 1) {
                        state = parts[1];
                    }
                }

                startDialogIntent.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", dialogName);
                startDialogIntent.putExtra("com.belvaren.everfriends.extra.STATE", state);

                adapter.context.startActivity(startDialogIntent);
            } else {
                // Flipping the checkbox fires its PushCheckedListener, so a row click without a
                // description enables or disables the task.
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
