/*
 * Opens the call log with an ACTION_VIEW intent on CallLog's calls URI, whatever data is passed.
 */
package com.belvaren.massistant.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CallLog;

import com.belvaren.massistant.MAssistantService;

/**
 * Opens a list of recently dialed and received calls.
 */
public class OpenCallLogAction extends ActionBase {
  private static final String TAG = OpenCallLogAction.class.getSimpleName();
  
  public OpenCallLogAction(MAssistantService aService) {
    super(aService);
  }

  @Override
  public final void handle(Object data) {
    Intent intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);

    try {
      // Launching from the current activity keeps the log in that activity's task. Without an
      // activity, the service context must add FLAG_ACTIVITY_NEW_TASK, because Android requires it
      // when a non-activity context starts an activity.
      Activity activity = service.getCurrentActivity();
      if (activity != null) {
        activity.startActivity(intent);
      } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
      }
    } catch (ActivityNotFoundException e) {
      // no activity handles the intent; silently exits
    }
  }
}
