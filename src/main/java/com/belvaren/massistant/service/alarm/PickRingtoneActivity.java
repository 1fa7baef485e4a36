/*
 * Opens the system ringtone picker for the alarm clock and forwards the outcome to the alarm clock
 * service. onCreate launches the picker with the current ringtone preselected and binds the
 * service at the same time. onActivityResult records the picked URI, a title looked up from it,
 * and an OK or CANCELED result. Whichever arrives second, the picker result or the service
 * binding, triggers applySelection, with pendingApply as the hand-off to RingtoneConnection.
 */
package com.belvaren.massistant.service.alarm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.AlarmClockService;

/**
 * Used to choose ringtone for the alarm clock using system popup.
 */
public class PickRingtoneActivity extends PickerActivity {
	MAssistantService assistant;
	private String ringtoneTitle;
	private PickResult result;
	/**
	 * Set when the picker returns before the service is bound, so that onServiceBound applies the
	 * selection later.
	 */
	boolean pendingApply = false;
	
	/**
	 * Alarm service connection
	 */
	private AlarmBaseCallback connection = new RingtoneConnection(this);
	private Uri pickedUri = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Load selected ringtone
		Bundle extras = getIntent().getExtras();
		android.os.Parcelable parcelable = extras.getParcelable("selected_ringtone");
		Uri selectedRingtone = parcelable instanceof Uri ? (Uri) parcelable : null;
		
		// Show ring tone picker
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// Keeps the system picker out of the back stack once it returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pick_ringtone_dialog_title));

		if (selectedRingtone != null) {
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectedRingtone);
		}
		
		// Request code 42 is matched in onActivityResult.
		startActivityForResult(intent, 42);
		
		// Bind alarm service
   		MAssistantService.start(this);
   		// RingtoneConnection fills assistant once binding succeeds and clears it and finishes on
   		// connection failure.
   		MAssistantService.bind(this, connection);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 42) {
			// finish() only schedules closing, so the rest of this method still runs.
			finish();
			
			result = PickResult.CANCELED;
			// The result stays CANCELED unless the picker returned OK with a non-null URI, and
			// pickedUri is assigned within the condition.
			if (resultCode == Activity.RESULT_OK && (pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)) != null) {
				// This fallback title is kept when the query finds no row or throws SQLException.
				ringtoneTitle = "Default ringtone";
				
				try {
					Cursor c = managedQuery(pickedUri, new String[]{"title"}, null, null, null);
					if (c != null && c.getCount() > 0) {
						c.moveToFirst();
						ringtoneTitle = c.getString(0);
					}
				} catch (SQLException ex) {
				}
				
				result = PickResult.OK;
			}
			
			if (assistant != null) {
				applySelection();
			} else {
				pendingApply = true;
			}
		}
	}

	/**
	 * Notifies service about picked ring tone 
	 */
	final void applySelection() {
		AlarmClockService service = (AlarmClockService) assistant.getService("alarmClock");
		if (service != null) {
			if (pickedUri != null) {
				service.setSignal(ringtoneTitle, pickedUri);
			}
			// The result is always reported, but the signal is changed only when a URI was picked.
			service.setPickedRingtone(result);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unbinding is done only once the service was bound.
		if (assistant != null) {
			MAssistantService.unbind(this, connection);
			assistant = null;
		}
	}
}
