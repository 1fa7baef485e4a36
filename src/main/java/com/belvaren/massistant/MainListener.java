/*
 * Binding callback for Main. It keeps only a weak reference, so it does not keep the activity
 * alive. On bind it installs the service and sets up speech, views and readiness in that order. On
 * connect it clears the service and reports the loss.
 */
package com.belvaren.massistant;

import java.lang.ref.WeakReference;

final class MainListener extends AlarmBaseCallback {
	private final WeakReference mainRef;

	public MainListener(Main main) {
		mainRef = new WeakReference(main);
	}

	@Override
	public final void connect() {
		Main main = (Main) mainRef.get();
		// Once Main has been collected, callbacks do nothing.
		if (main == null) {
			return;
		} else {
			main.assistantService = null;
			main.handleServiceLost();
			return;
		}
	}

	@Override
	public final void onServiceBound(Result result) {
		Main main = (Main) mainRef.get();
		if (main == null) {
			return;
		}
		// A bind that completes while paused is ignored, and main.assistantService is left unchanged.
		if (main.isInBackground()) {
			return;
		} else {
			main.assistantService = result.getService();
			// Speech is bound to the new service before the views are initialised and readiness is
			// announced.
			main.bindSpeech(main.assistantService);
			main.initViews();
			main.onServiceReady();
			return;
		}
	}

	@Override
	public final void release() {
	}
}
