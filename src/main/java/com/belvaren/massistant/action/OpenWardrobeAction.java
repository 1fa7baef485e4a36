/*
 * Starts WardrobeActivity from the service context whatever data arrives. NEW_TASK is required
 * outside an activity, and CLEAR_WHEN_TASK_RESET clears the screen when its task is reset.
 */
package com.belvaren.massistant.action;

import android.content.Intent;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.wardrobe.WardrobeActivity;

/**
 * Opens the wardrobe screen.
 */
public final class OpenWardrobeAction extends ActionBase {
  
  public OpenWardrobeAction(MAssistantService aService) {
    super(aService);
  }
  
  @Override
  public final void handle(Object data) {
    Intent intent = new Intent(service, WardrobeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
    service.startActivity(intent);
  }
}
