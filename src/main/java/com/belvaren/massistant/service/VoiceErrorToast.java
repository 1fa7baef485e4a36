/*
 * Runnable that shows the voice-recognition error message as a toast, using the activity's
 * application context.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.widget.Toast;

import com.belvaren.massistant.R;

final class VoiceErrorToast
  implements Runnable
{
  private Activity activity;

  VoiceErrorToast(VoiceCommandService paramVoiceCommandService, Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void run()
  {
    // A duration of 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this.activity.getApplicationContext(), R.string.voice_recognition_error, 0).show();
  }
}
