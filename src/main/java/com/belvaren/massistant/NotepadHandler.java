/*
 * Handles Notepad's two message codes on this handler's thread. Code 45 starts a background
 * RemoveItemTask, and code 44, which that task sends when it finishes, reloads the social items,
 * redraws the section list and closes dialog 43.
 */
package com.belvaren.massistant;

import android.os.Handler;
import android.os.Message;

final class NotepadHandler extends Handler {
	final Notepad notepad;

	NotepadHandler(Notepad notepad) {
		this.notepad = notepad;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 44:
				notepad.refreshSnItems();
				notepad.sectionAdapter.notifyDataSetChanged();
				notepad.dismissDialog(43);
				return;

			case 45:
				(new Thread(new RemoveItemTask(this))).start();
				return;

			default:
				return;
		}
	}
}
