/*
 * Receiver for recognizer events; subclasses must handle errors, timeouts and results, while
 * level, end-of-speech and ready events default to doing nothing.
 */
package com.belvaren.massistant.speech;

import java.util.ArrayList;

public abstract class SpeechCallback {

    public abstract void onError(int errorCode);

    public abstract void onTimeout(int timeout);

    public void onRms(float v) {}

    public void onEndOfSpeech() {}

    public void onReady() {}

    public abstract void onResults(ArrayList texts);
}
