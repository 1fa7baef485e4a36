/*
 * The one method, onSpeechDone, gets back the utteranceId that was passed to
 * SpeechController.speak.
 */
package com.belvaren.massistant.service.speech;

/**
 * Told by a speech engine when an utterance has been spoken.
 */
public interface SpeechCallback {
    public void onSpeechDone(String utteranceId);
}
