/*
 * Deferred call that hands the stored edit field to Main.focusEditText when the runnable runs.
 */
package com.belvaren.massistant;

import android.widget.EditText;

final class SoftInputRunnable implements Runnable {
	
	private Main main;
	private EditText text;

	SoftInputRunnable(Main main, EditText text) {
		this.main = main;
		this.text = text;
	}

	@Override
	public final void run() {
		Main.focusEditText(main, text);
	}
}
