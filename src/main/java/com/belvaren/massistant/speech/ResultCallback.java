/*
 * Handles final recognition results for the dialog. A text matching a react phrase closes the
 * dialog with a REACT broadcast carrying the phrase index; any other text goes to
 * CommandLookupTask for a skill lookup off the main thread. A timeout shows its message as a toast
 * and closes the dialog.
 */
package com.belvaren.massistant.speech;

import android.widget.Toast;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.text.Phrases;

import java.util.ArrayList;

final class ResultCallback extends DialogSpeechCallback {
    private VoiceRecognitionDialog dialog;

    ResultCallback(VoiceRecognitionDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void onResults(ArrayList texts) {
        int index = dialog.findReactIndex(texts);
        if (index >= 0) {
            // Set before dismiss so onDismiss sends this intent instead of the reset one.
            dialog.resultIntent = dialog.buildIntent("com.belvaren.massistant.action.REACT");
            dialog.resultIntent.putExtra("com.belvaren.massistant.extra.REACT_INDEX", index);
            dialog.dismiss();
        } else {
            new CommandLookupTask(dialog).execute(new ArrayList[]{texts});
        }
    }

    @Override
    public final void onTimeout(int timeout) {
        int messageRes = ArrayUtils.getErrorMessageId(timeout);
        String message = dialog.getContext().getApplicationContext().getResources().getString(messageRes);
        String text = Phrases.format(dialog.service, message);
        Toast.makeText(dialog.getContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
