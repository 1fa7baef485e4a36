/*
 * Plays the sound mapped to the animation type named in a type-change broadcast, at a level
 * matching the current volume of stream 3. It reads the owning SoundManager's soundPool and
 * soundIds directly, so it plays nothing while the pool is null.
 */
package com.belvaren.massistant.animation.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

/**
 * Receiver интентов со сменой типа анимации; проигрывает звук, привязанный к новому типу
 * @exclude
 */
final class SoundReceiver extends BroadcastReceiver {
    private SoundManager owner;
    private AudioManager audioManager;

    SoundReceiver(SoundManager soundManager) {
        audioManager = null;
        owner = soundManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Below API 14, intents aimed at another package are dropped by comparing the intent's
        // package with this app's.
        if (Build.VERSION.SDK_INT < 14 && !context.getPackageName().equals(intent.getPackage())) {
            owner.formatMessage("skipping foreign application's intent");
            return;
        }
        if (owner.soundPool == null) {
            owner.formatMessage("soundPool is null");
            return;
        }
        // A missing extra gives null, which plays only if a mapping entry without an animation
        // attribute put a null key into soundIds.
        String animationType = intent.getStringExtra("com.belvaren.massistant.animation.NEW_TYPE");
        if (!owner.soundIds.containsKey(animationType)) {
            owner.formatMessage(String.format("no sound for %s", new Object[]{animationType,}));
            return;
        }
        // The AudioManager is fetched once from the application context and reused for later
        // broadcasts.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
        }
        int volume = audioManager.getStreamVolume(3);
        float maxVolume = audioManager.getStreamMaxVolume(3);
        // Volume is the stream's current level over its maximum: 6 of 15 gives 0.4 on both
        // channels. The sound plays once (loop 0) at rate 1.0 with priority 1.
        float volumeRatio = (float) volume / maxVolume;
        owner.soundPool.play(((Integer) owner.soundIds.get(animationType)).intValue(), volumeRatio, volumeRatio, 1, 0, 1.0F);
    }

}
