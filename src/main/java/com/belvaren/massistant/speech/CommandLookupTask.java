package com.belvaren.massistant.speech;

import android.os.AsyncTask;

import com.belvaren.massistant.service.VoiceCommandService;
import com.belvaren.massistant.skills.recognition.SkillResult;

import java.util.ArrayList;

/**
 * Resolves recognized texts into a SkillResult in the background and hands it to the dialog on
 * the main thread.
 */
final class CommandLookupTask extends AsyncTask<ArrayList, Void, SkillResult> {
    private VoiceRecognitionDialog dialog;

    CommandLookupTask(VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final SkillResult doInBackground(ArrayList... lists) {
        // Stored on the dialog so onCommandRecognized can report the texts to statistics.
        dialog.results = lists[0];
        return VoiceCommandService.findSkill(dialog.service, dialog.results);
    }

    @Override
    protected final void onPostExecute(SkillResult command) {
        // A cancelled task never touches the dialog.
        if (!isCancelled()) {
            dialog.onCommandRecognized(command);
        }
    }
}
