/*
 * Reacts to the alarm screen's service connection events. A lost connection sends the auto-snooze
 * action. A bound service fills in the alarm text and loads the character animation. It also
 * raises the volume, speaks the message and posts the sound and snooze-timeout tasks.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.SpeechService;

/**
 * Alarm screen callbacks: auto-snooze when the service connection is lost, and on connection show,
 * speak and start the alarm.
 */
final class AlarmCallbacks extends AlarmBaseCallback {
    final AlarmActivity activity;
    AlarmCallbacks(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void connect() {
        this.activity.sendAlarmAction("com.belvaren.massistant.ACTION_AUTO_SNOOZE");
    }

    @Override
    public final void onServiceBound(Result result) {
        // The service is stored on the activity first, because the text expansion and every later
        // getService call in this method read it from there.
        this.activity.serviceManager = result.getService();
        String message = String.format(this.activity.getString(R.string.alarm_message), this.activity.alarmTitle);
        String text = VariableExpander.expandText(this.activity.serviceManager, message);
        this.activity.messageView.setText(text);
        AnimationService animationService = (AnimationService) this.activity.serviceManager.getService("animations");
        AnimationLibrary library = animationService.getLibrary();
        // Animation loading is posted to the character view's queue rather than run inside this
        // callback.
        this.activity.characterView.post(new AnimationLoader(this, animationService, library));

        // Play the alarm at full media volume, remembering the previous level.
        this.activity.savedVolume = this.activity.audioManager.getStreamVolume(3);
        // Flag 0 sets the new level with no volume UI or sound; savedVolume above keeps the old
        // level.
        this.activity.audioManager.setStreamVolume(3, this.activity.audioManager.getStreamMaxVolume(3), 0);
        SpeechService speechService = (SpeechService) this.activity.serviceManager.getService("speech");
        message = String.format(this.activity.getString(R.string.alarm_message_to_speak), this.activity.alarmTitle);
        text = VariableExpander.expandText(this.activity.serviceManager, message);
        speechService.speak(text);
        // Sound and snooze timeout are posted, not run, so both start later on the handler's
        // thread.
        this.activity.handler.post(this.activity.alarmSoundTask);
        this.activity.handler.post(this.activity.snoozeTimeoutTask);
    }
}
