/*
 * Confirms an item removal in Notepad: a click shows dialog 43 and sends message 45, which
 * NotepadHandler answers by starting a RemoveItemTask.
 */
package com.belvaren.massistant;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	private Notepad notepad;

	ConfirmClickListener(Notepad notepad) {
		this.notepad = notepad;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		notepad.showDialog(43);
		notepad.handler.sendEmptyMessage(45);
	}
}
