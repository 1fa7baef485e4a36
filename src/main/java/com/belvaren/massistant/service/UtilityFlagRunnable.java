/*
 * Runnable that, when run, passes an enabled flag fixed at construction to the utility service's
 * voice listener.
 */
package com.belvaren.massistant.service;

final class UtilityFlagRunnable
  implements Runnable
{
  private UtilityService utilityService;
  private boolean enabled;

  UtilityFlagRunnable(UtilityService paramUtilityService, boolean flag)
  {
    this.utilityService = paramUtilityService;
    this.enabled = flag;
  }

  @Override
  public final void run()
  {
    this.utilityService.voiceListener.onToggle(this.enabled);
  }
}
