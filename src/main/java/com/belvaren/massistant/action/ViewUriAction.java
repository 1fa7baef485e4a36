/*
 * Views a String URI by starting an ACTION_VIEW intent from the service. Non-string data is
 * ignored, and so is a URI that no installed app can view.
 */
package com.belvaren.massistant.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;

/**
 * Opens a URI with a view intent.
 */
public final class ViewUriAction extends ActionBase {
  
  public ViewUriAction(MAssistantService aService) {
    super(aService);
  }
  
  @Override
  public final void handle(Object data) {
    if (data instanceof String) {
      String link = (String) data;
      
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      // The service is not an activity, so the intent needs a new task to start.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        service.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // no activity can view this URI; ignored
      }
    }
  }
}
