/*
 * On both start and stop, sets a persisted profileDirty flag through PreferenceStore and asks the
 * profile service to schedule an update. The two differ only in the delay they pass: 10800 for
 * start and 30 for stop.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.profile.ProfileChangeCallback;

final class ProfileRefreshHandler extends ProfileChangeCallback {
  private ProfileService service;

  ProfileRefreshHandler(ProfileService paramProfileService) {
    this.service = paramProfileService;
  }

  // Marks the profile dirty and schedules the next profile update.
  @Override
  public final void start() {
    PreferenceStore.getInstance(this.service.context).putBoolean("profileDirty", Boolean.valueOf(true));
    this.service.scheduleProfileUpdate(10800);
  }
    
  @Override
  public final void stop() {
    PreferenceStore.getInstance(this.service.context).putBoolean("profileDirty", Boolean.valueOf(true));
    this.service.scheduleProfileUpdate(30);
  }
}
