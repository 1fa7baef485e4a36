/*
 * Speaks text through Android's TextToSpeech engine for the SpeechController contract. initialize
 * creates the engine, and InitListener then installs the completion callback through setCallback.
 * speak flushes any queued speech and plays the text with an utterance id that the callback later
 * receives. init stops the current speech and release shuts the engine down; each does nothing
 * before initialize.
 */
package com.belvaren.massistant.service.tts;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.speech.SpeechCallback;
import com.belvaren.massistant.service.speech.SpeechController;

import java.util.HashMap;

public final class TtsSpeaker implements SpeechController
{
    private TextToSpeech tts;
    private Context context;
    private HashMap params;
    private int streamType;

    public TtsSpeaker(MAssistantService cont)
    {
        this.context = cont.getApplicationContext();
        this.streamType = AudioManager.STREAM_MUSIC;
        this.params = new HashMap();
        this.params.put("streamType", String.valueOf(this.streamType));
    }

    public final void initialize(SpeechCallback callback)
    {
        // the callback is registered once the engine reports its initialization
        tts = new TextToSpeech(context, new InitListener(this, callback));
    }

    @Override
    public final void speak(String text, String utteranceId)
    {
        // The id is written into the shared params map, replacing the previous one, and completion
        // reports it back.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        if(tts != null)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    @Override
    public final void init()
    {
        // stops the current utterance
        if(tts != null)
            tts.stop();
    }

    @Override
    public final void release()
    {
        if(tts != null)
            tts.shutdown();
    }

    @Override
    public final void setCallback(SpeechCallback callback)
    {
        // Does nothing before the engine exists, which is why InitListener calls it once
        // initialization has finished.
        if(callback != null && tts != null)
            tts.setOnUtteranceCompletedListener(new UtteranceListener(callback));
    }

}
