/*
 * Background task that, when the assistant service exists, fetches its speech service into Main,
 * applies the saved voice and attaches Main's speech listener; with no service it does nothing.
 */
package com.belvaren.massistant;

import android.os.AsyncTask;

import com.belvaren.massistant.service.SpeechService;

final class SpeechServiceTask extends AsyncTask {
	
	private Main main;

	SpeechServiceTask(Main main) {
		this.main = main;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
			MAssistantService service = main.assistantService;
			if (service != null) {
				main.speechService = (SpeechService) service.getService("speech");
				SpeechService speechService = main.speechService;
				if (speechService != null) {
					speechService.applySavedVoice();
					speechService.setListener(main.speechListener);
				}
			}
		return null;
	}
}
