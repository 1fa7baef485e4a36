/*
 * Forwards changes to the user's gender and birthday in the profile to FlurryAgent analytics,
 * reading both values from the statistics service's listener registry. The start and stop hooks do
 * nothing.
 */
package com.belvaren.massistant.service;

import com.flurry.android.FlurryAgent;
import com.belvaren.massistant.service.profile.ProfileChangeCallback;
import com.belvaren.massistant.service.profile.ProfileKey;

final class FlurryProfileListener extends ProfileChangeCallback {
  private StatisticsService statisticsService;
 
  FlurryProfileListener(StatisticsService paramStatisticsService) {
    statisticsService = paramStatisticsService;
  }
  
  @Override
  protected final void start()
  {
	  
  }
  
  @Override
  protected final void stop()
  {
	  
  }
  
  @Override
  protected final void onField(ProfileKey paramProfileKey)
  {
    // Other profile keys are ignored. A gender string of exactly "0" maps to byte 0, and any other
    // value, null included, maps to 1.
    if (paramProfileKey == ProfileKey.USER_GENDER)
      FlurryAgent.setGender(((byte)("0".equals(statisticsService.listenerRegistry.getGender()) ? 0 : 1)));
    else if (paramProfileKey == ProfileKey.USER_BIRTHDAY)
      FlurryAgent.setAge(statisticsService.listenerRegistry.getAge());
  }
}
