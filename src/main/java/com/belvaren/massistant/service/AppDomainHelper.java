/*
 * Detects when the app domain stored in preferences differs from the one in the app's resources,
 * and then discards state tied to the old domain. resetProfile drops the stored profile API host,
 * the server-unavailable time and the profile token. clearAnimation records the current domain and
 * deletes the user's own animation if nothing uses it. Only clearAnimation writes "app_domain", so
 * resetProfile has to run before it: once the domain is stored, both methods see a match and do
 * nothing.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.profile.UserProfile;

public class AppDomainHelper {

    private static final String TAG = AppDomainHelper.class.getSimpleName();

    private final MAssistantService service;

    public AppDomainHelper(MAssistantService service) {
        this.service = service;
    }

    /**
     * A stored value that is missing or different counts as a mismatch, because equals is called
     * on the resource string, so a null stored value gives false rather than an exception.
     */
    private boolean isAppDomainSame() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance((Context) service);
        String appDomain = preferenceStore.getStringWithDefault("app_domain");
        String ownDomain = service.getResources().getString(R.string.app_domain);
        return ownDomain.equals(appDomain);
    }

    public final void resetProfile() {
        if (isAppDomainSame()) {
            // stored domain matches, nothing to reset
        } else {
            final PreferenceStore preferences = PreferenceStore.getInstance(service.getApplicationContext());
            preferences.remove2("profile_api_host");
            preferences.remove2("serverNotAvailbleTime");
            final UserProfile profile = UserProfile.getInstance((Context) service);
            profile.setProfileToken(null);
        }
    }

    public final void clearAnimation() {
        if (isAppDomainSame()) {
            // stored domain matches, animations are kept
        } else {
            final PreferenceStore preferences = PreferenceStore.getInstance(service.getApplicationContext());
            // The domain is written before any animation work, so the next call sees a match even
            // when the deletion below is skipped.
            preferences.putString("app_domain", service.getResources().getString(R.string.app_domain));
            final AnimationService as = (AnimationService) service.getService("animations");
            final UserProfile profile = UserProfile.getInstance(service.getApplicationContext());
            long animationId = profile.getAnimationId();
            // -1 marks a profile with no animation of its own.
            if (animationId == -1L) {
                // there is no user's animation
            } else if (!as.isInUse(animationId)) {
                final ProfileService profileService = (ProfileService) service.getService("profile");
                as.deleteAnimation(animationId);
                profile.setAnimationId(-1L);
                profile.setAnimationName((String) null);
                profile.setAnimationPath((String) null);
                as.reloadAnimations();
                profileService.refreshProfile();
            } else {
                // animation is still in use
            }
        }
    }
}
