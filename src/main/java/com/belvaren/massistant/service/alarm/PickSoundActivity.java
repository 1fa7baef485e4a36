package com.belvaren.massistant.service.alarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.AlarmClockService;

/**
 * Used to choose sound file for the alarm clock. 
 * The picker is closed as soon as it is paused.
 */
public class PickSoundActivity extends PickerActivity implements DialogInterface.OnClickListener {
    /**
     * Plays the preview clip of the tapped item and is stopped on dismiss.
     */
    MediaPlayer player;
    Cursor cursor;
	/**
	 * Holds the initial selection until dialog 42 is built; after that it holds only the last
	 * tapped sound.
	 */
	Uri selectedUri;
    private String selectedTitle;
	/**
	 * Delays playback so that quick taps replace each other instead of overlapping.
	 */
	private final Handler handler = new Handler();
	/**
	 * Stays CANCELED unless the positive button is pressed.
	 */
	private PickResult result = PickResult.CANCELED;
	MAssistantService assistant;
	boolean pendingApply = false;

    /**
     * Plays the currently selected sound.
     */
    private Runnable playRunnable = new SoundPlaybackTask(this);
    
    /**
     * Alarm service connection
     */
    private AlarmBaseCallback connection = new SoundConnection(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Load selected ringtone
		Bundle extras = getIntent().getExtras();
		android.os.Parcelable parcelable = extras.getParcelable("selected_ringtone");
		if (parcelable instanceof Uri) {
			selectedUri = (Uri) parcelable;
		}
		
		// Initialize media player
		player = new MediaPlayer();
		
		// Load sound file cursor
		String[] cols = new String[] {
                Media._ID, Media.TITLE, Media.ARTIST, Media.DATA
        };

		// Progress dialog 43 stays up until SoundQueryHandler gets the cursor; it then shows
		// dialog 42.
		showDialog(43);
		// Column order matters: column 0 is read as the sound id and column 1 as the title.
		new SoundQueryHandler(this, getContentResolver()).startQuery(0, null, Media.EXTERNAL_CONTENT_URI, cols, 
				null, null, Media.TITLE + " ASC");
		
		// Bind alarm service
   		MAssistantService.start(this);
   		MAssistantService.bind(this, connection);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
		case 43:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.pick_sound_dialog_wait_text));
			progress.setOnCancelListener(new SoundCancelListener(this));
			d = progress;
			break;
		case 42:
			// The position must be computed before selectedUri is cleared.
			int pos = findCursorPosition(selectedUri);
			// Once cleared, the service receives no new signal unless an item is tapped.
			selectedUri = null;
			AlertDialog dialog = new AlertDialog.Builder(this)
	            .setTitle(R.string.pick_sound_dialog_title)
	            .setPositiveButton(R.string.pick_sound_dialog_ok, this)
	            .setNegativeButton(R.string.pick_sound_dialog_cancel, this)
	            .setSingleChoiceItems(cursor, pos, Media.TITLE, this)
            	.create();
			dialog.setOnDismissListener(new SoundDismissListener(this));
	        d = dialog;
			break;
			
		default:
			d = super.onCreateDialog(id);
			break;
		}
		return d;
	}
	
    /**
     * Returns the position in the cursor of the ringtone with the given URI
     * or -1 if the ringtone cursor is not available or the ringtone is not
     * found (sets the cursor to the ringtone's position otherwise).
     * 
     * @param ringtoneUri The URI of a ringtone we want to know current position.
     * @return The position of the given ringtone or -1.
     */
    private int findCursorPosition(Uri ringtoneUri) {
        // The id comes from the last path segment, e.g. ".../media/15" gives 15. A non-numeric
        // segment, no URI or an empty cursor gives -1.
        int position = -1;
        if (ringtoneUri != null && cursor != null && cursor.getCount() != 0) {
        	String lastSegment = ringtoneUri.getLastPathSegment();
			if (!TextUtils.isEmpty(lastSegment)) {
				try {
					int soundId = Integer.parseInt(lastSegment);
					if (soundId >= 0) {
						// The first cursor column holds the sound ids
						cursor.moveToFirst();
						// Leaves the cursor on the matching row, or past the last row if no row
						// matches.
						do {
							if (cursor.getInt(0) == soundId) {
	                            position = cursor.getPosition();
	                            break;
	                        }
						} while (cursor.moveToNext());
					}
				} catch (NumberFormatException ex) {
				}
			}
        }
        return position;
	}

    @Override
    protected void onPause() {
        super.onPause();
        
        // Close the picker once it is paused
        if (!isFinishing()) {
        	finish();
        }
        
        // Hide sound selecting popup
        try {
        	// Throws IllegalArgumentException if dialog 42 was never created, i.e. the query had
        	// not completed.
        	dismissDialog(42);
        } catch (IllegalArgumentException ex) {
        	// Ignore dismissing sound selecting popup later on if it was 
        	// not shown before because of not initialized cursor handler
        }
        
        // Notify service about selected sound file
		if (assistant != null) {
			// Every way out of the picker passes through onPause, so the selection is reported
			// here.
			applySelection();
		} else {
			pendingApply = true;
		}
    }
    
	/**
	 * Notifies service about picked ring tone 
	 */
	final void applySelection() {
		AlarmClockService service = (AlarmClockService) assistant.getService("alarmClock");
		if (service != null) {
			if (selectedUri != null) {
				service.setSignal(selectedTitle, selectedUri);
			}
			service.setPickedRingtone(result);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
        	result = PickResult.OK;
            finish();
            break;

        case Dialog.BUTTON_NEGATIVE:
        	// selectedUri is kept, so applySelection still passes the last tapped sound together
        	// with CANCELED.
        	result = PickResult.CANCELED;
            finish();
            break;

        default:
            // Item click: stop the current clip
        	handler.removeCallbacks(playRunnable);
            if (player.isPlaying()) {
            	player.stop();
            }

            // which is the row index. The bounds check skips taps that do not map to a cursor row.
            if (cursor != null && which >= 0 && which < cursor.getCount()) {
            	cursor.moveToPosition(which);
            	
            	selectedTitle = cursor.getString(1);
            	int id = cursor.getInt(0);
            	// The URI ends in the row id, the same form findCursorPosition parses.
            	selectedUri = Uri.withAppendedPath(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            	
            	// Play clip of selected sound file
            	handler.postDelayed(playRunnable, 300);
            }
            break;
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (assistant != null) {
			// Unbinds only if binding succeeded.
			MAssistantService.unbind(this, connection);
			assistant = null;
		}
	}
}
