/*
 * Responds to list updates by setting the section title to the task-list string, redrawing the
 * adapter and returning the Notepad list to its top.
 */
package com.belvaren.massistant;

import android.os.Build;

import com.belvaren.massistant.adapters.ListUpdateListener;
import com.belvaren.massistant.adapters.NotepadAdapter;
import com.belvaren.massistant.adapters.SectionHeader;

final class NotepadListListener implements ListUpdateListener {
	private Notepad notepad;
	private SectionHeader titleSetter;
	private NotepadAdapter adapter;
	NotepadListListener(Notepad notepad, SectionHeader titleSetter, NotepadAdapter adapter) {
		this.notepad = notepad;
		this.titleSetter = titleSetter;
		this.adapter = adapter;
	}
	@Override
	public final void onUpdate() {
		String listTitle = notepad.getString(R.string.task_list_abc);
		titleSetter.setTitle(listTitle);
		adapter.notifyDataSetChanged();
		// smoothScrollToPosition exists only from API level 8 onward, so level 7 and below jump
		// straight to the top instead.
		if (Build.VERSION.SDK_INT > 7) {
			notepad.listView.smoothScrollToPosition(0);
		} else {
			notepad.listView.setSelectionFromTop(0, 0);
		}
	}
}
