/*
 * Reacts to a task's checkbox in a TaskAdapter row. Checking a task that has a description and is
 * informable opens the dialog named by the description in Main and unchecks the box again. Any
 * other change sets the task's enabled flag, and for a SpeechPush inside a Notepad it also logs a
 * statistics event.
 */
package com.belvaren.massistant.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.belvaren.massistant.Main;
import com.belvaren.massistant.Notepad;
import com.belvaren.massistant.push.BasePush;
import com.belvaren.massistant.push.SpeechPush;
import com.belvaren.massistant.service.StatisticsService;

final class PushCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /** Адаптер */
    private TaskAdapter adapter;
    
    /** {@link BasePush Задание} */
    private BasePush push;
    
    /** Конструктор */
    public PushCheckedListener(TaskAdapter adapter, BasePush push) {
        this.adapter = adapter;
        this.push = push;
    }
    
    /** {@inheritDoc} */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && push.hasDescription() && push.isInformable()) {
			Intent startDialogIntent = new Intent(adapter.context, Main.class);
			startDialogIntent.setAction("com.belvaren.everfriends.action.START_DIALOG");
			
			String dialogName = null;
			String state = null;
			
			String description = push.getDescription();
			
			if (!TextUtils.isEmpty(description)) {
				// The description is split on dots: "a.b.c" gives dialog name "a" and state "b", a
				// description with no dot leaves state null, and an empty one leaves both extras
				// null.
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
			
			// While this listener is still attached, unchecking calls onCheckedChanged again with
			// false, which goes to the else branch and disables the task.
			buttonView.setChecked(false);
		} else {
			// When the dialog branch is not taken, the task's enabled state follows the checkbox
			// directly.
			push.setEnabled(isChecked);
			
			if (push instanceof SpeechPush) {
				if (adapter.context instanceof Notepad) {
					((Notepad)adapter.context).getService().getService("statistics");
                    StatisticsService.logEvent("Voice", "notebook", isChecked? "on": "off");
				}
			}
		}
	}
}
