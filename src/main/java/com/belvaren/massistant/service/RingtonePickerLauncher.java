package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.service.alarm.PickSoundActivity;

final class RingtonePickerLauncher implements Runnable {

    RingtonePickerLauncher(AlarmClockService alarmmanagerservice, Activity activity) {
        alarmService = alarmmanagerservice;
        this.activity = activity;
    }

    /**
     * Opens the sound picker preselected with the current push's ringtone URI. selectedPush must
     * be non-null when this runs, or getSignal() throws.
     */
    @Override
    public final void run() {
        Uri uri = alarmService.selectedPush.getSignal();
        Intent intent = new Intent(activity, PickSoundActivity.class);
        intent.putExtra("selected_ringtone", uri);
        intent.putExtra("launched_from_main", true);
        activity.startActivity(intent);
    }

    private AlarmClockService alarmService;
    private Activity activity;
}
