/*
 * Runs on the alarm's character view to prepare it and choose a set of animation names. It looks
 * up every named frame in the library. Only if all are found does it build an AnimationPlayer,
 * store it on the activity and start it.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.animation.AnimationFrame;
import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.animation.AnimationPlayer;
import com.belvaren.massistant.service.AnimationService;

final class AnimationLoader implements Runnable {
    private AlarmCallbacks callbacks;
    private AnimationService service;
    private AnimationLibrary animation;
    AnimationLoader(AlarmCallbacks callbacks, AnimationService service, AnimationLibrary animation) {
        this.callbacks = callbacks;
        this.service = service;
        this.animation = animation;
    }

    public final void run() {
        this.callbacks.activity.prepareCharacterView();
        String[] names;
        // The extended set is used if the service reports it or the library holds its first name.
        // For example, a library holding only that first name still selects the extended set, and
        // a later missing name then stops playback.
        if (this.service.hasExtendedAnimations() || this.animation.hasAnimation(AlarmActivity.EXTENDED_ANIMATIONS[0])) {
            names = AlarmActivity.EXTENDED_ANIMATIONS;
        } else {
            names = AlarmActivity.BASIC_ANIMATIONS;
        }

        AnimationFrame[] frames = new AnimationFrame[names.length];
        boolean found = true;
        int count = names.length;

        // The loop stops at the first missing frame, leaving the later slots null.
        for (int i = 0; found && i < count; ++i) {
            frames[i] = this.animation.getAnimation(names[i]);
            if (frames[i] == null) {
                found = false;
            }
        }

        if (found) {
            this.callbacks.activity.animationPlayer = new AnimationPlayer(frames, this.callbacks.activity.characterView);
            this.callbacks.activity.animationPlayer.start();
        }

    }
}
