/*
 * Handler that runs on the supplied Looper's thread and hands each message's Intent to
 * MAssistantService.handleIntent.
 */
package com.belvaren.massistant;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IntentHandler extends Handler {
	private MAssistantService service;
	
	
	public IntentHandler(MAssistantService service, Looper looper) {
		super(looper);
		
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message's obj must be an Intent; any other object makes this cast throw
		// ClassCastException.
		Intent intent = (Intent)msg.obj;
		service.handleIntent(intent);
	}
}
