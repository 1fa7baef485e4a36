package com.belvaren.massistant;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;

import com.belvaren.massistant.model.ItemType;

final class MicrophoneClickListener implements View.OnClickListener {
	
	private Main main;

	MicrophoneClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		// Clicks on any view other than the microphone are ignored.
		if (view.getId() == R.id.microphone) {
			Context ctx = main;
			// Without a speech recognizer on the device, the user is told instead.
			if (!SpeechRecognizer.isRecognitionAvailable(ctx)) {
				main.showNoVoiceSearchError();
			} else {
				// A click while voice input is busy is ignored.
				if (!main.recognitionManager.isListening()){
					// voice input is only available for a text input item
					if (main.currentConfig != null && main.currentConfig.getType() == ItemType.TEXT_EDIT) {
						ImageView micView = (ImageView) main.reactionPanelVisible.findViewById(R.id.mic_active);
						// Each mic view is optional in the current reaction panel, and missing
						// ones are skipped. clipDrawable keeps its old value when mic_active is
						// absent.
						if (micView != null) {
							main.clipDrawable = (ClipDrawable) micView.getDrawable();
						}
						View progress = main.reactionPanelVisible.findViewById(R.id.mic_progress);
						if (progress != null) {
							progress.setVisibility(View.VISIBLE);
						}
						View passive = main.reactionPanelVisible.findViewById(R.id.mic_passive);
						if (passive != null) {
							passive.setVisibility(View.INVISIBLE);
						}
						main.recognitionManager.start();
					}
				}
			}
		}
	}
}
