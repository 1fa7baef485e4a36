/*
 * If a data callback is registered on the utility service, starts an AsyncAction with the
 * service's callbackData and the shared VariableStore, reporting to the service's
 * connectivityListener. With no data callback registered, it does nothing.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.action.AsyncAction;
import com.belvaren.massistant.skills.variables.VariableStore;

final class UtilityLaunchRunnable
  implements Runnable
{
  private UtilityService utilityService;

  UtilityLaunchRunnable(UtilityService paramUtilityService)
  {
    this.utilityService = paramUtilityService;
  }

  @Override
  public final void run()
  {
    // The callback is checked when run is called, so clearing it before the runnable runs cancels
    // the launch.
    if (this.utilityService.dataCallback != null)
    {
      VariableStore variableStore = VariableStore.getInstance(this.utilityService.assistantService.getApplicationContext());
      new AsyncAction(this.utilityService.assistantService, null, this.utilityService.callbackData, null, variableStore).executeWithCallback(null, this.utilityService.connectivityListener);
    }
  }
}
