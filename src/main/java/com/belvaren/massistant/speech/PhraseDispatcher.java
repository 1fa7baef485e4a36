/*
 * Holds one pending phrase and hands it to the speech service only when the character is speaking
 * or no attached engine runs. While speech is outstanding, it asks the engine to loop its current
 * code. All state is guarded by the object's lock; the engine thread calls onSpeechStarted and
 * onSpeechStopped, and the speech service calls onPendingText and flush. start must come before
 * any phrase is spoken, since takePending yields nothing while inactive, and the speak call itself
 * always runs after the lock is released.
 */
package com.belvaren.massistant.speech;

import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.service.SpeechService;

/**
 * Speaks the character's phrase in step with its animation. A dispatched phrase waits until the
 * character starts a speaking animation; that animation then loops while the voice speaks, and
 * goes on once the speech service reports the speech done (flush). Without a running engine the
 * phrase is spoken at once.
 */
public final class PhraseDispatcher {

	/**
	 * Both references are cleared by release, and every use checks them for null; speak reads
	 * speech without holding the lock.
	 */
	private AnimationEngine engine;
	private SpeechService speech;
	/** The phrase not yet handed to the voice, or null. */
	private String pendingPhrase;
	/** True while the character plays a speaking animation. */
	private boolean speaking;
	/** True between start and pause or release. */
	private boolean active;

	public final synchronized void bindEngine(AnimationEngine engine) {
		this.engine = engine;
	}

	public final synchronized void attachSpeech(SpeechService speech) {
		this.speech = speech;
	}

	public final synchronized void start() {
		active = true;
	}

	/**
	 * Stops waiting for speech: the pending phrase is dropped and the speaking animation may end.
	 */
	public final synchronized void pause() {
		active = false;
		pendingPhrase = null;
		stopLooping();
	}

	/**
	 * Drops the pending phrase and lets the speaking animation end.
	 */
	public final synchronized void cancel() {
		pendingPhrase = null;
		stopLooping();
	}

	public final synchronized void release() {
		active = false;
		pendingPhrase = null;
		engine = null;
		speech = null;
	}

	/**
	 * Sets the phrase to speak; it is spoken now if the character already speaks or no engine runs.
	 */
	public final void dispatch(String phrase) {
		String now = null;
		synchronized (this) {
			// A newer phrase replaces one still pending, so only the latest phrase waits.
			pendingPhrase = phrase;
			// Speaks now when the character already speaks or there is no attached engine to wait
			// for; otherwise the phrase waits for onSpeechStarted.
			if (speaking || engine == null || !engine.isAttached()) {
				now = takePending();
			}
		}
		speak(now);
	}

	/**
	 * Called by the speech service with text that came in while the voice spoke; it is handled as
	 * a dispatched phrase.
	 */
	public final void onPendingText(String text) {
		dispatch(text);
	}

	/**
	 * Called on the engine thread when the character starts a speaking animation.
	 */
	public final void onSpeechStarted() {
		String now;
		synchronized (this) {
			speaking = true;
			// Looping starts only when a phrase is waiting and can be spoken, so the animation
			// holds until flush, cancel or pause resumes the engine.
			if (pendingPhrase != null && active && speech != null && engine != null) {
				String code = engine.getCurrentCode();
				if (code != null) {
					engine.startLooping(code);
				}
			}
			// takePending still checks active and speech, so an inactive dispatcher keeps the
			// phrase pending instead of speaking it.
			now = takePending();
		}
		speak(now);
	}

	/**
	 * Called on the engine thread when the character leaves its speaking animation.
	 */
	public final synchronized void onSpeechStopped() {
		speaking = false;
	}

	/**
	 * Called by the speech service when the voice has finished (or nothing could be spoken): the
	 * speaking animation stops looping.
	 */
	public final synchronized void flush() {
		stopLooping();
	}

	/**
	 * The pending phrase if it can be spoken now, else null.
	 */
	private String takePending() {
		if (!active || speech == null || pendingPhrase == null) {
			return null;
		}
		String phrase = pendingPhrase;
		pendingPhrase = null;
		return phrase;
	}

	/**
	 * Hands the phrase to the voice outside this object's lock, since the speech service calls
	 * flush while it holds its own.
	 */
	private void speak(String phrase) {
		SpeechService service = speech;
		if (phrase != null && service != null) {
			service.speak(phrase);
		}
	}

	/**
	 * Clears the looping codes of a running engine; a paused engine is left paused.
	 */
	private void stopLooping() {
		if (engine != null && engine.isAttached()) {
			engine.resume();
		}
	}
}
