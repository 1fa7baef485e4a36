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
				Main.showSpeechUnavailable(main);
			} else {
				// A click while voice input is busy is ignored.
				if (!main.voiceInput.isBusy()){
					// voice input is only available for a text input item
					if (main.currentItem != null && main.currentItem.getType() == ItemType.TEXT_EDIT) {
						ImageView micView = (ImageView) main.reactionPanel.findViewById(R.id.mic_active);
						// Each mic view is optional in the current reaction panel, and missing
						// ones are skipped. micDrawable keeps its old value when mic_active is
						// absent.
						if (micView != null) {
							main.micDrawable = (ClipDrawable) micView.getDrawable();
						}
						View progress = main.reactionPanel.findViewById(R.id.mic_progress);
						if (progress != null) {
							progress.setVisibility(View.VISIBLE);
						}
						View passive = main.reactionPanel.findViewById(R.id.mic_passive);
						if (passive != null) {
							passive.setVisibility(View.INVISIBLE);
						}
						main.voiceInput.start();
					}
				}
			}
		}
	}
}
