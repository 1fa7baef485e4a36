package com.belvaren.massistant.service.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvaren.massistant.Main;

/**
 * Base sound and ring tone picker class.
 */
public class PickerActivity extends Activity {
	private boolean launchedFromMain = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If launched from main app, return to it on finish().
		Intent intent = getIntent();
		// Defaults to false when the extra is absent.
		launchedFromMain = intent.getBooleanExtra("launched_from_main", false);
	}
	
	/**
	 * If coming from the main app, return to it before closing.
	 */
	@Override
	public void finish() {
		if (launchedFromMain) {
			// Main is started before the picker closes, so the user goes back to the main app.
			// This also applies to finish() called from the connections and listeners.
			startActivity(new Intent(this, Main.class));
		}
		super.finish();
	}
}
