/*
 * Wraps the platform SpeechRecognizer and forwards its events to one SpeechCallback. start creates
 * a recognizer for the default locale in free-form mode and registers this object as its listener;
 * stop stops and destroys it. A speech timeout goes to onTimeout, other errors go to onError, and
 * a result with no text is turned into error 0. setCallback should come before start, because
 * events that arrive while no callback is set are dropped.
 */
package com.belvaren.massistant.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

public class RecognitionManager implements RecognitionListener{
    private static final String TAG = RecognitionManager.class.getSimpleName();


    /**
     * Set by a start that finds recognition available, and cleared by stop, onError and onResults.
     */
    private boolean listening;
    private Context context;
    private SpeechCallback callback;
    private SpeechRecognizer recognizer;

    public RecognitionManager(Context context){
        this.context = context;
    }

    public void setCallback(SpeechCallback callback){
        this.callback = callback;
    }

    public void start(){
        if(!SpeechRecognizer.isRecognitionAvailable(context)){
            // recognition is not available, nothing to start
        }else{
            recognizer =  SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
            //configure and start recognition
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // For a default locale of en_US this sends the tag en-US.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, String.format("%s-%s", Locale.getDefault().getLanguage(),
                    Locale.getDefault().getCountry()));
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
            recognizer.startListening(intent);
            listening = true;
        }
    }

    public boolean isListening(){
        return listening;
    }

    public void stop(){
        listening = false;
        // The null check lets stop be called repeatedly; clearing the field below lets the next
        // start build a fresh recognizer.
        if(null != recognizer){
            recognizer.stopListening();
            try{
                recognizer.destroy();
            }catch(IllegalArgumentException ex){
              //destroy() may throw here; ignore it
            }
            recognizer = null;
        }
    }


    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onEndOfSpeech() {
        if(null != callback){
            callback.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        // Cleared before notifying, so the callback already sees isListening as false.
        listening = false;
        if(null != callback){
            if(SpeechRecognizer.ERROR_SPEECH_TIMEOUT == error){
                callback.onTimeout(error);
            }else{
                callback.onError(error);
            }
        }
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        if(null != callback){
            callback.onReady();
        }
    }

    @Override
    public void onResults(Bundle results) {
        listening = false;
        if(null != callback){
            ArrayList<String> texts = results.getStringArrayList(
                    SpeechRecognizer.RESULTS_RECOGNITION);
            if(null == texts || texts.isEmpty()){
                // A missing or empty result list is reported as error 0, which is not the timeout
                // code and so reaches callback.onError.
                onError(0);
            }else{
                callback.onResults(texts);
            }
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if(null != callback){
            callback.onRms(rmsdB);
        }
    }
}
