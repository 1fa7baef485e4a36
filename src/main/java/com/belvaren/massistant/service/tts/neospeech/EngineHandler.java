/*
 * Relays messages from the speech request onto the main thread. Message code 3 makes the owning
 * engine report completion to its callback with a null argument, and every other code is ignored.
 */
package com.belvaren.massistant.service.tts.neospeech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class EngineHandler extends Handler {

	private NeospeechEngine engine;

	public EngineHandler(NeospeechEngine engine) {
		super(Looper.getMainLooper());
		this.engine = engine;
	}

	@Override
	public final void handleMessage(Message msg) {
		(new Object[1])[0] = (new StringBuilder())
				.append("handleMessage: msg = ").append(msg).toString();
		switch (msg.what) {
		case 3: // playback finished
			if (engine.callback != null) {
				engine.callback.onSpeechDone(null);
			}
			break;

		default:
			break;
		}
	}
}
