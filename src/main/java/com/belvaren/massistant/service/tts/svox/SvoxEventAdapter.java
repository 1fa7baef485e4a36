/*
 * Turns prompter state changes into completion callbacks. A change from PLAYING to IDLE calls
 * onSpeechDone, unless the engine's interrupted flag is set; then the flag is cleared and nothing
 * is reported. The new state is remembered after the superclass sees the event.
 */
package com.belvaren.massistant.service.tts.svox;

import com.belvaren.massistant.service.speech.SpeechCallback;

import svox.prompter.PState;
import svox.prompter.PrompterEventAdapter;

final class SvoxEventAdapter extends PrompterEventAdapter {

	private SvoxEngine engine;
	private SpeechCallback callback;
	private PState lastState = PState.IDLE;

	SvoxEventAdapter(SvoxEngine engine, SpeechCallback callback) {
		super();
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public final void eventStateChanged(PState state) {
		(new Object[1])[0] = (new StringBuilder()).append("SvoxSpeaker: ")
				.append("eventStateChanged").append(" state = ")
				.append(state.name()).toString();
		if (lastState == PState.PLAYING && state == PState.IDLE) {
			if (engine.interrupted) {
				engine.interrupted = false;
			} else {
				// callback is not null here, because SvoxEngine creates this adapter only with a
				// non-null callback.
				callback.onSpeechDone(null);
			}
		}
		super.eventStateChanged(state);
		lastState = state;
	}
}
