/*
 * Called when TextToSpeech initialization finishes; it registers the stored callback on the
 * speaker whatever the status code is.
 */
package com.belvaren.massistant.service.tts;

import com.belvaren.massistant.service.speech.SpeechCallback;

final class InitListener
    implements android.speech.tts.TextToSpeech.OnInitListener
{

    InitListener(TtsSpeaker speaker, SpeechCallback callback)
    {
        this.speaker = speaker;
        this.callback = callback;
    }

    @Override
    public final void onInit(int status)
    {
        speaker.setCallback(callback);
    }

    private TtsSpeaker speaker;
    private SpeechCallback callback;
}
