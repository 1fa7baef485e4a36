/*
 * Shows a notification when the AnimationService reports an animation update that
 * AnimationDownloadTask.isAvailable accepts, and records in PreferenceStore that an update is
 * available. Nothing else happens in execute. The push counts as enabled unless an enabled
 * preference has been stored as false.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.download.AnimationDownloadTask;

public class AnimationPush extends Push {

    private static final String logTag = AnimationPush.class.getSimpleName();
    private AnimationService animationService;

    public AnimationPush(AnimationService service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.animation_push);
        animationService = service;
    }

    @Override
    public final void onInit() {
        super.onInit();
    }

    @Override
    public final int getXmlId() {
        return R.xml.animation_push;
    }

    @Override
    public final void execute() {
        // Stays false unless all three hold: an update is flagged, the update object is not null,
        // and isAvailable returns true for it.
        boolean downloadStarted = false;

        if (animationService.isUpdateAvailable()) {
            if (animationService.getAnimationUpdate() != null) {
                downloadStarted = AnimationDownloadTask.isAvailable(context,
                        animationService.getAnimationUpdate());
            }
        }

        if (downloadStarted) {
            showNotification();
            PreferenceStore.getInstance(context).setAnimationUpdateAvailable(true);
        }
    }

    @Override
    public final String getAction() {
        return "com.belvaren.massistant.ACTION_ANIMATION_PUSH";
    }

    /**
     * Defaults to true when no enabled value has been stored yet.
     */
    @Override
    public final boolean isEnabled() {
        return PreferenceStore.getInstance(context).getBoolean(prefKey("enabled"), true);
    }
}
