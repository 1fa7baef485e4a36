/*
 * Speech recognizer callback for Main. Each event first checks webAppState and, when a web app is
 * active, forwards to Main's web-app methods. Otherwise it toggles the mic_passive and
 * mic_progress views, sets the microphone background, and drives Main's shared clipDrawable as a
 * volume meter. onReady shows the passive view with the mic-on background, end of speech swaps to
 * the progress view, and results, errors and timeouts go back through resetMicrophoneView.
 */
package com.belvaren.massistant;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.speech.SpeechCallback;

import java.util.ArrayList;

/**
 * When a web app is active, events go to Main's web-app recognition methods. Otherwise they only
 * drive the microphone UI, and only while the current item is a TEXT_EDIT.
 */
final class SpeechRecognitionListener extends SpeechCallback {
	private Main main;

	private SpeechRecognitionListener(Main main) {
		this.main = main;
	}
	SpeechRecognitionListener(Main main, byte marker) {
		this(main);
	}

	/**
	 * Returns the TEXT_EDIT mic UI to idle: passive view shown, progress hidden and mic-off
	 * background. It also zeroes clipDrawable and removes it from Main, so later onRms calls
	 * change nothing until Main sets a new drawable.
	 */
	private void resetMicrophoneView() {
		if ((main.currentConfig == null) || (main.currentConfig.getType() != ItemType.TEXT_EDIT)) {
			return;
		}
		View passiveView = main.rootView.findViewById(R.id.mic_passive);
		if (passiveView != null) {
			passiveView.setVisibility(View.VISIBLE);
		}
		View progressView = main.rootView.findViewById(R.id.mic_progress);
		if (progressView != null) {
			progressView.setVisibility(View.INVISIBLE);
		}
		View microphoneView = main.rootView.findViewById(R.id.microphone);
		if (microphoneView != null) {
			microphoneView.setBackgroundResource(R.drawable.button_mic_off);
		}
		if (main.clipDrawable != null) {
			main.clipDrawable.setLevel(0);
			main.clipDrawable = null;
		}
	}

	@Override
	public final void onRms(float rms) {
		if (main.webAppState.isWebAppActive()) {
			main.setMicLevel(rms);
		} else {
			// Loudness of 10 or less shows level 0. Above that, the level grows linearly with 40
			// mapped to 10000; for example, rms 20 gives round(0.5 × 10000) = 5000.
			int level = 0;
			if (rms > 10F) {
				level = Math.round((Math.abs(rms) / 40F) * 10000F);
			}
			if (main.clipDrawable != null) {
				main.clipDrawable.setLevel(level);
			}
		}
	}

	@Override
	public final void onError(int errorCode) {
		if (main.webAppState.isWebAppActive()) {
			main.hideWebAppRecognition();
		} else if (main.currentConfig != null && main.currentConfig.getType() == ItemType.TEXT_EDIT) {
			// ArrayUtils maps the recognizer error code to a string resource id for the toast.
			int messageId = ArrayUtils.getErrorMessageId(errorCode);
			Toast.makeText(main, messageId, Toast.LENGTH_SHORT).show();
			resetMicrophoneView();
			return;
		} else {
			return;
		}
	}

	@Override
	public final void onEndOfSpeech() {
		if (main.webAppState.isWebAppActive()) {
			main.showRecognitionThinking();
		} else if (main.currentConfig == null || main.currentConfig.getType() != ItemType.TEXT_EDIT) {
			return;
		} else {
			if (main.clipDrawable != null) {
				main.clipDrawable.setLevel(0);
				// invalidateSelf redraws the meter so the zeroed level appears at once.
				main.clipDrawable.invalidateSelf();
			}
			View progressView_1 = main.rootView.findViewById(R.id.mic_progress);
			if (progressView_1 != null) {
				progressView_1.setVisibility(View.VISIBLE);
			}
			View passiveView_1 = main.rootView.findViewById(R.id.mic_passive);
			if (passiveView_1 != null) {
				passiveView_1.setVisibility(View.INVISIBLE);
			}
			return;
		}
	}

	@Override
	public final void onReady() {
		// The base class handles readiness before either mode updates its UI.
		super.onReady();
		if (main.webAppState.isWebAppActive()) {
			main.showRecognitionSpeak();
		} else if (main.currentConfig != null && main.currentConfig.getType() == ItemType.TEXT_EDIT) {
			View progressView = main.rootView.findViewById(R.id.mic_progress);
			if (progressView != null) {
				progressView.setVisibility(View.INVISIBLE);
			}
			View passiveView = main.rootView.findViewById(R.id.mic_passive);
			if (passiveView != null) {
				passiveView.setVisibility(View.VISIBLE);
			}
			View microphoneView = main.findViewById(R.id.microphone);
			if (microphoneView != null) {
				microphoneView.setBackgroundResource(R.drawable.button_mic_on);
			}
		}
	}

	@Override
	public final void onResults(ArrayList results) {
		if (main.webAppState.isWebAppActive()) {
			// Web apps receive every candidate as an array, whereas the text field below takes
			// only the first.
			String matches[] = (String[]) results.toArray(new String[results.size()]);
			main.sendRecognizedToWebApp(matches);
			main.hideWebAppRecognition();
		} else if (main.currentConfig != null && main.currentConfig.getType() == ItemType.TEXT_EDIT) {
			// Only the top candidate is used; an empty result list would throw
			// IndexOutOfBoundsException here.
			String matches = (String) results.get(0);
			((EditText) main.findViewById(R.id.editText)).setText(matches);
			resetMicrophoneView();
		}
	}

	@Override
	public final void onTimeout(int errorCode) {
		// The timeout message is read from the application context's resources, so it does not
		// depend on the activity's resources.
		int messageId = ArrayUtils.getErrorMessageId(errorCode);
		String msgText = main.getApplicationContext().getResources().getString(messageId);
		// Variables in the message are expanded against main.assistantService before it is shown.
		msgText = VariableExpander.expandText(main.assistantService, msgText);
		Toast.makeText(main.getApplicationContext(), msgText, Toast.LENGTH_SHORT).show();
		// Timeouts reset the mic UI in either mode. resetMicrophoneView itself does
		// nothing unless the current item is a TEXT_EDIT.
		resetMicrophoneView();
	}
}
