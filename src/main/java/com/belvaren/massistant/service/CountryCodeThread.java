/*
 * Background thread that finds a country code for the units service. It prefers
 * ArrayUtils.getCountryCode and falls back to the code stored in the user profile, then applies
 * whichever it finds. If neither source has one, it registers the units service's listener4 on the
 * profile.
 */
package com.belvaren.massistant.service;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.service.profile.UserProfile;

final class CountryCodeThread extends Thread
{
  private UnitsService unitsService;

  CountryCodeThread(UnitsService paramUnitsService)
  {
    this.unitsService = paramUnitsService;
  }

  @Override
  public final void run()
  {
    String str1 = ArrayUtils.getCountryCode();
    ProfileService profileService = (ProfileService)this.unitsService.assistantService.getService("profile");
    // Without the profile service the thread ends here, even when ArrayUtils already returned a
    // code.
    if (profileService == null)
    {
      return;
    }
    UserProfile userProfile = profileService.getProfileStore();
    // The profile is read only when the first source gives null.
    if (str1 == null)
      str1 = userProfile.getCountryCode();
    if (str1 != null)
    {
      this.unitsService.applyCountryCode(str1);
      return;
    }
    // No country code yet: wait for the profile to provide one.
    userProfile.addListener(this.unitsService.listener4);
  }
}
