/*
 * Forwards each utterance completion to the SpeechCallback, held only weakly so the listener does
 * not keep the callback alive; once the callback is collected, completions are dropped.
 */
package com.belvaren.massistant.service.tts;

import com.belvaren.massistant.service.speech.SpeechCallback;

import java.lang.ref.WeakReference;

final class UtteranceListener
    implements android.speech.tts.TextToSpeech.OnUtteranceCompletedListener
{

    public UtteranceListener(SpeechCallback callback)
    {
        callbackRef = new WeakReference(callback);
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId)
    {
        SpeechCallback callback = (SpeechCallback)callbackRef.get();
        if(callback != null)
            callback.onSpeechDone(utteranceId);
    }

    private final WeakReference callbackRef;
}
