/*
 * AsyncTask that loads the current Suite in the background and then shows its display title in the
 * Notepad's stuff adapter.
 */
package com.belvaren.massistant;

import android.os.AsyncTask;

import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.wardrobe.WardrobeSuites;

final class LoadItemTask extends AsyncTask {
	private Notepad notepad;
	private LoadItemTask(Notepad notepad) {
		this.notepad = notepad;
	}
	/**
	 * The byte argument is not used; this constructor only forwards to the private one.
	 */
	LoadItemTask(Notepad notepad, byte byte0) {
		this(notepad);
	}
	@Override
	protected final Object doInBackground(Object params[]) {
		// With no bound service the result is null, and onPostExecute then leaves the title
		// unchanged.
		Suite suite = notepad.service != null ? WardrobeSuites.loadCurrentSuite(notepad.service) : null;
		return suite;
	}
	@Override
	protected final void onPostExecute(Object result) {
		Suite suite = (Suite) result;
		if (!isCancelled() && suite != null) {
			String s = suite.getDisplayTitle();
			notepad.stuffAdapter.setTitle(s);
			// loadTask is cleared only when a title was shown, so a cancelled or empty load keeps
			// its reference.
			notepad.loadTask = null;
		}
	}
}
