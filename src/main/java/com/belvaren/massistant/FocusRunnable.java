/*
 * Deferred focus step for an edit field: it always requests focus, then either asks the input
 * method manager to show the soft keyboard for it or hands it to Main.focusEditText.
 */
package com.belvaren.massistant;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusRunnable implements Runnable {
	
	private Main main;
	private EditText text;
	private boolean show;

	FocusRunnable(Main main, EditText text, boolean show) {
		this.main = main;
		this.text = text;
		this.show = show;
	}

	@Override
	public final void run() {
		text.requestFocus();
		if (show) {
			((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, 0);
		} else {
			Main.focusEditText(main, text);
		}
	}
}
