/*
 * Profile-change callback that sets the units service's measurement units from the profile's
 * country code once that code is known, then unregisters itself.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.profile.ProfileChangeCallback;
import com.belvaren.massistant.service.profile.UserProfile;

final class CountryCodeListener extends ProfileChangeCallback {
  private UnitsService unitsService;

  CountryCodeListener(UnitsService paramUnitsService) {
    this.unitsService = paramUnitsService;
  }

  @Override
  public final void start()
  {
    UserProfile userProfile = ((ProfileService)this.unitsService.assistantService.getService("profile")).getProfileStore();
    // If degree and wind-speed units are both already set, no country code is needed, so the
    // listener removes itself without changing anything.
    if ((this.unitsService.getDegreeUnit() != null) && (this.unitsService.getWindspeedUnit() != null))
    {
      userProfile.removeListener(this);
      return;
    }
    String str = userProfile.getCountryCode();
    // With no country code yet, the listener stays registered, so a later start call can try
    // again.
    if (str != null)
    {
      this.unitsService.applyCountryCode(str);
      userProfile.removeListener(this);
    }
  }

  @Override
  public final void stop()
  {
  }
}
