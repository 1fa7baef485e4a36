/*
 * Action callback that passes each result to the utility service's data callback and acts on its
 * verdict. A rejected result reposts pollRunnable with a 5000 ms delay, and if there is no
 * handler, polling stops there. Nothing happens while no data callback is registered.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.action.Callback;

final class UtilityResultCallback implements Callback
{
  private UtilityService utilityService;

  UtilityResultCallback(UtilityService paramUtilityService)
  {
    this.utilityService = paramUtilityService;
  }

  @Override
  public final void handle(Object result)
  {
    if (this.utilityService.dataCallback != null)
    {
      // String.valueOf turns a null result into the text "null", not a null reference.
      String str = String.valueOf(result);
      // An accepted result clears the text; otherwise poll again later.
      if (this.utilityService.dataCallback.onEvent(str))
        this.utilityService.trackCommand(null);
      else if (this.utilityService.handler != null)
        this.utilityService.handler.postDelayed(this.utilityService.pollRunnable, 5000L);
    }
  }
}
