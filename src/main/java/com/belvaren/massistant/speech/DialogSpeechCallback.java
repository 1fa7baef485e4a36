/*
 * Maps recognizer events onto the voice dialog's views. It drives the microphone level and
 * switches between the listening and thinking states; on an error it shows a toast and dismisses
 * the dialog. Results and timeouts are left to subclasses.
 */
package com.belvaren.massistant.speech;

import android.view.View;

import com.belvaren.massistant.R;

abstract class DialogSpeechCallback extends SpeechCallback {
    private VoiceRecognitionDialog dialog;

    DialogSpeechCallback(VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRms(float v) {
        // quiet input up to 10 dB keeps the microphone level at zero
        float level = v > 10.0f ? Math.abs(v) / 40.0f : 0.0f;
        // A reading of 30 dB gives 30 / 40 = 0.75.
        dialog.micHeadView.setLevel(level);
    }

    @Override
    public final void onError(int errorCode) {
        dialog.showErrorToast(errorCode);
        dialog.micHeadView.deactivate();
        // Dismissing runs the dialog's onDismiss, which broadcasts its result or reset intent.
        dialog.dismiss();
    }

    @Override
    public final void onEndOfSpeech() {
        dialog.statusText.setText(R.string.voice_recognition_thinking);
        dialog.progressView.setVisibility(View.VISIBLE);
        dialog.micHeadView.setLevel(0.0f);
        dialog.micHeadView.deactivate();
        dialog.airToggleView.setBackgroundResource(R.drawable.off_air);
        dialog.restartAnimation(dialog.progressView);
        dialog.micContainer.invalidate();
    }

    @Override
    public final void onReady() {
        dialog.statusText.setVisibility(View.VISIBLE);
        dialog.airToggleView.setBackgroundResource(R.drawable.on_air);
        // Removes the 30% opacity hold that show2 put on the microphone container.
        dialog.micContainer.clearAnimation();
        dialog.micHeadView.activate();
    }
}
