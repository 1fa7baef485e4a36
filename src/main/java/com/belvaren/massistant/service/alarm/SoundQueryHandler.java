package com.belvaren.massistant.service.alarm;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class SoundQueryHandler extends AsyncQueryHandler {
	private PickSoundActivity activity;
	
	/**
	  * Construct the handler to run the query.
	  * @param cr An underlying ContentResolver instance.
	  */
	public SoundQueryHandler(PickSoundActivity activity, ContentResolver cr) {
	    super(cr);
	    this.activity = activity;
	}
	
	/**
	 * Show sounds selection popup as soon as cursor is ready
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor c) {
	    // Hide wait message
		try {
			// Throws IllegalArgumentException if progress dialog 43 was never created.
			activity.dismissDialog(43);
		} catch (IllegalArgumentException ex) {
			
		}
		
		if (c == null) {
	    	// No cursor means nothing to choose from, so the picker closes.
	    	activity.finish();
	    } else {
	    	// The activity manages the cursor, so the cursor follows the activity lifecycle.
	    	activity.startManagingCursor(c);
	    	activity.cursor = c;
			// Shown only after the cursor is set, because onCreateDialog(42) reads it.
			activity.showDialog(42);
	    }
	}
}
