/*
 * Broadcast receiver for the profile service that acts only on the first-payment action by
 * notifying the service's email reminder push. Every other action is received and ignored.
 */
package com.belvaren.massistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProfileBroadcastReceiver extends BroadcastReceiver {
  private ProfileService service;

  ProfileBroadcastReceiver(ProfileService paramProfileService) {
    this.service = paramProfileService;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = intent.getAction();
    // The intent must carry an action, because getAction() is dereferenced with no null check.
    if (intent.getAction().equals("com.belvaren.massistant.service.ProfileService.FIRST_PAYMENT_INTENT_ACTION")) {
      this.service.emailRemainderPush.onFirstPayment();
      return;
    }
    Object[] tmp66_64 = new Object[1];
    tmp66_64[0] = intent.getAction();
  }
}
