/*
 * Opens the contacts list with an ACTION_VIEW intent on the Contacts content URI, ignoring the
 * data argument. It starts from the current activity when there is one, otherwise from the
 * service. A missing handler is silently ignored.
 */
package com.belvaren.massistant.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import com.belvaren.massistant.MAssistantService;

/**
 * Opens a contacts organizer application.
 */
public class OpenContactsAction extends ActionBase {
  private static final String TAG = OpenContactsAction.class.getSimpleName();
  
  public OpenContactsAction(MAssistantService aService) {
    super(aService);
  }

  @Override
  public final void handle(Object data) {
    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
    // The flag is set before either branch runs, so even a launch from the current activity starts
    // the contacts screen in a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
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
