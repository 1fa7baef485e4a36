package com.belvaren.massistant;

import java.lang.ref.WeakReference;

/**
 * Holds Main weakly so a pending service callback does not keep it alive; each callback does
 * nothing once Main is collected.
 */
final class MainListener extends AlarmBaseCallback {
	private final WeakReference mainRef;

	public MainListener(Main main) {
		mainRef = new WeakReference(main);
	}

	@Override
	public final void connect() {
		String str = Main.TAG;
		Main main = (Main) mainRef.get();
		if (main == null) {
			String str1 = Main.TAG;
			return;
		} else {
			// The service is cleared before handleServiceLost runs.
			main.assistantService = null;
			main.handleServiceLost();
			return;
		}
	}

	@Override
	public final void onServiceBound(Result result) {
		String str = Main.TAG;
		Main main = (Main) mainRef.get();
		if (main == null) {
			String str1 = Main.TAG;
			return;
		}
		// A bind that completes while paused is ignored, and main.assistantService is left unchanged.
		if (main.isInBackground()) {
			String str2 = Main.TAG;
			return;
		} else {
			main.assistantService = result.getService();
			main.bindSpeech(main.assistantService);
			main.initViews();
			main.onServiceReady();
			return;
		}
	}

	@Override
	public final void release() {
		String str = Main.TAG;
		Main main = (Main) mainRef.get();
		if (main == null) {
			String str1 = Main.TAG;
		}
	}
}
