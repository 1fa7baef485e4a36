/*
 * Engines are driven through speak, init and release, and report finished utterances to the
 * SpeechCallback given by setCallback.
 */
package com.belvaren.massistant.service.speech;

/**
 * A text-to-speech engine as the speech module drives it: TTS, SVOX or Neospeech.
 */
public interface SpeechController {
    /** Speaks the text; the callback gets the utterance id when it is done. */
    public void speak(String text, String utteranceId);

    /** Stops the current utterance. */
    public void init();

    public void release();

    public void setCallback(SpeechCallback callback);
}
