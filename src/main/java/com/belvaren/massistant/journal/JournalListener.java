/*
 * Callbacks a journal view uses to report a turn to the next or previous page.
 */
package com.belvaren.massistant.journal;

public interface JournalListener {
	
	void onNextPage();
	
	void onPreviousPage();
}
