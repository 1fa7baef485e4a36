/*
 * Makes the speech service's TTS flag the push's enabled state: isEnabled reads it, and
 * onEnabledChanged writes it before the base class stores and applies the preference.
 * hasPendingDialog and getPendingDialogId let callers open the setup dialog first.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.SpeechService;

/**
 * The speech on/off switch as a push: enabled means the assistant speaks. Until the user has
 * been told about it, its setup dialog is pending and is opened instead of switching speech on.
 */
public class SpeechPush extends Push {

    private final SpeechService speech;

    public SpeechPush(ServiceBase service, MAssistantService serviceController,
            SpeechService speech) {
        super(service, serviceController, R.xml.speech_push);
        this.speech = speech;
    }

    @Override
    public final boolean isEnabled() {
        return speech.isTtsEnabled();
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        // Read before the change so that only an off-to-on switch calls applySavedVoice; enabling
        // while already on does not.
        boolean wasOn = isEnabled();
        speech.setTtsEnabled(enabled);
        super.onEnabledChanged(enabled);
        if (enabled && !wasOn) {
            // the voice starts now: Main applies it only when it binds or resumes
            speech.applySavedVoice();
        }
    }

    public final boolean isSpeechOn() {
        return isEnabled();
    }

    public final void setSpeechOn(boolean on) {
        setEnabled(on);
    }

    public final boolean hasPendingDialog() {
        // A dialog is pending only while there is a description and isInformable holds;
        // getPendingDialogId then returns that description as the dialog state.
        return hasDescription() && isInformable();
    }

    /**
     * @return the "dialog.state" of the pending setup dialog
     */
    public final String getPendingDialogId() {
        return getDescription();
    }
}
