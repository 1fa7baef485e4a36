/*
 * Receiver that, on any broadcast it is registered for, has the owning service send its widget
 * settings.
 */
package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MAssistantReceiver extends BroadcastReceiver {
	
	private MAssistantService service;

	MAssistantReceiver(MAssistantService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		service.sendWidgetSettings();
	}


}
