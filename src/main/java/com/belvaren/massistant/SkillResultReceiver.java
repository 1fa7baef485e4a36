/*
 * Broadcast receiver that passes each intent's skill name and informed flag to
 * Main.onStateChanged, but only while Main has a skillListener set.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkillResultReceiver extends BroadcastReceiver {
	private Main main;

	private SkillResultReceiver(Main main) {
		this.main = main;
	}
	SkillResultReceiver(Main main, byte marker) {
		this(main);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (main.skillListener != null) {
			String str = intent.getStringExtra("com.belvaren.massistant.extra.SKILL_NAME");
			// A missing flag extra reads as false, and a missing name is passed on as null.
			boolean flag = intent.getBooleanExtra("com.belvaren.massistant.extra.INFORMED_VALUE", false);
			main.onStateChanged(str, flag);
		}
	}
}
