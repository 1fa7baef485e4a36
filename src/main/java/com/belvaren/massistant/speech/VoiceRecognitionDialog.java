/*
 * Runs one voice command round in a full-screen translucent dialog. show2 resets the views and
 * binds the service. The binding starts recognition, and DialogSpeechCallback updates the views
 * from recognizer events. ResultCallback either matches a react phrase or resolves a skill that
 * comes back through onCommandRecognized. Errors, timeouts, react matches and skill lookups all
 * end in dismiss, and onDismiss unbinds, stops the recognizer and broadcasts resultIntent, or a
 * reset intent when none was set. show2 uses views found in onCreate, so the dialog must already
 * be created when it is called.
 */
package com.belvaren.massistant.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.StatisticsService;
import com.belvaren.massistant.service.UtilityService;
import com.belvaren.massistant.skills.recognition.SkillResult;
import com.belvaren.massistant.view.MicrophoneHeadView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VoiceRecognitionDialog extends Dialog implements DialogInterface.OnDismissListener, TextToSpeech.OnInitListener {
    static final String TAG = VoiceRecognitionDialog.class.getSimpleName();

    /**
     * Matches anything other than a letter, combining mark or digit of any script, including the
     * underscore.
     */
    private static final Pattern NON_WORD_PATTERN = Pattern.compile("[^\\p{L}\\p{M}\\p{N}]");

    /**
     * Package-private so the speech callbacks can update these views directly.
     */
    TextView statusText;
    View progressView;
    View airToggleView;
    MicrophoneHeadView micHeadView;
    View micContainer;

    RecognitionManager recognizer;
    MAssistantService service;
    /**
     * Phrases from the show2 extras; null or empty means no react match is possible.
     */
    String[] reactList;
    /**
     * The broadcast sent on dismiss; null stands for no result, which onDismiss turns into a reset
     * intent.
     */
    Intent resultIntent;
    /**
     * Recognized texts stored by CommandLookupTask in its background step and read again for
     * statistics in onCommandRecognized.
     */
    ArrayList results;
    /**
     * Binding to the service is what starts recognition (see ServiceBindingListener.onServiceBound).
     */
    private AlarmBaseCallback connectionListener = new ServiceBindingListener(this);

    public VoiceRecognitionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dimming is enabled but at zero, so whatever is behind the dialog is not darkened.
        getWindow().getAttributes().dimAmount = 0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_recognition);

        statusText = (TextView) findViewById(R.id.status);
        progressView = findViewById(R.id.recognition_progress);
        airToggleView = findViewById(R.id.on_off_air);
        micHeadView = (MicrophoneHeadView) findViewById(R.id.mic_head);
        micContainer = findViewById(R.id.mic_container);
        setOnDismissListener(this);

        recognizer = new RecognitionManager(getContext().getApplicationContext());
        recognizer.setCallback(new ResultCallback(this));
    }

    /**
     * Returns the index of the first react phrase that matches any of the recognized texts,
     * ignoring case and non-word characters, or -1 when nothing matches.
     */
    int findReactIndex(ArrayList texts) {
        if (reactList == null || reactList.length == 0) {
            return -1;
        }
        if (texts == null || texts.isEmpty()) {
            return -1;
        }
        ArrayList<String> normalizedTexts = new ArrayList<>();
        for (String text : (ArrayList<String>) texts) {
            normalizedTexts.add(normalize(text));
        }
        // The outer loop runs over the react list, so its order decides: with reacts {"Yes!",
        // "No"} and texts ["no", "yes"] the result is 0.
        for (int i = 0; i < reactList.length; i++) {
            String react = normalize(reactList[i]);
            for (String candidate : normalizedTexts) {
                if (react.equals(candidate)) {
                    return i;
                }
            }
        }
        return -1;
    }

    void showErrorToast(int errorCode) {
        int messageRes = ArrayUtils.getErrorMessageId(errorCode);
        Toast.makeText(getContext().getApplicationContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

    void restartAnimation(View view) {
        // The view's background must be an AnimationDrawable; stopping before starting makes it
        // play from the first frame again.
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        background.stop();
        background.start();
    }

    void onCommandRecognized(SkillResult command) {
        // Statistics are reported only when both the texts and the service are present.
        if (results != null && service != null) {
            service.getService("statistics");
            StatisticsService.report(results, command);
        }
        // With no skill only a toast is shown and resultIntent is not set here, so the dismissal
        // can fall back to the reset intent.
        if (command == null) {
            Toast.makeText(getContext().getApplicationContext(), R.string.voice_recognition_error, Toast.LENGTH_SHORT).show();
        } else {
            resultIntent = buildIntent("com.belvaren.massistant.action.SWITCH_DIALOG");
            // The intent returned by putInto replaces the one built above.
            resultIntent = command.putInto(resultIntent);
            ((UtilityService) service.getService("utils")).trackCommand(command.skillId);
        }
        dismiss();
    }

    public void show2(Bundle extras) {
        // Cleared so an earlier round's intent is not sent again when this round ends without a
        // result.
        resultIntent = null;
        reactList = extras.getStringArray("com.belvaren.massistant.extra.REACT_LIST");

        // The views below are reset right away, while recognition waits for the binding callback.
        MAssistantService.bind(getContext(), connectionListener);
        //init user interface
        statusText.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.voice_recognition_speak);
        progressView.setVisibility(View.INVISIBLE);
        micHeadView.setLevel(0f);
        micHeadView.deactivate();
        airToggleView.setBackgroundResource(R.drawable.off_air);
        // A 0.3 to 0.3 alpha animation kept with fillAfter holds the microphone container at 30%
        // opacity until onReady clears it.
        Animation animation = new AlphaAnimation(0.3f, 0.3f);
        animation.setFillAfter(true);
        micContainer.startAnimation(animation);
    }

    Intent buildIntent(String action) {
        Intent intent = new Intent(action);
        // Limits delivery to receivers in this app's package and tags the intent with the
        // recognition result category.
        intent.setPackage(getContext().getPackageName());
        intent.addCategory("com.belvaren.massistant.category.RECOGNITION_RESULT");
        return intent;
    }

    @Override
    public void onInit(int i) {
    }

    /**
     * "Call_Mom!" becomes "callmom". Letters of any script, such as Cyrillic or Greek, are kept.
     */
    static String normalize(String str) {
        // Lowercasing uses the default locale and happens after the non-word characters are
        // removed.
        return NON_WORD_PATTERN.matcher(str).replaceAll("").toLowerCase();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        MAssistantService.unbind(getContext(), connectionListener);
        recognizer.stop();
        // Only a round that set no result falls back to the reset action.
        if (resultIntent == null) {
            resultIntent = buildIntent("com.belvaren.massistant.action.RESET_DIALOG");
        }
        getContext().sendBroadcast(resultIntent);
    }
}
