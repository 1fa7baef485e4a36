/*
 * Full-screen white activity at top window brightness that keeps the screen on; a tap finishes it,
 * and every finish opens Main first.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class ScreenLight extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// A value of 1 is the top of the 0 to 1 window brightness range.
		params.screenBrightness = 1;
		params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		View view = new View(this);
		view.setBackgroundColor(Color.WHITE);
		view.setOnClickListener(this);
		setContentView(view);
	}
	
	@Override
	public void onClick(View view) {
		finish();
	}
	
	@Override
	public void finish() {
		// Because finish itself is overridden, any exit that calls it, not only a tap, returns to
		// Main.
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		super.finish();
	}
}
