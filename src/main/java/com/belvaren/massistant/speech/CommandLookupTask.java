package com.belvaren.massistant.speech;

import android.os.AsyncTask;

import com.belvaren.massistant.service.VoiceCommandService;
import com.belvaren.massistant.skills.command.VoiceCommand;

import java.util.ArrayList;

/**
 * Resolves recognized texts into a VoiceCommand in the background and hands it to the dialog on
 * the main thread.
 */
final class CommandLookupTask extends AsyncTask<ArrayList, Void, VoiceCommand> {
    private VoiceRecognitionDialog dialog;

    CommandLookupTask(VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final VoiceCommand doInBackground(ArrayList... lists) {
        // Stored on the dialog so onCommandRecognized can report the texts to statistics.
        dialog.results = lists[0];
        return VoiceCommandService.recognize(dialog.service, dialog.results);
    }

    @Override
    protected final void onPostExecute(VoiceCommand command) {
        // A cancelled task never touches the dialog.
        if (!isCancelled()) {
            dialog.onCommandRecognized(command);
        }
    }
}
